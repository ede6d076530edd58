package com.belviren.midas.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.contacts.FakeContactsProvider;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.nlu.VLActionListParcelable;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.gui.ControlFragment.ControlState;
import com.belviren.midas.gui.widgets.ButtonWidget;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.VLVoconManagerImpl;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconController;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.sdk.vocon.VLVoconManagerSlotTerminal;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdate;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdateCallback;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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
        assertEquals(ConversationActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(ConversationActivity.class, launch).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
        FirstRunTest.endTermsWork();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> bubbles() {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.dialog_scroll_content);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof DialogBubble) {
                texts.add(((DialogBubble) content.getChildAt(i)).getText());
            }
        }
        return texts;
    }

    private View lastContent() {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.dialog_scroll_content);
        return content.getChildAt(content.getChildCount() - 2); // the buffer stays last
    }

    private static VLAction action(VVSActionKey key, String... params) {
        Action action = new Action();
        action.setName(key.getKey());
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
        assertEquals(Collections.singletonList(activity.getString(R.string.home_main_prompt)), bubbles());
    }

    /** Answers a call request, as the contact handlers do. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** The microphone hears the recorded samples, then the stream ends. */
    private static void microphoneHears(String recording) throws IOException {
        DataInputStream in = new DataInputStream(ConversationActivityTest.class.getResourceAsStream("/audio/" + recording + ".raw"));
        final short[] samples = new short[in.available() / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = in.readShort();
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int position;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                int count = Math.min(sizeInShorts, samples.length - position);
                System.arraycopy(samples, position, audioData, offsetInShorts, count);
                position += count;
                return count;
            }
        });
    }

    /** The embedded recognizer, with the contact in its slot. */
    static void embeddedRecognizerKnows(String contact) throws Exception {
        BelvirenAndroidCore.setRecognitionMode(RecognitionMode.EMBEDDED);
        BelvirenAndroidCore.getTermsManager().setTermsStateEmbedded(true);
        final VoconController vocon = ((VLVoconManagerImpl) VLSdk.getInstance().getVoconManager()).getVoconController();
        waitUntil(() -> vocon.getState() == VoconController.State.IDLE);
        final List<String> slots = new ArrayList<String>();
        VLSdk.getInstance().getVoconManager().updateSlots(new VLVoconManagerSlotsUpdateCallback() {
            public void onStarted() {
            }

            public void onError() {
                slots.add("error");
            }

            public void onCancelled() {
                slots.add("cancelled");
            }

            public void onFinished(Collection<VLVoconManagerSlotTerminal> added, Collection<VLVoconManagerSlotTerminal> removed) {
                slots.add("done");
            }
        }, new VLVoconManagerSlotsUpdate("contacts_slot", true, Language.UNITED_STATES_ENGLISH,
                Collections.singletonList(new VLVoconManagerSlotTerminal(17, contact)),
                Collections.<VLVoconManagerSlotTerminal>emptyList()));
        waitUntil(() -> slots.contains("done"));
    }

    @Test
    public void aMicTapRunsASpeechTurnAndShowsBothSides() throws Exception {
        embeddedRecognizerKnows("John Smith");
        FakeContactsProvider contacts = FakeContactsProvider.install();
        contacts.add(1, "John Smith", StructuredName.CONTENT_ITEM_TYPE, "John Smith", "John", "Smith");
        contacts.add(1, "John Smith", Phone.CONTENT_ITEM_TYPE, "555-0101", String.valueOf(Phone.TYPE_MOBILE), null);
        Settings.setBoolean("use_voice_prompt", false);

        try {
            microphoneHears("call_john_smith");
            activity.findViewById(R.id.btn_idle_kitkat).performClick();
            // the app's ResolveContact handler finds the contact's one phone and dials it
            Intent[] call = new Intent[1];
            waitUntil(() -> (call[0] != null || (call[0] = shadowOf(activity).getNextStartedActivity()) != null)
                    && ConversationActivity.getControlFragment().getControlFragmentState() == ControlState.IDLE);
            assertEquals(Arrays.asList(activity.getString(R.string.home_main_prompt), "Call John Smith"), bubbles());
            assertEquals("tel:555-0101", call[0].getDataString());
        } finally {
            ShadowAudioRecord.clearSource();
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
                bubbles());
        View widget = lastContent();
        assertTrue(widget instanceof ButtonWidget);
        assertEquals(activity.getString(R.string.core_search_web_label_button),
                ((Button) widget.findViewById(R.id.widget_button)).getText().toString());
        assertSame(widget, ConversationActivity.getLatestWidget());
        assertEquals(ControlState.IDLE, ConversationActivity.getControlFragment().getControlFragmentState());
    }

    @Test
    public void aTextRequestForTheEditorWaitsInAnEditableBubble() {
        Intent request = new Intent(activity, ConversationActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "call mom").putExtra(ConversationActivity.PRESENT_EDITOR, true);
        controller.pause().newIntent(request).resume();
        idle();

        View last = lastContent();
        assertTrue(last instanceof DialogBubble);
        assertEquals(DialogBubble.BubbleType.USER, ((DialogBubble) last).getType());
        assertEquals("call mom", ((DialogBubble) last).getText());
        assertTrue(((DialogBubble) last).isReplaceAvailable());
        assertTrue(DialogFlow.getInstance().isIdle());
    }

    @Test
    public void backWhileListeningCancelsTheTurnAndReturnsToIdle() throws Exception {
        embeddedRecognizerKnows("John Smith");
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInShorts / 16); // silence, without end, as fast as a 16 kHz microphone gives it
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInShorts;
            }
        });
        try {
            View mic = activity.findViewById(R.id.btn_idle_kitkat);
            mic.performClick();
            waitUntil(() -> ConversationActivity.getControlFragment().getControlFragmentState() == ControlState.ASR_LISTENING);
            assertFalse(mic.isShown());

            activity.onBackPressed();
            waitUntil(() -> DialogFlow.getInstance().isIdle());
            idle();
            assertFalse(activity.isFinishing());
            assertEquals(ControlState.IDLE, ConversationActivity.getControlFragment().getControlFragmentState());
            assertTrue(mic.isShown());
            assertEquals(1, bubbles().size());
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void rotatingToLandscapeUsesTheLandscapeControl() {
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(landscape);
        idle();

        ControlFragment control = ConversationActivity.getControlFragment();
        assertTrue(control instanceof LandRegularControlFragment);
        assertTrue(activity.findViewById(R.id.btn_idle_kitkat_land).isShown());
        assertFalse(activity.findViewById(R.id.regular_control_view).isShown());
        // the conversation stays
        assertEquals(Collections.singletonList(activity.getString(R.string.home_main_prompt)), bubbles());
    }
}
