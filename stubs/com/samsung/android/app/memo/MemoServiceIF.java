package com.samsung.android.app.memo;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Samsung memo application's service interface (its AIDL): the calls the app makes to write a
 * memo. Only an in-process binder that implements it is answered; that application is not on this device.
 */
public interface MemoServiceIF extends IInterface {
    String DESCRIPTOR = "com.samsung.android.app.memo.MemoServiceIF";

    void createNew() throws RemoteException;

    void setTitle(String title) throws RemoteException;

    void appendText(String text) throws RemoteException;

    void saveCurrent() throws RemoteException;

    Uri getUriWithId() throws RemoteException;

    abstract class Stub extends Binder implements MemoServiceIF {
        public static MemoServiceIF asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof MemoServiceIF ? (MemoServiceIF) local : null;
        }
    }
}
