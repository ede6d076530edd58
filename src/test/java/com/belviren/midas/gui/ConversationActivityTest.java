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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belviren.core.internal.dialogmanager.vvs.VVSDispatcher;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.nlu.VLActionListParcelable;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.gui.ControlFragment.ControlState;
import com.belviren.midas.gui.widgets.ButtonWidget;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.VLAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    /** A handler that offers a button, as the web-search handlers do. */
    public static class OffersAButton extends VVSActionHandler {
        @Override
        public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
            super.executeAction(action, listener);
            listener.showWidget(WidgetUtil.WidgetKey.ShowButton, null, action.getParamValue("Label"), null);
            return false;
        }
    }

    @Test
    public void aTurnShowsTheUserWordsTheAnswerAndTheHandlersWidget() {
        // the core's handlers are registered at the start; this one shows a widget
        VVSActionKey offer = new VVSActionKey("OfferAButton");
        VVSDispatcher.registerHandler(offer, OffersAButton.class);
        // answers are shown, not spoken: no speech engine runs here
        Settings.setBoolean("use_voice_prompt", false);
        String question = "how far is the moon";
        DialogFlow.getInstance().handleActionList(new VLActionListParcelable(Arrays.asList(
                action(VVSActionKey.SHOW_SYSTEM_TURN, "Message", "About 384,000 km."),
                action(offer, "Label", "Search the web")), question));
        idle();

        assertEquals(Arrays.asList(activity.getString(R.string.home_main_prompt), question, "About 384,000 km."),
                bubbles());
        View widget = lastContent();
        assertTrue(widget instanceof ButtonWidget);
        assertEquals("Search the web", ((Button) widget.findViewById(R.id.widget_button)).getText().toString());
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
    public void backWhileTheMicStartsCancelsTheTurnAndReturnsToIdle() {
        View mic = activity.findViewById(R.id.btn_idle_kitkat);
        mic.performClick();
        assertEquals(ControlState.ASR_GETTING_READY, ConversationActivity.getControlFragment().getControlFragmentState());
        assertFalse(mic.isShown());

        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(ControlState.IDLE, ConversationActivity.getControlFragment().getControlFragmentState());
        assertTrue(mic.isShown());
        assertTrue(DialogFlow.getInstance().isIdle());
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
