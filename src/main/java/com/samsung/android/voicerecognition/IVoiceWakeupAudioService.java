package com.samsung.android.voicerecognition;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The wake-up audio service's interface (AIDL form, written out: the build has no aidl step): a client asks for the
 * audio that follows a DSP wake-up and gets it through its {@link IWakeupAudioListener}.
 */
public interface IVoiceWakeupAudioService extends IInterface {
    void prepareToSend(IWakeupAudioListener listener) throws RemoteException;

    void start(IWakeupAudioListener listener, int audioSource, int sampleRateInHz, int channelConfig, int audioFormat,
               int bufferSizeInBytes, boolean enableNS, boolean enableDRC, boolean enableSeamless,
               boolean enableAudioSurgery) throws RemoteException;

    void done(IWakeupAudioListener listener) throws RemoteException;

    void cancel(IWakeupAudioListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IVoiceWakeupAudioService {
        private static final String DESCRIPTOR = "com.samsung.android.voicerecognition.IVoiceWakeupAudioService";
        static final int TRANSACTION_prepareToSend = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_done = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoiceWakeupAudioService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IVoiceWakeupAudioService ? (IVoiceWakeupAudioService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_prepareToSend || code > TRANSACTION_cancel) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            IWakeupAudioListener listener = IWakeupAudioListener.Stub.asInterface(data.readStrongBinder());
            switch (code) {
                case TRANSACTION_prepareToSend:
                    prepareToSend(listener);
                    break;
                case TRANSACTION_start:
                    start(listener, data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(),
                            data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0);
                    break;
                case TRANSACTION_done:
                    done(listener);
                    break;
                default:
                    cancel(listener);
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IVoiceWakeupAudioService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, IWakeupAudioListener listener, int... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    for (int arg : args) {
                        data.writeInt(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void prepareToSend(IWakeupAudioListener listener) throws RemoteException {
                call(TRANSACTION_prepareToSend, listener);
            }

            @Override
            public void start(IWakeupAudioListener listener, int audioSource, int sampleRateInHz, int channelConfig,
                              int audioFormat, int bufferSizeInBytes, boolean enableNS, boolean enableDRC,
                              boolean enableSeamless, boolean enableAudioSurgery) throws RemoteException {
                call(TRANSACTION_start, listener, audioSource, sampleRateInHz, channelConfig, audioFormat,
                        bufferSizeInBytes, enableNS ? 1 : 0, enableDRC ? 1 : 0, enableSeamless ? 1 : 0,
                        enableAudioSurgery ? 1 : 0);
            }

            @Override
            public void done(IWakeupAudioListener listener) throws RemoteException {
                call(TRANSACTION_done, listener);
            }

            @Override
            public void cancel(IWakeupAudioListener listener) throws RemoteException {
                call(TRANSACTION_cancel, listener);
            }
        }
    }
}
