/*
 * Reacts to kernel uevents that carry a voice wake-up word ID by launching a voice assistant.
 * onUEvent reads the ID and routes "1" to launchSVoice and "2" to launchGSA. Both briefly raise
 * CPU, core-count and bus limits through startLaunchBooster before starting an activity.
 * launchSVoice may switch on seamless voice audio and post a delayed message to mHandler, which
 * turns the mic parameters back off after 4 seconds if the seamless wake-up is still marked as
 * started. The public static flags hold this state between the event, the timeout and any other
 * reader.
 */
package com.samsung.alwaysmicon;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.DVFSHelper;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.UEventObserver;

import com.samsung.wrapper.reflect.SystemPropertiesWrapper;
import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.R;
import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.gui.ConversationActivity;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.util.log.NuanceLog;

/**
 * Each uevent this observer receives is handed to onUEvent, which ignores events without the
 * wake-up word key.
 */
public class AlwaysOnAppLauncher extends UEventObserver {
    public static final String EXTRA_FROM_ALWAYS_MIC_ON = "from_always_mic_on";
    public static final String TAG = "Always";
    /**
     * Written by micShouldnotOpened on every S Voice wake-up and reset to false by the timeout
     * handler.
     */
    public static boolean micShouldNotOpened = false;
    /**
     * Set when seamless voice is switched on; while still true at the timeout, the handler treats
     * recording as not started even if the app is in the foreground.
     */
    public static boolean startCheckingListeningState = false;
    /**
     * Only ever set to true here, when the screen was off at wake-up; nothing in this class clears
     * it.
     */
    public static boolean wasScreenOff = false;

    private static final String EVENT_ID_FOR_VOICE_WAKEUP_WORD = "VOICE_WAKEUP_WORD_ID";
    private static final String EVENT_FOR_OKGOOGLE = "2";
    private static final String EVENT_FOR_SVOICE = "1";
    private static final String LAUNCH_DSP_ACTION_NAME = "com.google.android.googlequicksearchbox.VOICE_SEARCH_DSP_HOTWORD";
    private static final String DSP_PACKAGE_NAME = "com.google.android.googlequicksearchbox";
    private static final String PROPERTY_KEY_VRMODE = "sys.hmt.connected";
    private static final int MSG_CHECK_FOR_SEAMLESS_WAKEUP = 0;

