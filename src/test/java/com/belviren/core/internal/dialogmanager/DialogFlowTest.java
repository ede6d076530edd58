package com.belviren.core.internal.dialogmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belviren.core.api.audio.IAudioStream;
import com.belviren.core.facade.CoreRegistrar;
import com.belviren.core.internal.dialogmanager.actions.ExecuteIntentAction;
import com.belviren.core.internal.dialogmanager.actions.SendMessageAction;
import com.belviren.core.internal.nlu.VLActionListParcelable;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.gui.ConversationActivityTest;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.VLAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import android.telephony.SmsManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * Turns through the started application's DialogFlow, with the handlers and actions that the application registers.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogFlowTest {
    /**
     * Each listener call is recorded as its method name plus its argument list, e.g.
     * "showBelvirenText[Hello there]", and the assertions match these exact strings.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * When true, shouldProcessActionList answers true and the registered handlers then do not run
     * the list.
     */
    private boolean clientTakesActions;
    /**
     * One instance is shared by every test, so tearDown cancels the dialog to keep a turn from
     * reaching the next test.
     */
    private final DialogFlow flow = DialogFlow.getInstance();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Object methods are answered here and not recorded, so the flow can hash or compare the
        // listener without adding entries to calls.
        DialogFlowListener listener = (DialogFlowListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DialogFlowListener.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "listener";
                    }
                    calls.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
                    // Boolean methods answer false, except onInterceptStartReco, which always
                    // answers true, and shouldProcessActionList while clientTakesActions is set.
                    if (method.getReturnType() == boolean.class) {
                        return method.getName().equals("onInterceptStartReco")
                                || clientTakesActions && method.getName().equals("shouldProcessActionList");
                    }
                    // A null for a primitive long return would throw a NullPointerException when
                    // unboxed, so 0L is returned.
                    return method.getReturnType() == long.class ? 0L : null;
                });
        flow.initFlow(app, listener, null, null);
    }

    @After
    public void tearDown() {
        flow.cancelDialog();
    }

    /**
     * Parameters come as name/value pairs: ("SpeakMessage", "Message", "Hello there") gives one
     * parameter, Message=Hello there. An odd count throws on the last name.
     */
    private static VLAction action(String name, String... params) {
        Action action = new Action();
        action.setName(name);
        for (int i = 0; i < params.length; i += 2) {
            action.addParameter(params[i], params[i + 1], null);
        }
        return action;
    }

    private void run(VLAction... actions) {
        flow.handleActionList(new VLActionListParcelable(Arrays.asList(actions), "user text"));
        // Work the flow posts to the main looper has run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spokenMessageReachesItsHandlerAndTheTtsEngine_unknownActionSkipped() throws Exception {
        // The unknown action comes first, and skipping it must not stop the rest of the list.
        run(action("NoSuchAction"), action("SpeakMessage", "Message", "Hello there"));

        assertTrue(calls.contains("showBelvirenText[Hello there]"));
        ConversationActivityTest.speaks("Hello there", false);
    }

    @Test
    public void emptyActionListReportsNoAction_clientMayTakeTheActionsOver() {
        // An empty list produces onResultsNoAction and no handler call.
        run();
        assertTrue(calls.contains("onResultsNoAction"));

        // From here the listener takes the list, so the handler never shows the text.
        clientTakesActions = true;
        run(action("SpeakMessage", "Message", "Not for the handler"));
        assertFalse(calls.contains("showBelvirenText[Not for the handler]"));
    }

    @Test
    public void setConfigAppliesTheServersDynamicConfiguration() {
        run(action("SetConfig", "Config", "<VLConfig><Setting n=\"configType\" v=\"DynamicConfig\"/>"
                + "<Setting n=\"multi.widget.client.collapse\" v=\"4\" t=\"int\"/>"
                + "<Setting n=\"web_search_engine\" v=\"Bing\"/></VLConfig>"));

        assertEquals(4, Settings.getInt("multi.widget.client.collapse", 0));
        assertEquals("Bing", Settings.getString("web_search_engine", null));
    }

    @Test
    public void emergencyCallStartsTheCallIntent() {
        run(action("EmergencyCall"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app's intent action waits for a cover

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals(Uri.fromParts("tel", "911", null), started.getData());
    }

    @Test
    public void sendMessageActionSendsAnSms() {
        // This is queued outside any action list, and idle() runs it.
        CoreRegistrar.getAction(DMActionType.SEND_MESSAGE, SendMessageAction.class)
                .addresses(Collections.singletonList("5551234")).message("On my way").queue();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", sms.getDestinationAddress());
        assertEquals("On my way", sms.getText());
    }

    @Test
    public void regulatorHoldsRecognitionStartUntilResumed_cancelTurnAbortsQueuedTask() {
        final List<ResumeControl> held = new ArrayList<ResumeControl>();
        // The regulator keeps every control without resuming it, so the task stays blocked until
        // the test calls resume().
        DialogFlowTaskRegulator regulator = (type, control) -> held.add(control);
        flow.registerTaskRegulator(DialogFlowTaskRegulator.EventType.RECOGNITION_START, regulator);
        try {
            run(action("Listen"));
            assertEquals(1, held.size());
            assertFalse(calls.contains("onInterceptStartReco"));

            held.get(0).resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(calls.contains("onInterceptStartReco"));

            // Both lists are reset so that the second half sees only the new turn, and held.get(0)
            // is that turn's control.
            calls.clear();
            held.clear();
            assertTrue(flow.startUserFlow((IAudioStream) null));
            shadowOf(Looper.getMainLooper()).idle();
            CoreRegistrar.getAction(DMActionType.EXECUTE_INTENT, ExecuteIntentAction.class)
                    .intent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com"))).queue();
            // The turn is cancelled before the held start is resumed. Neither the recognition
            // start nor the queued intent may run after that.
            flow.cancelTurn();
            held.get(0).resume();
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(calls.contains("onInterceptStartReco"));
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(flow.isIdle());
        } finally {
            // The flow is a singleton, so the regulator would otherwise stay registered for later
            // tests.
            flow.unregisterTaskFlowRegulator(DialogFlowTaskRegulator.EventType.RECOGNITION_START, regulator);
        }
    }
}
