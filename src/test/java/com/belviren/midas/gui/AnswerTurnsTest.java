package com.belviren.midas.gui;

import static com.belviren.midas.gui.ConversationActivityTest.lastBubble;
import static com.belviren.midas.gui.ConversationActivityTest.started;
import static com.belviren.midas.gui.ConversationActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.core.facade.CoreRegistrar;
import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.nlu.VLActionListParcelable;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.JPCMAWeatherLookupHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.JPWeatherLookupHandler;
import com.belviren.midas.gui.widgets.ButtonWidget;
import com.belviren.midas.gui.widgets.ClockWidget;
import com.belviren.midas.gui.widgets.WeatherWidget;
import com.belviren.midas.gui.widgets.WolframAlphaWidget;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.VLVoconManagerImpl;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconController;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.stubs.ServicesServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Questions, weather and world time typed on the conversation screen, answered by the services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTurnsTest {
    private ActivityController<ConversationActivity> controller;
    private ConversationActivity activity;
    private ServicesServer server;

    @Before
    public void launch() throws Exception {
        // Each test gets a new server, and its address goes into the settings before the activity
        // is built, so the app's service requests reach it.
        server = new ServicesServer();
        Settings.setString("SERVICES_HOST_NAME", server.getHostAndPort());
        Settings.setBoolean("use_voice_prompt", false); // answers shown, not spoken, but where a test listens
        FirstRunTest.firstRunDone();
        Context context = RuntimeEnvironment.getApplication();
        // Built from the launcher intent, as when the app is started from the home screen.
        controller = Robolectric.buildActivity(ConversationActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        activity = controller.get();
        idle();
        // typed words are recognized against the grammar the embedded recognizer loads
        BelvirenAndroidCore.setRecognitionMode(RecognitionMode.EMBEDDED);
        VoconController vocon = ((VLVoconManagerImpl) VLSdk.getInstance().getVoconManager()).getVoconController();
        // No request is typed until the embedded recognizer is idle with its grammar loaded.
        waitUntil(() -> vocon.getState() == VoconController.State.IDLE);
    }

    @After
    public void close() throws Exception {
        // Torn down in the reverse order of launch.
        controller.pause().stop().destroy();
        FirstRunTest.endTermsWork();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The words typed as a request, as another app hands them to the conversation screen; waits for the answer. */
    private void ask(String words) throws Exception {
        // Pause, new intent, resume is how another app hands text to the running screen.
        // EXTRA_TEXT carries the request.
        controller.pause().newIntent(new Intent(activity, ConversationActivity.class).putExtra(Intent.EXTRA_TEXT, words))
                .resume();
        idle();
        // The flow being idle means the answer has been shown.
        waitUntil(() -> DialogFlow.getInstance().isIdle());
    }

    private List<View> content() {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.dialog_scroll_content);
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < content.getChildCount(); i++) {
            views.add(content.getChildAt(i));
        }
        return views;
    }

    /**
     * Returns the last view of the type in display order, or null if there is none.
     */
    private <W extends View> W lastWidget(Class<W> type) {
        W found = null;
        for (View view : content()) {
            if (type.isInstance(view)) {
                found = type.cast(view);
            }
        }
        return found;
    }

    /**
     * Only direct TextView children are read, not nested ones.
     */
    static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) group.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    private static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, fromToday);
        // The US locale keeps the date digits ASCII whatever the device locale is. Forecasts are
        // keyed by this date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    @Test
    public void weatherRequestShowsTheStoredForecastAndSpeaksIt() throws Exception {
        // Only this test speaks, since setUp turns the voice prompt off.
        Settings.setBoolean("use_voice_prompt", true);
        server.addForecast("Boston", day(0), "Sunny", 1, 20, 11);
        server.addForecast("Boston", day(1), "Rain", 18, 15, 9);
        // Unlike ask, this waits for the widget rather than for the flow to go idle.
        controller.pause().newIntent(new Intent(activity, ConversationActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "what's the weather in boston tomorrow")).resume();
        waitUntil(() -> lastWidget(WeatherWidget.class) != null);

        assertEquals("Tomorrow in Boston: Rain, high 15°, low 9°.", lastBubble(activity));
        WeatherWidget widget = lastWidget(WeatherWidget.class);
        assertEquals("Boston", ((TextView) widget.findViewById(R.id.weather_location)).getText().toString());
        // The bubble words only the requested day, while the widget lists every stored day.
        assertEquals(Arrays.asList(day(0) + ": Sunny, 20° / 11°", day(1) + ": Rain, 15° / 9°"),
                texts((ViewGroup) widget.findViewById(R.id.weather_days)));
        ConversationActivityTest.speaks("Tomorrow in Boston: Rain, with a high of 15 degrees and a low of 9 degrees.", true);
    }

    @Test
    public void weatherForAPlaceTheServiceDoesNotKnowGetsTheFailurePrompt() throws Exception {
        server.addForecast("Boston", day(0), "Sunny", 1, 20, 11);
        // Only Boston is known to the server, so the failure prompt is shown with no widget.
        ask("what's the weather in atlantis");

        assertEquals(activity.getString(R.string.core_weather_no_results), lastBubble(activity));
        assertNull(lastWidget(WeatherWidget.class));
    }

    @Test
    public void weatherThatComesWithTheActionIsShownWithoutARequest() throws Exception {
        // The raw response travels inside the action, so the server is not asked. Its only
        // forecast is for today.
        Action action = new Action();
        action.setName(VVSActionKey.ONE_ROUND_WEATHER_LOOKUP.getKey());
        action.addParameter("Location", "Oslo", null);
        action.addParameter("RawVCSResponse", "<WeatherResponse><WeatherLocation Location=\"Oslo\"/><Forecasts>"
                + "<Forecast ForecastDate=\"" + day(0) + "\" WeatherText=\"Snow\" TempMax=\"-2\" TempMin=\"-8\"/>"
                + "</Forecasts></WeatherResponse>", null);
        DialogFlow.getInstance().handleActionList(new VLActionListParcelable(Collections.singletonList(action), "oslo"));
        waitUntil(() -> DialogFlow.getInstance().isIdle());

        assertEquals("Today in Oslo: Snow, high -2°, low -8°.", lastBubble(activity));
        assertEquals("Oslo", ((TextView) lastWidget(WeatherWidget.class).findViewById(R.id.weather_location)).getText().toString());
    }

    @Test
    public void chinesePhonesWordTheForecastByItsCmaWeatherKind() throws Exception {
        // a Chinese phone registers the CMA lookup for weather requests
        CoreRegistrar.registerHandler(VVSActionKey.WEATHER_LOOKUP, JPCMAWeatherLookupHandler.class);
        // Handler registration outlives the test, so the default lookup is registered again even
        // on failure.
        try {
            server.setCurrentCondition("Beijing", 5, "Light rain");
            server.addForecast("Beijing", day(0), "Light rain", 7, 8, 2);
            ask("what's the weather in beijing");
        } finally {
            CoreRegistrar.registerHandler(VVSActionKey.WEATHER_LOOKUP, JPWeatherLookupHandler.class);
        }
        // The sentence carries the current temperature (5) and the day's high (8).
        assertEquals("Today: rain, 5 degrees now and up to 8 degrees.", lastBubble(activity));
    }

    /** The hour and minute the clock shows, in minutes of the day. */
    private int clockMinutes() throws Exception {
        String time = ((TextView) lastWidget(ClockWidget.class).findViewById(R.id.clock_time)).getText().toString();
        Calendar shown = Calendar.getInstance();
        // Parsed with the activity's time format; only the hour and minute are used.
        shown.setTime(DateFormat.getTimeFormat(activity).parse(time));
        return shown.get(Calendar.HOUR_OF_DAY) * 60 + shown.get(Calendar.MINUTE);
    }

    @Test
    public void timeInTwoCitiesDiffersByTheirZonesOffset() throws Exception {
        ask("what time is it in paris");
        assertEquals("paris", ((TextView) lastWidget(ClockWidget.class).findViewById(R.id.clock_location)).getText().toString());
        int paris = clockMinutes();
        ask("what time is it in tokyo");
        int tokyo = clockMinutes();

        long now = System.currentTimeMillis();
        // The offset is taken at the current instant, so daylight time counts: Tokyo at +9 h and
        // Paris at +1 h gives 480 minutes.
        int offset = (TimeZone.getTimeZone("Asia/Tokyo").getOffset(now) - TimeZone.getTimeZone("Europe/Paris").getOffset(now)) / 60000;
        // floorMod keeps the result in 0..1439 when Tokyo has passed midnight: 04:00 (240) minus
        // 20:00 (1200) is -960, which becomes 480.
        int shown = Math.floorMod(tokyo - paris, 24 * 60);
        assertTrue(shown == offset || shown == offset + 1); // a minute may pass between the requests

        ask("what time is it in atlantis");
        assertEquals("I don't know the time in atlantis.", lastBubble(activity));
    }

    @Test
    public void questionShowsTheStoredAnswer() throws Exception {
        // The short answer goes to the bubble. Each pair is a title and a text, and the widget
        // lists them all in order.
        server.addAnswer("Who wrote Hamlet?", "William Shakespeare",
                new String[] {"Result", "William Shakespeare (1564-1616)"},
                new String[] {"Basic information", "tragedy, about 1600"});
        ask("who wrote hamlet");

        assertEquals("William Shakespeare", lastBubble(activity));
        WolframAlphaWidget widget = lastWidget(WolframAlphaWidget.class);
        assertEquals(Arrays.asList("Result", "William Shakespeare (1564-1616)", "Basic information", "tragedy, about 1600"),
                texts((ViewGroup) widget.findViewById(R.id.wolfram_content_container)));
    }

    @Test
    public void questionWithoutAnAnswerOffersTheWebSearch() throws Exception {
        ask("who wrote the odyssey");

        assertEquals(activity.getString(R.string.core_qa_tts_NO_ANS_WEB_SEARCH), lastBubble(activity));
        TextView button = (TextView) lastWidget(ButtonWidget.class).findViewById(R.id.widget_button);
        assertEquals(activity.getString(R.string.core_search_web_label_button), button.getText().toString());

        // a tap on the button searches the web for the question
        button.performClick();
        Intent search = started();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("https://www.google.com/search?q=Who%20wrote%20the%20odyssey", search.getDataString());
    }
}