    /**
     * The audio manager and context below are looked up once, when the handler is constructed.
     */
    final Handler mHandler = new Handler() {
        AudioManager audioManager = (AudioManager) ApplicationAdapter.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        Context context = ApplicationAdapter.getInstance().getApplicationContext();

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_FOR_SEAMLESS_WAKEUP:
                    // The timeout acts only if seamless wake-up is still recorded as started and
                    // either the app is in the background or the checking flag was never cleared.
                    // It then turns off seamless voice and the wake-up mic and resets all three
                    // pieces of state.
                    if (((BelvirenApplication.getInstance().isAppInForeground() == false) || (startCheckingListeningState == true))
                            && (MidasSettings.isSeamlessWakeupStarted() == true)) {
                        NuanceLog.d(TAG, "Wake up Triggered. But Failed to start Recording");
                        audioManager.setParameters("seamless_voice=off");
                        NuanceLog.d(TAG, "setParameters, seamless_voice=off");
                        MidasSettings.setSeamlessWakeupStarted(false);
                        micShouldNotOpened = false;
                        startCheckingListeningState = false;
                        audioManager.setParameters("voice_wakeup_mic=off");
                        NuanceLog.d(TAG, "setParameters, voice_wakeup_mic=off");
                        // Sends the same broadcast as the rejected-launch branch in launchSVoice,
                        // once the mic parameters are off.
                        context.sendBroadcast(new Intent("com.belviren.midas.ACTION_VOICEWAKEUP_START"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onUEvent(UEvent event) {
        // Any ID other than "1" or "2", or a missing key, leaves the event unhandled.
        String eventID = event.get(EVENT_ID_FOR_VOICE_WAKEUP_WORD);

        if (eventID != null) {
            if (eventID.equals(EVENT_FOR_SVOICE) == true) {
                // With car mode on, the S Voice wake-up is only logged and no launch happens.
                if (MidasSettings.isCarModeEnabled() == true)
                {
                    NuanceLog.d("always", "Uevent received = EVENT_FOR_SVOICE, but CarMode Setting is enabled");
                }
                else
                {
                    NuanceLog.d("always", "Uevent received = EVENT_FOR_SVOICE");
                    launchSVoice();
                }
            } else if (eventID.equals(EVENT_FOR_OKGOOGLE) == true) {
                NuanceLog.d("always", "Uevent received = EVENT_FOR_OKGOOGLE");
                launchGSA();
            }
        }
    }

    private void launchSVoice() {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm.isScreenOn() != true) {
            wasScreenOff = true;
        }

        // The Bluetooth helper is initialised before its headset state is queried below.
        BluetoothManager.bluetoothManagerInit();
        // The VR headset property defaults to false when it is not set.
        boolean hmtConnected = SystemPropertiesWrapper.getInstance().getBoolean(PROPERTY_KEY_VRMODE, false);

        // A launch happens only when neither a Bluetooth headset nor a VR headset is connected.
        // Otherwise the else branch turns the wake-up mic off and broadcasts instead.
        if (BluetoothManager.isHeadsetConnected() == false && hmtConnected == false) {
            startLaunchBooster();

            String wakeUpWord;
            // With the alternative wake-up engine enabled, the phrase passed along is empty;
            // otherwise it is the localized phrase resource.
            if (MidasSettings.getBoolean("samsung_wakeup_engine_enable", false) == true) {
                wakeUpWord = "";
            } else {
                wakeUpWord = context.getResources().getString(R.string.wake_up_phrase_hi_galaxy);
            }

            // Seamless voice is enabled only if the lock state allows the mic, no wired headset is
            // plugged in and no music is playing.
            if (micShouldnotOpened(context) == false
                    && audioManager.isWiredHeadsetOn() == false
                    && audioManager.isMusicActive() == false) {
                audioManager.setParameters("seamless_voice=on");
                NuanceLog.d("always", "setParameters, seamless_voice=on");
                startCheckingListeningState = true;
                //Remember this status to stop mic
                MidasSettings.setSeamlessWakeupStarted(true);

                // Turn the mic off again if recording has not started in time
                mHandler.removeMessages(MSG_CHECK_FOR_SEAMLESS_WAKEUP);
                // Earlier pending checks are removed first, so repeated wake-ups leave a single
                // 4000 ms timeout measured from the latest one.
                mHandler.sendEmptyMessageDelayed(MSG_CHECK_FOR_SEAMLESS_WAKEUP, 4000);
            }

            Intent i = new Intent(context, ConversationActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When the cover is closed, any existing task of the conversation activity is cleared
            // before it starts.
            if (MidasSettings.isCoverOpened() == false)
            {
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            i.putExtra(EXTRA_FROM_ALWAYS_MIC_ON, true);
            // The phrase is attached only when the stored seamless flag is set, so it is omitted
            // whenever the mic checks above failed.
            if(MidasSettings.isSeamlessWakeupStarted() == true)
            {
                i.putExtra("wake_up_phrase_as_string", wakeUpWord);
            }
            // Right after the activity starts, a one-second wake lock that causes wake-up turns
            // the screen on.
            context.startActivity(i);

            //Temporary wake lock
            pm.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE
                    |PowerManager.ACQUIRE_CAUSES_WAKEUP, "VoiceTalkTemp").acquire(1000);
        } else {
            NuanceLog.d(TAG, "Wake up word is Triggered. But S Voice should not be launched");
            audioManager.setParameters("voice_wakeup_mic=off");
            NuanceLog.d(TAG, "setParameters, voice_wakeup_mic=off");
            context.sendBroadcast(new Intent("com.belviren.midas.ACTION_VOICEWAKEUP_START"));
        }
    }

    private boolean micShouldnotOpened(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The mic is blocked when the keyguard is secure and secure voice wake-up is off, and in
        // addition either the cover is closed or input is restricted. For example, cover open,
        // secure lock shown and the setting off gives true. The result is also stored in the
        // static flag.
        micShouldNotOpened = ((MidasSettings.isCoverOpened() == false) || (km.inKeyguardRestrictedInputMode() == true))
                && km.isKeyguardSecure() == true
                && Settings.getBoolean("secure_voice_wake_up", false) == false;
        return micShouldNotOpened;
    }

    private void startLaunchBooster() {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();

        // For each helper, the first entry of its supported table is used as the extra option; a
        // null table leaves the option unset, but the helper is still acquired below.
        DVFSHelper mCpuHelper = new DVFSHelper(context, 12);
        int[] supportedCpuFreqTable = mCpuHelper.getSupportedCPUFrequency();
        if(supportedCpuFreqTable != null) {
            mCpuHelper.addExtraOption("CPU", supportedCpuFreqTable[0]);
        }

        DVFSHelper mCpuCoreNumHelper = new DVFSHelper(context, 14);
        int[] supportedCpuCoreNum = mCpuCoreNumHelper.getSupportedCPUCoreNum();
        if(supportedCpuCoreNum != null) {
            mCpuCoreNumHelper.addExtraOption("CORE_NUM",
                    supportedCpuCoreNum[0]);
        }

        DVFSHelper mBusHelper = new DVFSHelper(context, 19);
        int[] SupportedBUSFreqTable = mBusHelper.getSupportedBUSFrequency();
        if(SupportedBUSFreqTable != null) {
            mBusHelper.addExtraOption("BUS", SupportedBUSFreqTable[0]);
        }

        // All three boosts are held for 2000 ms and then end without an explicit release.
        mCpuHelper.acquire(2000);
        mCpuCoreNumHelper.acquire(2000);
        mBusHelper.acquire(2000);
    }

    private void launchGSA() {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        Intent launchDSPintent;
        startLaunchBooster();
        try
        {
            // The hotword action goes first, restricted to its package. If no activity handles it,
            // the generic web-search intent is started instead.
            launchDSPintent = new Intent(LAUNCH_DSP_ACTION_NAME);
            launchDSPintent.setPackage(DSP_PACKAGE_NAME);
            launchDSPintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchDSPintent);
        }
        catch(ActivityNotFoundException ane)
        {
            launchDSPintent = new Intent(android.speech.RecognizerIntent.ACTION_WEB_SEARCH);
            launchDSPintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchDSPintent);
        }
    }
}
