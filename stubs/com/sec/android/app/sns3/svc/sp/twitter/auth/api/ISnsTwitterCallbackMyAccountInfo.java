package com.sec.android.app.sns3.svc.sp.twitter.auth.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.sec.android.app.sns3.svc.sp.twitter.response.SnsTwResponseMyAccountInfo;

/**
 * Stand-in for the account-info callback of Samsung's SNS3 Twitter service (its AIDL); see ISnsTwitterForAuthToken.
 */
public interface ISnsTwitterCallbackMyAccountInfo extends IInterface {

    void onResponse(int reqID, boolean bSuccess, int httpStatus, int errorCode, Bundle reason,
            SnsTwResponseMyAccountInfo account) throws RemoteException;

    abstract class Stub extends Binder implements ISnsTwitterCallbackMyAccountInfo {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
