package com.samsung.alwaysmicon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the always-on microphone: it watches the DSP wake-up events of the kernel (AlwaysOnAppLauncher) and switches
 * the wake-up microphone on (through AlwaysOnReceiver, which the application registers).
 */
public class AlwaysMicOnService extends Service {
    private AlwaysOnAppLauncher launcher;

    @Override
    public void onCreate() {
        super.onCreate();
        launcher = new AlwaysOnAppLauncher();
        launcher.startObserving("VOICE_WAKEUP_WORD_ID=");
        sendBroadcast(new Intent("com.belviren.midas.ACTION_VOICEWAKEUP_START").setPackage(getPackageName()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        launcher.stopObserving();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
