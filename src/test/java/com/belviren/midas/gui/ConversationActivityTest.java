package com.belviren.midas.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.util.Log;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.audio.TTSEngine;
import com.belviren.core.internal.contacts.FakeContactsProvider;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.DialogFlowRecognitionTest;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.nlu.VLActionListParcelable;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.ServiceManager;
import com.belviren.midas.gui.ControlFragment.ControlState;
import com.belviren.midas.gui.widgets.ButtonWidget;
import com.belviren.midas.gui.widgets.HelpChoiceWidget;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.VLVoconManagerImpl;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconController;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.VLAction;
import com.ixnotec.embeddeddialogmanager.EDM;
import com.ixnotec.embeddeddialogmanager.EDMInputStateData;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

/** The conversation screen as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private ActivityController<ConversationActivity> controller;
    private ConversationActivity activity;

    @Before
    public void launch() {
        FirstRunTest.firstRunDone();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher's intent for the package must resolve to this activity. Otherwise every
        // test stops here.
        assertEquals(ConversationActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(ConversationActivity.class, launch).setup();
        activity = controller.get();
        // Lets posted startup work, such as the greeting bubble, run before each test.
        idle();
    }

    @After
    public void close() throws Exception {
        // The activity is destroyed first, then any dialog still running is cancelled, so the next
        // test starts with an idle DialogFlow.
        controller.pause().stop().destroy();
        DialogFlow.getInstance().cancelDialog();
        FirstRunTest.endTermsWork();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the conversation screen's bubbles, in order. */
    static List<String> bubbles(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.dialog_scroll_content);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof DialogBubble) {
                texts.add(((DialogBubble) content.getChildAt(i)).getText());
            }
        }
        return texts;
    }

    /** The text of the conversation screen's last bubble; null without one. */
    public static String lastBubble(Activity activity) {
        List<String> bubbles = bubbles(activity);
        // Gives null on an empty list, where last() throws.
        return bubbles.isEmpty() ? null : bubbles.get(bubbles.size() - 1);
    }

    private View lastContent() {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.dialog_scroll_content);
        // Index count - 2 skips the trailing buffer view. With fewer than two children, getChildAt
        // gets an out-of-range index and gives null.
        return content.getChildAt(content.getChildCount() - 2); // the buffer stays last
    }

    private static VLAction action(VVSActionKey key, String... params) {
        Action action = new Action();
        action.setName(key.getKey());
        // params are name/value pairs: ("Query", "pizza") adds one parameter. An odd count throws
        // at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            action.addParameter(params[i], params[i + 1], null);
        }
        return action;
    }

    @Test
    public void opensIdleWithTheMicAndTheGreeting() {
        ControlFragment control = ConversationActivity.getControlFragment();
        assertTrue(control instanceof RegularControlFragment);
        assertEquals(ControlState.IDLE, control.getControlFragmentState());
        assertTrue(activity.findViewById(R.id.btn_idle_kitkat).isShown());
        // nothing lies over the microphone's art
        assertFalse(activity.findViewById(R.id.btn_listening_kitkat).isShown());
        assertEquals(Collections.singletonList(activity.getString(R.string.home_main_prompt)), bubbles(activity));
    }

    /** Idles the app until the condition holds (at most a minute), then asserts it. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 60000 ms after the call. The condition is checked once more after the
        // loop, so the assertion always sees the latest state even when the last check was on
        // time.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            idle();
            // The 10 ms sleep lets background threads, such as the recognizer and TTS, make
            // progress between idles.
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /**
     * Once the TTS engine, started, has synthesized the text (it may still hold an earlier turn's speech until then).
     * Unless it completes what it is given, the speech holds its turn, and the engine, until its synthesis times out.
     */
    public static void speaks(String text, boolean completes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The engine's TextToSpeech may not exist yet, so this waits for it before using it.
        waitUntil(() -> TTSEngine.getInstance(app).getTTS() != null);
        TextToSpeech tts = TTSEngine.getInstance(app).getTTS();
        // The synthesis result is set before onInit fires, so synthesis that starts once the
        // engine is up already completes. Without it the turn waits for the synthesis timeout.
        if (completes) {
            shadowOf(tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        }
        // onInit is fired here by hand, which starts the engine's queued work.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Waits until this text, not an earlier turn's, is the last one synthesized.
        waitUntil(() -> text.equals(shadowOf(tts).getLastSynthesizeToFileText()));
    }

    /** The microphone hears the recorded samples (none without a recording), then the stream ends. */
    public static void microphoneHears(String recording) throws IOException {
        // A null recording gives zero samples, so the first read returns 0 and the microphone
        // hears nothing.
        final short[] samples = recording == null ? new short[0] : DialogFlowRecognitionTest.speech(recording);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int position;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Copies at most what is left. For example, 16000 samples read 1024 at a time give
                // 15 full reads, then 640, then 0 on every later read, which ends the stream.
                int count = Math.min(sizeInShorts, samples.length - position);
                System.arraycopy(samples, position, audioData, offsetInShorts, count);
                position += count;
                return count;
            }
        });
    }

    /** The embedded recognizer, loaded. */
    private static void embeddedRecognizerIsUp() throws Exception {
        // The mode is set before the wait, so the controller being watched is the embedded one.
        BelvirenAndroidCore.setRecognitionMode(RecognitionMode.EMBEDDED);
        final VoconController vocon = ((VLVoconManagerImpl) VLSdk.getInstance().getVoconManager()).getVoconController();
        waitUntil(() -> vocon.getState() == VoconController.State.IDLE);
    }

    /** John Smith in the contacts, and in the embedded recognizer through the uploads the terms' acceptance starts. */
    static FakeContactsProvider johnSmithIsAContact() throws Exception {
        FakeContactsProvider contacts = FakeContactsProvider.install();
        contacts.add(1, "John Smith", StructuredName.CONTENT_ITEM_TYPE, "John Smith", "John", "Smith");
        contacts.add(1, "John Smith", Phone.CONTENT_ITEM_TYPE, "555-0101", String.valueOf(Phone.TYPE_MOBILE), null);
        // Local services start before the upload, and the recognizer is waited for after it, so
        // the contacts are in its slot before a test speaks.
        ServiceManager.getInstance().startLocalServices();
        DialogFlowRecognitionTest.uploadToVocon();
        embeddedRecognizerIsUp();
        return contacts;
    }

    /** The dialog manager on, as the program starts it when its setting is on. */
    static void dialogManagerIsOn() throws Exception {
        Settings.setBoolean("USE_EDM", true);
        VLSdk.getInstance().getEmbeddedDialogManager().backgroundInit();
        dialogManagerHasLoaded();
    }

    /** Once the dialog manager has loaded: it answers a request. */
    static void dialogManagerHasLoaded() throws Exception {
        final EDMInputStateData probe = new EDMInputStateData.Builder().setDateTime(new Date())
                .setNluActionName("redial").addNluActionParam("utterance", "redial").build();
        waitUntil(() -> {
            try {
                // An IllegalStateException counts as not loaded yet. Any other exception fails the
                // wait at once.
                return EDM.getInstance().processNLUActionString(RuntimeEnvironment.getApplication(), probe) != null;
            } catch (IllegalStateException notYet) {
                return false;
            }
        });
    }

    /** An answer typed while a form listens, and the start of the prompt it gets (if any). */
    private void answer(String text, String prompt) throws Exception {
        waitUntil(() -> DialogFlow.getInstance().isIdle());
        // startUserFlow must accept the text. False fails the test before any wait.
        assertTrue(DialogFlow.getInstance().startUserFlow(text, null));
        // With a null prompt only idleness is waited for. Otherwise the last bubble must start
        // with the prompt.
        waitUntil(() -> DialogFlow.getInstance().isIdle() && (prompt == null || last().startsWith(prompt)));
    }

    /** A request typed into the launcher screen, run to the end of its turn. */
    private void typed(String request) throws Exception {
        // The activity is paused before newIntent and resumed after it, the order in which Android
        // delivers a new intent to a running activity.
        controller.pause().newIntent(new Intent(activity, ConversationActivity.class).putExtra(Intent.EXTRA_TEXT, request))
                .resume();
        waitUntil(() -> DialogFlow.getInstance().isIdle());
    }

    private String last() {
        List<String> bubbles = bubbles(activity);
        // Throws IndexOutOfBoundsException when there is no bubble.
        return bubbles.get(bubbles.size() - 1);
    }

    /** The next activity the app starts, once its handler has started it. */
    static Intent started() throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so the first one found is kept
            // in next[0] and is not lost on a later pass. Idling 100 ms also runs work posted with
            // a delay.
            return next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    @Test
    public void aMicTapRunsASpeechTurnThatEndsWhenTheSpeakerStopsAndShowsBothSides() throws Exception {
        johnSmithIsAContact();
        Settings.setBoolean("use_voice_prompt", false);

        try {
            // the words, then silence that does not end: the app's end-point detector ends the turn
            VoiceWakeUpTest.microphoneHears("call_john_smith");
            activity.findViewById(R.id.btn_idle_kitkat).performClick();
            // the app's ResolveContact handler finds the contact's one phone and dials it
            Intent[] call = new Intent[1];
            // Same keep-once pattern as started(). The intent is captured on the first pass that
            // sees it, while the condition may still wait for the control to return to IDLE.
            waitUntil(() -> (call[0] != null || (call[0] = shadowOf(activity).getNextStartedActivity()) != null)
                    && ConversationActivity.getControlFragment().getControlFragmentState() == ControlState.IDLE);
            assertEquals(Arrays.asList(activity.getString(R.string.home_main_prompt), "Call John Smith"), bubbles(activity));
            assertEquals("tel:555-0101", call[0].getDataString());
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void aTurnThatEndsInAnErrorLeavesTheControlIdleAndStartsNoEditOfTheLastUserBubble() throws Exception {
        // Touch mode is set before the activity is rebuilt, so the new activity starts in it.
        ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true); // as a phone is
        // The activity from launch() is torn down first, so only one instance is alive.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        johnSmithIsAContact();
        BelvirenAndroidCore.setRecognitionMode(null); // the app's own, hybrid: the cloud's server is out of reach
        Settings.setBoolean("use_voice_prompt", false);
        // 16000 samples is one second at 16 kHz. Values lie in -4000..3999.
        short[] noise = new short[16000];
        // A fixed seed gives the same noise on every run.
        Random random = new Random(31);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = (short) (random.nextInt(8000) - 4000);
        }
        try {
            VoiceWakeUpTest.microphoneHears("call_john_smith");
            activity.findViewById(R.id.btn_idle_kitkat).performClick();
            // peek, not get, leaves the call intent in the queue. Only its presence matters here.
            waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
                    && ConversationActivity.getControlFragment().getControlFragmentState() == ControlState.IDLE);
            VoiceWakeUpTest.microphoneHears(noise);
            activity.findViewById(R.id.btn_idle_kitkat).performClick();
            waitUntil(() -> activity.getString(R.string.reco_error_2).equals(lastBubble(activity)));
            // the focus has gone by itself to the last user bubble's text
            View said = activity.getWindow().getDecorView().findFocus();
            // The focused view's parent must be a DialogBubble; otherwise the cast throws.
            assertTrue(((DialogBubble) said.getParent()).isUserTextReadyToTouch());
            assertEquals(ControlState.IDLE, ConversationActivity.getControlFragment().getControlFragmentState());
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void aContactAddedAfterTheFirstRunIsCalledByNameAfterTheNextStart() throws Exception {
        FakeContactsProvider contacts = johnSmithIsAContact(); // uploaded after the first run
        contacts.add(2, "Carl Ode", StructuredName.CONTENT_ITEM_TYPE, "Carl Ode", "Carl", "Ode");
        contacts.add(2, "Carl Ode", Phone.CONTENT_ITEM_TYPE, "555-0102", String.valueOf(Phone.TYPE_MOBILE), null);
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        // the next start syncs the contacts: the uploads it starts refill the embedded recognizer's slot
        DialogFlowRecognitionTest.uploadToVocon("Carl Ode");
        // The recognizer must reach IDLE again after the refill before the typed request runs.
        embeddedRecognizerIsUp();
        Settings.setBoolean("use_voice_prompt", false);
        typed("call Carl Ode");
        assertEquals("tel:555-0102", started().getDataString());
    }

    @Test
    public void typedRequestsReachTheirHandlers() throws Exception {
        embeddedRecognizerIsUp();
        Settings.setBoolean("use_voice_prompt", false);
        Context app = RuntimeEnvironment.getApplication();

        // without the panel's tile list (not a Samsung phone) a setting request goes nowhere, and its handler does not fail
        typed("turn on wifi");
        assertEquals("Turn on wifi", last());
        // Every DialogFlow log entry must be below ERROR. The message and throwable are shown on
        // failure.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("DialogFlow")) {
            assertTrue(log.msg + " " + log.throwable, log.type < Log.ERROR);
        }

        // a quick-panel setting goes to the panel when the device's panel holds it
        android.provider.Settings.System.putString(app.getContentResolver(), "notification_panel_active_app_list", "Wifi;Bluetooth");
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        typed("turn on wifi");
        Intent panel = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Keeps the last matching broadcast, so a later one wins over an earlier one.
            panel = "com.sec.android.quicksetting.SVOICE_COMMAND".equals(sent.getAction()) ? sent : panel;
        }
        assertTrue(bubbles(activity).toString(), panel != null);
        assertEquals("WifiTile", panel.getStringExtra("NAME"));
        assertEquals("ON", panel.getStringExtra("STATE"));
        assertEquals(activity.getString(R.string.quicksetting_wifi_on), last());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        typed("volume up");
        // Volume up from 5 must land on 7, two steps.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(activity.getString(R.string.core_volume_up), last());

        // Level 42 on a scale of 100 is the 42 the answer must show.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        typed("how much battery is left");
        assertEquals(activity.getString(R.string.battery_level_at_tts, 42), last());

        typed("search the web for pizza");
        Intent search = started();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("https://www.google.com/search?q=pizza", search.getDataString());
    }

    @Test
    public void withTheDialogManagerOnItsFormsAskAndGoOn() throws Exception {
        johnSmithIsAContact();
        Settings.setBoolean("use_voice_prompt", false);
        dialogManagerIsOn();
        try {
            // the call form resolves the first name to the one contact and dials his phone
            microphoneHears(null);
            typed("call John");
            assertEquals("tel:555-0101", started().getDataString());
            waitUntil(() -> DialogFlow.getInstance().isIdle() && "Calling John Smith.".equals(last()));
            // The user bubble is shown exactly once, not again when the form answers.
            assertEquals(1, Collections.frequency(bubbles(activity), "Call John"));

            // the message form asks for the text once the contact is resolved, and sends it once confirmed; each
            // prompt listens (the microphone hears nothing), and the answers are typed
            microphoneHears(null);
            typed("send a message to John");
            waitUntil(() -> DialogFlow.getInstance().isIdle() && "What is the message?".equals(last()));
            answer("i am late", "Send i am late to John Smith?");
            answer("yes", null);
            ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            assertEquals("555-0101", sms.getDestinationAddress());
            assertEquals("i am late", sms.getText());

            // the alarm form asks for the time, then the time is typed
            typed("set an alarm");
            waitUntil(() -> DialogFlow.getInstance().isIdle() && "What time should the alarm be set for?".equals(last()));
            answer("seven am", "Set an alarm for 7 AM");
            // a cancel ends the form: the next request is the top field's
            answer("cancel", null);
            // After the cancel the dialog is back at the top field, dm_main.
            assertEquals("dm_main", DialogFlow.getInstance().getFieldID().toString());
        } finally {
            ShadowAudioRecord.clearSource();
            // The setting is turned off again, so later tests start without the dialog manager.
            Settings.setBoolean("USE_EDM", false);
        }
    }

    @Test
    public void aTurnShowsTheUserWordsTheAnswerAndTheHandlersWidget() {
        // the core's handlers are registered at the start; the web-search button handler shows a widget
        // answers are shown, not spoken: no speech engine runs here
        Settings.setBoolean("use_voice_prompt", false);
        String question = "how far is the moon";
        DialogFlow.getInstance().handleActionList(new VLActionListParcelable(Arrays.asList(
                action(VVSActionKey.SHOW_SYSTEM_TURN, "Message", "About 384,000 km."),
                action(VVSActionKey.SHOW_WEB_SEARCH_BUTTON, "Query", question)), question));
        idle();

        assertEquals(Arrays.asList(activity.getString(R.string.home_main_prompt), question, "About 384,000 km."),
                bubbles(activity));
        View widget = lastContent();
        assertTrue(widget instanceof ButtonWidget);
        assertEquals(activity.getString(R.string.core_search_web_label_button),
                ((Button) widget.findViewById(R.id.widget_button)).getText().toString());
        // The button widget must also be the activity's latest widget.
        assertSame(widget, ConversationActivity.getLatestWidget());
        assertEquals(ControlState.IDLE, ConversationActivity.getControlFragment().getControlFragmentState());
    }

    @Test
    public void whatCanISayListsTheRequestAreasEachWithARequestToSay() throws Exception {
        embeddedRecognizerIsUp();
        Settings.setBoolean("use_voice_prompt", false);
        typed("what can I say");

        View widget = lastContent();
        assertTrue(widget instanceof HelpChoiceWidget);
        List<String> rows = AnswerTurnsTest.texts((ViewGroup) widget);
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.help_choice_items)), rows);
        assertTrue(rows.contains("Alarms: \"set an alarm for seven thirty am\""));
    }

    @Test
    public void aTextRequestForTheEditorWaitsInAnEditableBubble() {
        Intent request = new Intent(activity, ConversationActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "call mom").putExtra(ConversationActivity.PRESENT_EDITOR, true);
        controller.pause().newIntent(request).resume();
        idle();

        View last = lastContent();
        // The bubble waits for editing: the dialog stays idle and no turn runs.
        assertTrue(last instanceof DialogBubble);
        assertEquals(DialogBubble.BubbleType.USER, ((DialogBubble) last).getType());
        assertEquals("call mom", ((DialogBubble) last).getText());
        assertTrue(((DialogBubble) last).isReplaceAvailable());
        assertTrue(DialogFlow.getInstance().isIdle());
    }

    @Test
    public void backWhileListeningCancelsTheTurnAndReturnsToIdle() throws Exception {
        embeddedRecognizerIsUp();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    // Sleeps sizeInShorts / 16 ms, since a 16 kHz microphone gives 16 samples per
                    // millisecond: a read of 1600 shorts takes 100 ms. The interrupt flag is
                    // restored so the reading thread can see it and stop.
                    Thread.sleep(sizeInShorts / 16); // silence, without end, as fast as a 16 kHz microphone gives it
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Always reports a full read and never 0, so the stream never ends and only the
                // back press can end the turn.
                return sizeInShorts;
            }
        });
        try {
            View mic = activity.findViewById(R.id.btn_idle_kitkat);
            mic.performClick();
            waitUntil(() -> ConversationActivity.getControlFragment().getControlFragmentState() == ControlState.ASR_LISTENING);
            // While listening the idle mic is hidden, and it is shown again once idle.
            assertFalse(mic.isShown());

            activity.onBackPressed();
            waitUntil(() -> DialogFlow.getInstance().isIdle());
            idle();
            // Back cancels the turn without finishing the activity.
            assertFalse(activity.isFinishing());
            assertEquals(ControlState.IDLE, ConversationActivity.getControlFragment().getControlFragmentState());
            assertTrue(mic.isShown());
            // Only the greeting is left: the cancelled turn adds no bubble.
            assertEquals(1, bubbles(activity).size());
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void rotatingToLandscapeUsesTheLandscapeControl() {
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The qualifiers change before configurationChange, so the recreated views resolve the
        // landscape layout.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(landscape);
        idle();

        ControlFragment control = ConversationActivity.getControlFragment();
        assertTrue(control instanceof LandRegularControlFragment);
        assertTrue(activity.findViewById(R.id.btn_idle_kitkat_land).isShown());
        assertFalse(activity.findViewById(R.id.regular_control_view).isShown());
        // the conversation stays
        assertEquals(Collections.singletonList(activity.getString(R.string.home_main_prompt)), bubbles(activity));
    }
}
