package com.sec.android.app.sns3.svc.sp.twitter.auth.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Stand-in for the Twitter token service interface of Samsung's SNS3 application (its AIDL), a sign-in service
 * that is not rebuilt. Only an in-process binder that implements it is answered; the application is not here.
 */
public interface ISnsTwitterForAuthToken extends IInterface {
    String DESCRIPTOR = "com.sec.android.app.sns3.svc.sp.twitter.auth.api.ISnsTwitterForAuthToken";

    Map<String, String> getAuthTokenInfo() throws RemoteException;

    void getMyAccountInfo(ISnsTwitterCallbackMyAccountInfo callback) throws RemoteException;

    abstract class Stub extends Binder implements ISnsTwitterForAuthToken {
        public static ISnsTwitterForAuthToken asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISnsTwitterForAuthToken ? (ISnsTwitterForAuthToken) local : null;
        }
    }
}
