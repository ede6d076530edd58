package com.belviren.core.internal.recognition.service;

import static com.belviren.midas.gui.ConversationActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.AttributionSource;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.PermissionChecker;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.speech.IRecognitionListener;
import android.speech.IRecognitionService;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.belviren.midas.gui.ConversationActivityTest;
import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.vlservice.ServiceEnableBootReceiver;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.VLVoconManagerImpl;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconController;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.vocon.VLVoconManagerSlotTerminal;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdate;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdateCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;

/** The app's speech recognition service, as another app uses it once the first run is done. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BelvirenVoiceRecognitionServiceTest.ShadowPermissionChecker.class)
public class BelvirenVoiceRecognitionServiceTest {
    /** Robolectric has no permission checker service: the caller holds a permission when this app is granted it. */
    @Implements(PermissionChecker.class)
    public static class ShadowPermissionChecker {
        @Implementation
        protected static int checkPermissionForPreflight(Context context, String permission, AttributionSource source) {
            // The caller counts as holding a permission when this app is granted it. Otherwise it
            // is hard denied.
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                    ? PermissionChecker.PERMISSION_GRANTED : PermissionChecker.PERMISSION_HARD_DENIED;
        }

        @Implementation
        protected static int checkPermissionAndStartDataDelivery(Context context, String permission,
                                                                 AttributionSource source, String message) {
            // Starting data delivery applies the same check, so a denial there also stops the
            // recognition.
            return checkPermissionForPreflight(context, permission, source);
        }

        @Implementation
        protected static void finishDataDelivery(Context context, String op, AttributionSource source) {
        }
    }

    /**
     * Filled by recognizer and slot callbacks and read by waitUntil polling, so every access goes
     * through the synchronized list.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void tearDown() {
        // Clears the recording and cancels any turn so that neither reaches the next test.
        ShadowAudioRecord.clearSource();
        DialogFlow.getInstance().cancelTurn();
    }

    /** The embedded recognizer is up, with the contact in its slot; the microphone hears the recording. */
    private void recognizerKnowsJohnSmithAndTheMicrophoneHearsHim() throws Exception {
        // The mode and the embedded terms are set before waiting for the controller to reach IDLE.
        BelvirenAndroidCore.setRecognitionMode(RecognitionMode.EMBEDDED);
        BelvirenAndroidCore.getTermsManager().setTermsStateEmbedded(true);
        final VoconController vocon = ((VLVoconManagerImpl) VLSdk.getInstance().getVoconManager()).getVoconController();
        waitUntil(() -> vocon.getState() == VoconController.State.IDLE);
        // Adds one terminal (17, "John Smith") and removes none. Waiting for onFinished makes sure
        // the slot holds the name before the microphone is used.
        VLSdk.getInstance().getVoconManager().updateSlots(new VLVoconManagerSlotsUpdateCallback() {
            public void onStarted() {
            }

            public void onError() {
            }

            public void onCancelled() {
            }

            public void onFinished(Collection<VLVoconManagerSlotTerminal> added, Collection<VLVoconManagerSlotTerminal> removed) {
                heard.add("slots");
            }
        }, new VLVoconManagerSlotsUpdate("contacts_slot", true, Language.UNITED_STATES_ENGLISH,
                Collections.singletonList(new VLVoconManagerSlotTerminal(17, "John Smith")),
                Collections.<VLVoconManagerSlotTerminal>emptyList()));
        waitUntil(() -> heard.contains("slots"));
        // Cleared so the final exact-list assertion sees only recognition events.
        heard.clear();

        ConversationActivityTest.microphoneHears("call_john_smith");
    }

    @Test
    public void afterTheFirstRunAnotherAppGetsTheWordsOfAnUtterance() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(context, BelvirenVoiceRecognitionService.class);
        // the service is off until the first run is done and terms are accepted; the boot turns it on then
        Settings.setBoolean("iux_complete", true);
        BelvirenAndroidCore.getTermsManager().setTermsStateCloud(true);
        // With the first run done and terms accepted, the boot receiver enables the service
        // component.
        new ServiceEnableBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                context.getPackageManager().getComponentEnabledSetting(component));

        recognizerKnowsJohnSmithAndTheMicrophoneHearsHim();
        // The shadow permission checker reads this grant for the caller.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent bind = new Intent(RecognitionService.SERVICE_INTERFACE).setComponent(component);
        // Binds by calling onBind directly and wraps the returned binder as the service interface.
        IRecognitionService service = IRecognitionService.Stub.asInterface(
                Robolectric.buildService(BelvirenVoiceRecognitionService.class, bind).create().get().onBind(bind));
        service.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US"), new IRecognitionListener.Stub() {
                    public void onReadyForSpeech(Bundle params) {
                        heard.add("ready");
                    }

                    public void onBeginningOfSpeech() {
                    }

                    public void onRmsChanged(float rmsdB) {
                    }

                    public void onBufferReceived(byte[] buffer) {
                    }

                    public void onEndOfSpeech() {
                        heard.add("end");
                    }

                    public void onError(int error) {
                        heard.add("error " + error);
                    }

                    public void onResults(Bundle results) {
                        heard.addAll(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
                    }

                    public void onPartialResults(Bundle results) {
                    }

                    public void onSegmentResults(Bundle results) {
                    }

                    public void onEndOfSegmentedSession() {
                    }

                    public void onLanguageDetection(Bundle results) {
                    }

                    public void onEvent(int eventType, Bundle params) {
                    }
                }, new AttributionSource.Builder(Process.myUid()).setPackageName(context.getPackageName()).build());

        // An error also ends the wait, so a failure reaches the exact assertion below instead of
        // timing out here.
        waitUntil(() -> heard.contains("Call John Smith") || heard.toString().contains("error"));
        // Waiting for the flow to go idle means any call it would start has started before the
        // activity check.
        waitUntil(() -> DialogFlow.getInstance().isIdle());
        // Order and content are exact: one result only, and no error entry.
        assertEquals(List.of("ready", "end", "Call John Smith"), heard);
        // the words only: the call was not made
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
