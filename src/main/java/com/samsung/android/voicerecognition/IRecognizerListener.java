package com.samsung.android.voicerecognition;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The recognition client's callback interface (AIDL form, written out: the build has no aidl step). Calls are
 * one-way.
 */
public interface IRecognizerListener extends IInterface {
    void onServiceBound() throws RemoteException;

    void onReady() throws RemoteException;

    void onBeginning() throws RemoteException;

    void onEnd() throws RemoteException;

    void onSoundLevelChanged(int rmsdB) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    void onDoing_ASR(Bundle partialResults) throws RemoteException;

    void onDoing_NLU(Bundle partialResults) throws RemoteException;

    void onDone_ASR(Bundle results) throws RemoteException;

    void onDone_NLU(Bundle results) throws RemoteException;

    void onDone_TTSFeedback(Bundle results) throws RemoteException;

    void onDone_NLU_(RecoResult result) throws RemoteException;

    void onSome_Buffer(byte[] buffer) throws RemoteException;

    abstract class Stub extends Binder implements IRecognizerListener {
        private static final String DESCRIPTOR = "com.samsung.android.voicerecognition.IRecognizerListener";
        private static final int FIRST = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRecognizerListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRecognizerListener ? (IRecognizerListener) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < FIRST || code > FIRST + 12) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST) {
                case 0: onServiceBound(); break;
                case 1: onReady(); break;
                case 2: onBeginning(); break;
                case 3: onEnd(); break;
                case 4: onSoundLevelChanged(data.readInt()); break;
                case 5: onError(data.readInt()); break;
                case 6: onDoing_ASR(data.readBundle(getClass().getClassLoader())); break;
                case 7: onDoing_NLU(data.readBundle(getClass().getClassLoader())); break;
                case 8: onDone_ASR(data.readBundle(getClass().getClassLoader())); break;
                case 9: onDone_NLU(data.readBundle(getClass().getClassLoader())); break;
                case 10: onDone_TTSFeedback(data.readBundle(getClass().getClassLoader())); break;
                case 11: onDone_NLU_(data.readTypedObject(RecoResult.CREATOR)); break;
                default: onSome_Buffer(data.createByteArray()); break;
            }
            return true;
        }

        private static class Proxy implements IRecognizerListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private static Parcel data() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void send(int call, Parcel data) throws RemoteException {
                try {
                    remote.transact(FIRST + call, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            private void sendInt(int call, int value) throws RemoteException {
                Parcel data = data();
                data.writeInt(value);
                send(call, data);
            }

            private void sendBundle(int call, Bundle bundle) throws RemoteException {
                Parcel data = data();
                data.writeBundle(bundle);
                send(call, data);
            }

            public void onServiceBound() throws RemoteException {
                send(0, data());
            }

            public void onReady() throws RemoteException {
                send(1, data());
            }

            public void onBeginning() throws RemoteException {
                send(2, data());
            }

            public void onEnd() throws RemoteException {
                send(3, data());
            }

            public void onSoundLevelChanged(int rmsdB) throws RemoteException {
                sendInt(4, rmsdB);
            }

            public void onError(int errorCode) throws RemoteException {
                sendInt(5, errorCode);
            }

            public void onDoing_ASR(Bundle partialResults) throws RemoteException {
                sendBundle(6, partialResults);
            }

            public void onDoing_NLU(Bundle partialResults) throws RemoteException {
                sendBundle(7, partialResults);
            }

            public void onDone_ASR(Bundle results) throws RemoteException {
                sendBundle(8, results);
            }

            public void onDone_NLU(Bundle results) throws RemoteException {
                sendBundle(9, results);
            }

            public void onDone_TTSFeedback(Bundle results) throws RemoteException {
                sendBundle(10, results);
            }

            public void onDone_NLU_(RecoResult result) throws RemoteException {
                Parcel data = data();
                data.writeTypedObject(result, 0);
                send(11, data);
            }

            public void onSome_Buffer(byte[] buffer) throws RemoteException {
                Parcel data = data();
                data.writeByteArray(buffer);
                send(12, data);
            }
        }
    }
}
