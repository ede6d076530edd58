package com.samsung.android.voicerecognition;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The remote recognition service's interface (AIDL form, written out: the build has no aidl step): a client
 * registers its {@link IRecognizerListener}, starts a recognition, streams raw audio and stops or cancels it.
 */
public interface IVoiceRecognitionService extends IInterface {
    void setListener(IRecognizerListener listener) throws RemoteException;

    void removeListener(IRecognizerListener listener) throws RemoteException;

    void start(Bundle userParam, IRecognizerListener listener) throws RemoteException;

    void receiveRawData(byte[] buffer, int length, IRecognizerListener listener) throws RemoteException;

    void receiveRawData_1(byte[] buffer, int length, IRecognizerListener listener) throws RemoteException;

    void stop(IRecognizerListener listener) throws RemoteException;

    void cancel(IRecognizerListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IVoiceRecognitionService {
        private static final String DESCRIPTOR = "com.samsung.android.voicerecognition.IVoiceRecognitionService";
        private static final int FIRST = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoiceRecognitionService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IVoiceRecognitionService ? (IVoiceRecognitionService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < FIRST || code > FIRST + 6) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Bundle userParam = code == FIRST + 2 ? data.readBundle(getClass().getClassLoader()) : null;
            byte[] buffer = code == FIRST + 3 || code == FIRST + 4 ? data.createByteArray() : null;
            int length = buffer != null ? data.readInt() : 0;
            IRecognizerListener listener = IRecognizerListener.Stub.asInterface(data.readStrongBinder());
            switch (code - FIRST) {
                case 0: setListener(listener); break;
                case 1: removeListener(listener); break;
                case 2: start(userParam, listener); break;
                case 3: receiveRawData(buffer, length, listener); break;
                case 4: receiveRawData_1(buffer, length, listener); break;
                case 5: stop(listener); break;
                default: cancel(listener); break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IVoiceRecognitionService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int call, Bundle userParam, byte[] buffer, int length, IRecognizerListener listener)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (call == 2) {
                        data.writeBundle(userParam);
                    }
                    if (call == 3 || call == 4) {
                        data.writeByteArray(buffer);
                        data.writeInt(length);
                    }
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(FIRST + call, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setListener(IRecognizerListener listener) throws RemoteException {
                call(0, null, null, 0, listener);
            }

            public void removeListener(IRecognizerListener listener) throws RemoteException {
                call(1, null, null, 0, listener);
            }

            public void start(Bundle userParam, IRecognizerListener listener) throws RemoteException {
                call(2, userParam, null, 0, listener);
            }

            public void receiveRawData(byte[] buffer, int length, IRecognizerListener listener) throws RemoteException {
                call(3, null, buffer, length, listener);
            }

            public void receiveRawData_1(byte[] buffer, int length, IRecognizerListener listener) throws RemoteException {
                call(4, null, buffer, length, listener);
            }

            public void stop(IRecognizerListener listener) throws RemoteException {
                call(5, null, null, 0, listener);
            }

            public void cancel(IRecognizerListener listener) throws RemoteException {
                call(6, null, null, 0, listener);
            }
        }
    }
}
