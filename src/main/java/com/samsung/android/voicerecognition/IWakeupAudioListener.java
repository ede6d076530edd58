package com.samsung.android.voicerecognition;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The wake-up audio client's callback interface (AIDL form, written out: the build has no aidl step). Calls are
 * one-way.
 */
public interface IWakeupAudioListener extends IInterface {
    void onReceiveRawData(byte[] buffer, int length, int speechType) throws RemoteException;

    void onStop() throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    void onRMSChanged(int rmsDb) throws RemoteException;

    abstract class Stub extends Binder implements IWakeupAudioListener {
        private static final String DESCRIPTOR = "com.samsung.android.voicerecognition.IWakeupAudioListener";
        static final int TRANSACTION_onReceiveRawData = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onStop = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onRMSChanged = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWakeupAudioListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWakeupAudioListener ? (IWakeupAudioListener) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_onReceiveRawData || code > TRANSACTION_onRMSChanged) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onReceiveRawData:
                    onReceiveRawData(data.createByteArray(), data.readInt(), data.readInt());
                    break;
                case TRANSACTION_onStop:
                    onStop();
                    break;
                case TRANSACTION_onError:
                    onError(data.readInt());
                    break;
                default:
                    onRMSChanged(data.readInt());
                    break;
            }
            return true;
        }

        private static class Proxy implements IWakeupAudioListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void send(int code, Parcel data) throws RemoteException {
                try {
                    remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            private static Parcel data() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onReceiveRawData(byte[] buffer, int length, int speechType) throws RemoteException {
                Parcel data = data();
                data.writeByteArray(buffer);
                data.writeInt(length);
                data.writeInt(speechType);
                send(TRANSACTION_onReceiveRawData, data);
            }

            @Override
            public void onStop() throws RemoteException {
                send(TRANSACTION_onStop, data());
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                Parcel data = data();
                data.writeInt(errorCode);
                send(TRANSACTION_onError, data);
            }

            @Override
            public void onRMSChanged(int rmsDb) throws RemoteException {
                Parcel data = data();
                data.writeInt(rmsDb);
                send(TRANSACTION_onRMSChanged, data);
            }
        }
    }
}
