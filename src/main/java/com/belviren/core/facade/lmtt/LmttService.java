/*
 * Android service shell that forwards its create, start and destroy callbacks to the shared
 * LmttServiceBase instance, hands itself to onCreate, and returns whatever start mode the base
 * chooses.
 */
package com.belviren.core.facade.lmtt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belviren.core.internal.lmtt.LmttServiceBase;

/**
 * Background LMTT service
 * <p/>
 * Extends android platform Service
 */
public class LmttService extends Service {

    @Override
    public void onCreate() {
        LmttServiceBase.getInstance().onCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return LmttServiceBase.getInstance().onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LmttServiceBase.getInstance().onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }
}
