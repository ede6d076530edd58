package com.belviren.core.internal.dialogmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.belviren.core.api.audio.IAudioStream;
import com.belviren.core.api.lmtt.LmttMode;
import com.belviren.core.api.manifest.services.BackgroundServices;
import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.contacts.FakeContactsProvider;
import com.belviren.core.internal.debug.TestWrapper;
import com.belviren.core.internal.debug.UttsProvider;
import com.belviren.core.internal.debug.actions.AudioFileUtt;
import com.belviren.core.internal.debug.actions.TextUtt;
import com.belviren.core.internal.lmtt.LmttController;
import com.belviren.core.internal.vlservice.BackgroundServicesImpl;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.VLVoconManagerImpl;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconController;
import com.belviren.sdk.recognition.VLRecognitionErrors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recognition turns through the program's DialogFlow, SDK recognizer and Vocon chain (the engine stand-in decodes
 * with pocketsphinx): speech, typed text and automation utterances reach the ResolveContact handler.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogFlowRecognitionTest {
    /**
     * Each listener call is stored as the method name plus its first argument. The list is
     * synchronized because the test thread reads it while listener calls add to it.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        FakeContactsProvider contacts = FakeContactsProvider.install();
        contacts.add(1, "John Smith", StructuredName.CONTENT_ITEM_TYPE, "John Smith", "John", "Smith");
        contacts.add(1, "John Smith", Phone.CONTENT_ITEM_TYPE, "555-0101", String.valueOf(Phone.TYPE_MOBILE), null);
        // with the embedded terms accepted Vocon loads for the language; the program's own upload fills its slots
        BelvirenAndroidCore.getTermsManager().setTermsStateEmbedded(true);
        LmttController.getInstance().updateContent(LmttMode.EMBEDDED);
        // Blocks until Vocon holds the contact, so no turn starts against an empty slot.
        uploadToVocon();
        DialogFlow.getInstance().initFlow(RuntimeEnvironment.getApplication(), (DialogFlowListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {DialogFlowListener.class}, (proxy, method, args) -> {
                    // Builds entries such as "showDialogFlowStateChange IDLE", which waitFor then
                    // looks for.
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    // A proxy that returns null for a primitive return type throws. Boolean and
                    // long methods therefore get false and 0; all other methods get null.
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == long.class ? 0L : null;
                }), null, null);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Undoes the per-test settings, ends any open turn, and waits for Vocon to go idle, so the
        // next test's setup does not meet a busy engine.
        TestWrapper.unsetExecuteFromAutomationTests();
        BelvirenAndroidCore.setRecognitionMode(null);
        ShadowAudioRecord.clearSource();
        DialogFlow.getInstance().cancelTurn();
        DialogFlow.getInstance().finishDialog();
        waitForVocon();
    }

    private static void waitForVocon() throws InterruptedException {
        VoconController vocon = ((VLVoconManagerImpl) VLSdk.getInstance().getVoconManager()).getVoconController();
        long end = System.currentTimeMillis() + 30000;
        // Gives up after 30 s without failing, and tearDown goes on anyway.
        while (vocon.getState() != VoconController.State.IDLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Runs the services the program starts, as the system would, until Vocon has loaded and holds the contacts
     * (an upload that comes before the load fails; the load asks for its empty slots again).
     */
    public static void uploadToVocon(String... names) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VoconController vocon = ((VLVoconManagerImpl) VLSdk.getInstance().getVoconManager()).getVoconController();
        // The en-US contacts slot file. It only grows beyond zero bytes once an upload has written
        // to it.
        File slot = new File(app.getDir("vocon_slots_en-US", Context.MODE_PRIVATE), "ContactsContext.dat");
        ServiceController<BackgroundServices> service = null;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Delivers every service start the program has requested so far.
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                // A service that stopped itself is gone, so a new one is created for the next
                // intent.
                if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                    service = Robolectric.buildService(BackgroundServices.class).create();
                }
                service.withIntent(intent).startCommand(0, 1);
            }
            // Done only when the slot holds the names, Vocon is idle, and no embedded upload is
            // still pending that would rewrite the slot.
            if (slot.length() > 0 && vocon.getState() == VoconController.State.IDLE && holds(slot, names)
                    && (service == null || embeddedUploadsDone(service.get()))) {
                return;
            }
        }
        // After 60 s this fails unless the slot was written after all.
        assertTrue("contacts uploaded to Vocon", slot.length() > 0 && holds(slot, names));
    }

    /** The service has no embedded upload queued or running (a later one would read the contacts again). */
    private static boolean embeddedUploadsDone(BackgroundServices service) throws Exception {
        // Reads private fields by reflection, so renaming either field breaks this check.
        Field impl = BackgroundServices.class.getDeclaredField("mBackgroundServices");
        impl.setAccessible(true);
        Field inProgress = BackgroundServicesImpl.class.getDeclaredField("mEmbeddedUpdateInProgress");
        inProgress.setAccessible(true);
        return !inProgress.getBoolean(impl.get(service));
    }

    private static boolean holds(File slot, String... names) throws IOException {
        // Looks for the names as plain text in the slot decoded as UTF-8. With no names given, any
        // slot passes.
        String terms = new String(Files.readAllBytes(slot.toPath()), "UTF-8");
        for (String name : names) {
            if (!terms.contains(name)) {
                return false;
            }
        }
        return true;
    }

    private void waitFor(String call) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!calls.contains(call) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(call + " in " + calls, calls.contains(call));
    }

    private void assertCallAction() throws InterruptedException {
        assertCallAction("Call John Smith");
    }

    private void assertCallAction(String userText) throws InterruptedException {
        waitFor("showDialogFlowStateChange IDLE");
        // the program's handler finds the one phone of the named contact and dials it
        Intent call = null;
        for (long end = System.currentTimeMillis() + 30000; call == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            // Moving the clock 100 ms on each pass lets the delayed dial run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the dial actions wait a little
            call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The only phone of contact 1 must be dialed.
        assertTrue(String.valueOf(call), call != null && Intent.ACTION_CALL.equals(call.getAction())
                && "tel:555-0101".equals(call.getDataString()));
        // The shown text is compared exactly, so the lowercase automation utterance must come back
        // as "Call John Smith".
        assertTrue(calls.toString(), calls.contains("showUserText " + userText));
    }

    /** The samples of a recording in the test resources' audio folder. */
    public static short[] speech(String name) throws IOException {
        InputStream in = DialogFlowRecognitionTest.class.getResourceAsStream("/audio/" + name + ".raw");
        // Two bytes per sample, read big-endian by DataInputStream; for example, 32000 available
        // bytes give 16000 samples.
        short[] samples = new short[in.available() / 2];
        DataInputStream data = new DataInputStream(in);
        for (int i = 0; i < samples.length; i++) {
            samples[i] = data.readShort();
        }
        return samples;
    }

    /** The microphone hears the samples, then the stream ends (or, with none, silence goes on). */
    private static void microphoneHears(final short[] samples) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int position;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // With no samples, every read reports a full buffer, so the recording never ends
                // on its own.
                if (samples == null) {
                    return sizeInShorts;
                }
                // Once the samples are used up, reads return 0.
                int count = Math.min(sizeInShorts, samples.length - position);
                System.arraycopy(samples, position, audioData, offsetInShorts, count);
                position += count;
                return count;
            }
        });
    }

    @Test
    public void speechFromTheMicrophoneReachesTheHandler() throws Exception {
        microphoneHears(speech("call_john_smith"));
        assertTrue(DialogFlow.getInstance().startUserFlow((IAudioStream) null));
        assertCallAction();
    }

    @Test
    public void typedTextGivesTheSameAction() throws Exception {
        assertTrue(DialogFlow.getInstance().startUserFlow("Call John Smith", null));
        assertCallAction();
    }

    @Test
    public void aFirstNameCallsTheOneContactWithIt() throws Exception {
        // the upload gave Vocon the contact's names; the one match is dialed as the full name is
        assertTrue(DialogFlow.getInstance().startUserFlow("Call John", null));
        assertCallAction("Call John");
    }

    @Test
    public void automationTextUtteranceRunsATurn() throws Exception {
        TestWrapper.setExecuteFromAutomationTests();
        UttsProvider.getInstance().addUtt(new TextUtt("call john smith"));
        // With the automation flag set, the queued utterance is used instead of the microphone.
        assertTrue(DialogFlow.getInstance().startUserFlow((IAudioStream) null));
        assertCallAction();
    }

    @Test
    public void typedTextOutsideTheGrammarIsNoMatch() throws Exception {
        assertTrue(DialogFlow.getInstance().startUserFlow("Call the office", null));
        waitFor("showError " + VLRecognitionErrors.ERROR_NO_MATCH);
        // No log from the contact handler shows that the turn ended before contact resolution.
        assertTrue(ShadowLog.getLogsForTag("ResolveContactHandler").isEmpty());
    }

    @Test
    public void speechInCloudModeCannotReachTheServer() throws Exception {
        BelvirenAndroidCore.setRecognitionMode(RecognitionMode.CLOUD);
        microphoneHears(speech("call_john_smith"));
        assertTrue(DialogFlow.getInstance().startUserFlow((IAudioStream) null));
        waitFor("showError " + VLRecognitionErrors.ERROR_NETWORK);
        assertTrue(ShadowLog.getLogsForTag("ResolveContactHandler").isEmpty());
    }

    @Test
    public void speechOutsideTheGrammarIsNoMatch() throws Exception {
        BelvirenAndroidCore.setRecognitionMode(RecognitionMode.EMBEDDED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hi_galaxy.raw");
        // Copied from the resources to a file because AudioFileUtt takes a path.
        Files.copy(getClass().getResourceAsStream("/audio/hi_galaxy.raw"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        TestWrapper.setExecuteFromAutomationTests();
        UttsProvider.getInstance().addUtt(new AudioFileUtt(file.getPath()));
        assertTrue(DialogFlow.getInstance().startUserFlow((IAudioStream) null));
        // the decoder's best path through the grammar scores far below the phone loop: the confidence rejects it
        waitFor("showError " + VLRecognitionErrors.ERROR_NO_MATCH);
        assertTrue(ShadowLog.getLogsForTag("ResolveContactHandler").isEmpty());
    }

    @Test
    public void cancelDuringRecognitionEndsTheTurnAsCancelled() throws Exception {
        // Endless input keeps the recognizer listening until the cancel arrives.
        microphoneHears(null);
        assertTrue(DialogFlow.getInstance().startUserFlow((IAudioStream) null));
        waitFor("onASRRecorderOpened");
        // Cancels only after the recorder has opened, so the cancel interrupts a running
        // recognition rather than coming before it.
        DialogFlow.getInstance().cancelTurn();
        waitFor("onRecoCancelled");
        assertTrue(DialogFlow.getInstance().isIdle());
        assertTrue(ShadowLog.getLogsForTag("ResolveContactHandler").isEmpty());
    }
}
