package com.belviren.midas.gui;

import static com.belviren.midas.gui.ConversationActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.UEventObserver;
import android.widget.Switch;
import android.widget.TextView;

import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.DialogFlowRecognitionTest;
import com.belviren.core.internal.phrasespotter.PhraseSpotter;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.gui.ControlFragment.ControlState;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.VLVoconManagerImpl;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconController;
import com.samsung.alwaysmicon.AlwaysOnAppLauncher;
import com.samsung.svoicetutorial.fork.FirstTimeAccessScreen;
import com.samsung.wakeupsetting.CustomCommandRecordingActivity;
import com.samsung.wakeupsetting.VoiceWakeupSettings;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Voice wake-up: the conversation screen's phrase spotter (the Sensory engine stand-in spots with pocketsphinx),
 * the wake-up settings and the always-on receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceWakeUpTest {
    /**
     * Set only by tests that open the conversation screen; close() tears down the screen and the
     * phrase spotter only when it is set.
     */
    private ActivityController<ConversationActivity> controller;

    @Before
    public void setUp() {
        FirstRunTest.firstRunDone();
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
            // The spotter is reached through getInstance() rather than owned by the screen, so it
            // is destroyed here after the screen stops, before the next test asks for it again.
            PhraseSpotter.destroy();
        }
        // The audio source is static in the shadow; clearing it stops the next test's microphone
        // from replaying this test's samples.
        ShadowAudioRecord.clearSource();
        FirstRunTest.endTermsWork();
    }

    /** The microphone hears the recording, then silence, as fast as a microphone would. */
    static void microphoneHears(String recording) throws IOException {
        microphoneHears(DialogFlowRecognitionTest.speech(recording));
    }

    /** The microphone hears the samples, then silence, as fast as a microphone would. */
    static void microphoneHears(final short[] samples) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int position;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Clamped so a read never copies more than was asked for and never goes negative
                // once the samples run out. With 1000 samples, position 960 and a 160-short read:
                // 40 are copied and 120 are zero-filled.
                int count = Math.max(0, Math.min(sizeInShorts, samples.length - position));
                System.arraycopy(samples, position, audioData, offsetInShorts, count);
                // The rest of the buffer is overwritten with silence, so reads past the recording
                // never return stale data.
                java.util.Arrays.fill(audioData, offsetInShorts + count, offsetInShorts + sizeInShorts, (short) 0);
                position += count;
                try {
                    // Integer division, so a 320-short read sleeps 20 ms and reads shorter than 16
                    // shorts do not sleep at all.
                    Thread.sleep(sizeInShorts / 16); // 16 samples a millisecond
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread can still see that it was
                    // asked to stop.
                    Thread.currentThread().interrupt();
                }
                // Always reports a full read, so the recorder never sees an end of stream and
                // hears silence for as long as it listens.
                return sizeInShorts;
            }
        });
    }

    /** Opens the conversation screen; once its control has been idle for a moment it listens for the phrase. */
    private void openConversationAndWait() throws Exception {
        BelvirenAndroidCore.setRecognitionMode(RecognitionMode.EMBEDDED);
        // The screen is opened only once the embedded engine has settled to IDLE.
        final VoconController vocon = ((VLVoconManagerImpl) VLSdk.getInstance().getVoconManager()).getVoconController();
        waitUntil(() -> vocon.getState() == VoconController.State.IDLE);
        controller = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The main looper is paused under Robolectric, so main-looper time is advanced by hand for
        // the control to sit idle before spotting starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(PhraseSpotter.getInstance().isListening());
    }

    private static ControlState controlState() {
        return ConversationActivity.getControlFragment().getControlFragmentState();
    }

    @Test
    public void hiGalaxyWakesTheConversationScreenUpAndItListens() throws Exception {
        // Set before the screen opens, so the spotter's first reads already hear the phrase.
        microphoneHears("hi_galaxy");
        openConversationAndWait();

        waitUntil(() -> controlState() == ControlState.ASR_LISTENING);
        assertFalse(PhraseSpotter.getInstance().isListening());
        // The turn is cancelled and allowed to finish, so it does not run on into teardown.
        DialogFlow.getInstance().cancelTurn();
        waitUntil(() -> DialogFlow.getInstance().isIdle());
    }

    @Test
    public void silenceWakesNothingAndTheMicLetsTheSpotterGoForTheTurn() throws Exception {
        microphoneHears(new short[0]);
        openConversationAndWait();

        // Spotting runs on another thread in real time, so the looper is drained every 50 ms for
        // three seconds to give the silence a fair chance to wake something.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(ControlState.IDLE, controlState());
        assertTrue(PhraseSpotter.getInstance().isListening());
        assertTrue(DialogFlow.getInstance().isIdle());

        controller.get().findViewById(R.id.btn_idle_kitkat).performClick();
        waitUntil(() -> controlState() == ControlState.ASR_LISTENING);
        assertFalse(PhraseSpotter.getInstance().isListening());
        DialogFlow.getInstance().cancelTurn();
        waitUntil(() -> DialogFlow.getInstance().isIdle());
    }

    @Test
    public void theWakeUpSettingsSwitchTurnsWakeUpOffAndTheScreenStopsSpotting() throws Exception {
        ActivityController<VoiceWakeupSettings> settings = Robolectric.buildActivity(VoiceWakeupSettings.class).setup();
        Switch wakeUp = (Switch) settings.get().findViewById(R.id.voice_wakeup_switch);
        assertTrue(wakeUp.isChecked());
        wakeUp.performClick();
        // The default passed is true, so the assertion fails if the switch never wrote the value.
        assertFalse(Settings.getBoolean("car_word_spotter_enabled", true));

        // the command recording needs the engines' libraries, which this machine has not
        settings.get().findViewById(R.id.set_wakeup_command).performClick();
        // The command screen is started for a result; its intent is replayed here to build that
        // screen.
        Intent record = shadowOf(settings.get()).getNextStartedActivityForResult().intent;
        ActivityController<CustomCommandRecordingActivity> recording =
                Robolectric.buildActivity(CustomCommandRecordingActivity.class, record).setup();
        assertEquals(recording.get().getString(R.string.wakeup_engine_unavailable),
                ((TextView) recording.get().findViewById(R.id.wake_up_count)).getText().toString());
        recording.get().findViewById(R.id.done_button).performClick();
        // Without the engines, Done ends the recording as cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recording.get()).getResultCode());
        assertTrue(recording.get().isFinishing());
        recording.pause().stop().destroy();
        settings.pause().stop().destroy();

        // Opened without the engine wait: with wake-up off, the screen is expected not to spot at
        // all.
        controller = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(PhraseSpotter.getInstance().isListening());
    }

    @Test
    public void onADeviceWithTheDspTheFirstRunAsksAboutAlwaysOnWakeUpAfterTheTerms() {
        ShadowSystemProperties.override("ro.board.platform", "exynos7420");
        ActivityController<FirstTimeAccessScreen> terms = Robolectric.buildActivity(FirstTimeAccessScreen.class).setup();
        terms.get().findViewById(R.id.disclaimer_accept).performClick();
        // Runs the fragment change posted by the accept button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(terms.get().getSupportFragmentManager().findFragmentById(R.id.introduction_content)
                instanceof AlwaysOnSettingsFragment);

        terms.get().findViewById(R.id.always_accept_radio_btn).performClick();
        terms.get().findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(terms.get().getString(R.string.always_including_off), Settings.getString("wake_up_time", null));
        assertTrue(terms.get().getSupportFragmentManager().findFragmentById(R.id.introduction_content)
                instanceof SVoiceTutorialScreenFragment);
        terms.pause().stop().destroy();
    }

    @Test
    public void aDspWakeUpEventOpensTheConversationScreenWithTheWakeUpPhrase() {
        // UEvent payloads are NUL-separated KEY=VALUE fields, hence the trailing \0. Word id 1 is
        // expected to launch with the phrase asserted below.
        new AlwaysOnAppLauncher().onUEvent(new UEventObserver.UEvent("VOICE_WAKEUP_WORD_ID=1\0"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(AlwaysOnAppLauncher.EXTRA_FROM_ALWAYS_MIC_ON, false));
        assertEquals("Hi Galaxy", started.getStringExtra("wake_up_phrase_as_string"));
    }

    @Test
    public void theAlwaysOnReceiverAnswersTheDspQuery() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.setBoolean("gsa_alwayson_preference_enabled", true);
        // A one-element array lets the anonymous result receiver hand its bundle back to the test.
        final Bundle[] answer = new Bundle[1];
        // Restricted to this package so only the app's own receiver answers; the final receiver
        // then sees its result extras.
        context.sendOrderedBroadcast(new Intent("com.sec.action.QUERY_DSP_INFO").setPackage(context.getPackageName())
                .putExtra("keyword", "okgoogle").putExtra("language", "en-GB"), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // getResultExtras(true) yields an empty bundle if no receiver set any, so
                // answer[0] is never null once this runs.
                answer[0] = getResultExtras(true);
            }
        }, null, 0, null, null);
        // Both the receiver and the final result receiver run on the main looper, so nothing is
        // answered until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // Defaults opposite to the expected values, so a missing key fails the assertion.
        assertFalse(answer[0].getBoolean("dspSupported", true));
        assertTrue(answer[0].getBoolean("languageSupported"));
        assertFalse(answer[0].getBoolean("speakerModelPresent", true));
        assertTrue(answer[0].getBoolean("preferenceEnabled"));
        assertEquals("en-GB", Settings.getString("current_gsa_language", null));
    }
}
