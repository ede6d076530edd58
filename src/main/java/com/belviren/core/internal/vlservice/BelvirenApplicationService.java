package com.belviren.core.internal.vlservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belviren.core.internal.dialogmanager.DialogFlow;

/**
 * The client application's service: on "close application" it ends the running dialog and closes the app's
 * screens (their tasks), then stops.
 */
public class BelvirenApplicationService extends Service {
    public static final String ACTION_CLOSE_APPLICATION = "com.belviren.client.app.action.CLOSE_APPLICATION";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CLOSE_APPLICATION.equals(intent.getAction())) {
            DialogFlow.getInstance().cancelDialog();
            for (ActivityManager.AppTask task : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks()) {
                task.finishAndRemoveTask();
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
