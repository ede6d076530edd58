package com.belviren.core.internal.dialogmanager.vvs.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.DialogFlowListener;
import com.belviren.core.internal.dialogmanager.WidgetFactory;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionEavesdropper;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.nlu.VLActionListParcelable;
import com.belviren.core.internal.settings.Settings;
import com.belviren.sdk.internal.vlservice.response.Action;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The web-search fallback through the started application's DialogFlow and its registered handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {
    private final DialogFlow flow = DialogFlow.getInstance();
    /**
     * Arguments of showBelvirenText, in order of the calls.
     */
    private final List<String> texts = new ArrayList<String>();
    /**
     * Each showWidget call as {key, data, feedbackListener}.
     */
    private final List<Object[]> widgets = new ArrayList<Object[]>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.setBoolean("use_voice_prompt", false); // prompts shown, not spoken: no TTS engine here
        DialogFlowListener listener = (DialogFlowListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DialogFlowListener.class}, (proxy, method, args) -> {
                    // This branch does not return, so the call falls through to the default value
                    // below.
                    if (method.getName().equals("showBelvirenText")) {
                        texts.add((String) args[0]);
                    } else if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    } else if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    Class<?> type = method.getReturnType();
                    // A null for a primitive return would throw when unboxed, so boolean methods
                    // get false and long methods get 0L.
                    return type == boolean.class ? (Object) false : type == long.class ? (Object) 0L : null;
                });
        // Widgets are recorded instead of shown, and the eavesdropper is ignored.
        flow.initFlow(app, listener, null, new WidgetFactory() {
            @Override
            public <T> void showWidget(WidgetUtil.WidgetKey key, WidgetDecorator decorator, T data,
                                       WidgetActionListener feedbackListener) {
                widgets.add(new Object[]{key, data, feedbackListener});
            }

            @Override
            public void setEavesdropper(WidgetActionEavesdropper eavesdropper) {
            }
        });
    }

    @After
    public void tearDown() {
        flow.cancelDialog();
    }

    private void run(String name, String param, String value) {
        Action action = new Action();
        action.setName(name);
        // A null param adds no parameter, as ExecuteUnknownDefSearch needs.
        if (param != null) {
            action.addParameter(param, value, null);
        }
        flow.handleActionList(new VLActionListParcelable(Collections.singletonList(action), "user text"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The browser intent that was started, once the app's intent action has run. */
    private Uri startedBrowser() {
        // Each call takes the next started activity, so it matches exactly one launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getData();
    }

    private void clickButton() {
        // Exactly one widget is expected: the search button, with its label as data.
        // handleIntent(null, null) stands for the click.
        assertEquals(1, widgets.size());
        assertEquals(WidgetUtil.WidgetKey.ShowButton, widgets.get(0)[0]);
        assertEquals("Search the web", widgets.get(0)[1]);
        ((WidgetActionListener) widgets.get(0)[2]).handleIntent(null, null);
    }

    @Test
    public void promptOffersTheSearch_answerYesAndButtonOpenTheEngineAtTheQuestion() {
        run("SearchWebPrompt", "Question", "tallest tree");
        assertTrue(texts.contains("I don't have an answer. Shall I search the web?"));

        // The answer carries no parameter, so the query comes from the earlier prompt. The space
        // in "tallest tree" is encoded as %20.
        run("ExecuteUnknownDefSearch", null, null);
        assertEquals(Uri.parse("https://www.google.com/search?q=tallest%20tree"), startedBrowser());

        // The prompt also showed the button, and clicking it opens the same URL.
        clickButton();
        assertEquals(Uri.parse("https://www.google.com/search?q=tallest%20tree"), startedBrowser());
    }

    @Test
    public void searchButtonUsesTheLanguagesEngine() {
        Settings.setString("web_search_engine", "Naver");
        run("ShowWebSearchButton", "Query", "서울 날씨");

        clickButton();
        // The non-ASCII query is compared in its Uri.encode form.
        assertEquals(Uri.parse("https://search.naver.com/search.naver?query=" + Uri.encode("서울 날씨")),
                startedBrowser());
    }

    @Test
    public void setTimerKeepsFractionalMinutes() {
        run("ShowSetTimerWidget", "Minutes", "1.5");
        assertEquals(WidgetUtil.WidgetKey.ShowSetTimerWidget, widgets.get(0)[0]);
        // 1.5 minutes is 1.5 × 60 × 1000 = 90000 ms. Whole minutes only would give 60000.
        assertEquals(90000L, widgets.get(0)[1]);
    }
}
