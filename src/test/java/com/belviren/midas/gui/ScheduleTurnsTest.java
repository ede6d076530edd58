package com.belviren.midas.gui;

import static com.belviren.midas.gui.ConversationActivityTest.lastBubble;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.schedule.FakeCalendarProvider;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.gui.widgets.ChoiceListWidget;
import com.belviren.midas.gui.widgets.ScheduleSingleWidget;
import com.belviren.midas.samsungutils.utils.memo.FakeMemoApp;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.VLVoconManagerImpl;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Memo, task, alarm and schedule requests typed into the conversation screen. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTurnsTest {
    private ActivityController<ConversationActivity> controller;
    private ConversationActivity activity;

    @Before
    public void launch() throws Exception {
        FirstRunTest.firstRunDone();
        Context context = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(ConversationActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        activity = controller.get();
        Settings.setBoolean("use_voice_prompt", false);
        // Typed requests go through the embedded recognizer, which must be idle before the first
        // turn.
        BelvirenAndroidCore.setRecognitionMode(RecognitionMode.EMBEDDED);
        final VoconController vocon = ((VLVoconManagerImpl) VLSdk.getInstance().getVoconManager()).getVoconController();
        waitUntil(() -> vocon.getState() == VoconController.State.IDLE);
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
        DialogFlow.getInstance().cancelDialog();
        // A test switches the dialog manager on; it is reset for the next test.
        Settings.setBoolean("USE_EDM", false);
        // Drops the input that microphoneHears set up.
        ShadowAudioRecord.clearSource();
        FirstRunTest.endTermsWork();
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 60 s limit; the final assert fails with the condition's value once time runs out.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // 100 ms of main-looper time per pass, with a real 10 ms sleep for the background
            // threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** The dialog manager on, as the program starts it when its setting is on; its prompts listen to silence. */
    private static void dialogManagerIsOn() throws Exception {
        // The prompts listen, so the microphone is set to hear nothing before the manager comes
        // on.
        ConversationActivityTest.microphoneHears(null);
        ConversationActivityTest.dialogManagerIsOn();
    }

    /** A request typed into the launcher screen, run until the dialog rests with a last bubble that starts so. */
    private void typed(String request, String answer) throws Exception {
        // Delivered as a new intent while paused, as a launcher passes the text; resume then runs
        // it.
        controller.pause().newIntent(new Intent(activity, ConversationActivity.class).putExtra(Intent.EXTRA_TEXT, request))
                .resume();
        // Matched on the start only, because the bubble can say more after the expected words.
        waitUntil(() -> DialogFlow.getInstance().isIdle() && lastBubble(activity).startsWith(answer));
    }

    /** An answer typed while a form listens, run until the dialog rests with a last bubble that starts so. */
    private void answer(String text, String answer) throws Exception {
        waitUntil(() -> DialogFlow.getInstance().isIdle());
        assertTrue(DialogFlow.getInstance().startUserFlow(text, null));
        waitUntil(() -> DialogFlow.getInstance().isIdle() && lastBubble(activity).startsWith(answer));
    }

    private List<View> content() {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.dialog_scroll_content);
        List<View> views = new ArrayList<View>();
        // The last child, the buffer, is left out.
        for (int i = 0; i < content.getChildCount() - 1; i++) { // the buffer stays last
            views.add(content.getChildAt(i));
        }
        return views;
    }

    /** The rows of the last list widget shown. */
    private List<String> lastList() {
        List<String> rows = new ArrayList<String>();
        for (View view : content()) {
            if (view instanceof ChoiceListWidget) {
                // Cleared at each list widget, so only the last one's rows remain.
                rows.clear();
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    rows.add(((TextView) ((ViewGroup) view).getChildAt(i)).getText().toString());
                }
            }
        }
        return rows;
    }

    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void aMemoIsSavedFoundByAWordAndDeleted() throws Exception {
        // The save needs mounted external storage with free blocks, here 100000 of each count.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        FakeMemoApp memoApp = FakeMemoApp.install();

        typed("memo buy some milk", activity.getString(R.string.core_car_tts_MEMO_SAVED));
        // The memo is counted again until it appears.
        waitUntil(() -> count(memoApp.memos()) == 1); // the memo application saves it a moment later
        Cursor memos = memoApp.memos();
        memos.moveToFirst();
        assertEquals("buy some milk", memos.getString(memos.getColumnIndex("strippedContent")));
        memos.close();

        // The answer starts with the request echoed back.
        typed("find my memo about milk", "Find my memo about milk");
        assertEquals(Collections.singletonList("buy some milk"), lastList());

        typed("delete memo milk", activity.getString(R.string.memo_delete_confirmation));
        assertEquals(0, count(memoApp.memos()));
    }

    @Test
    public void aMemoSearchThatFindsNothingSaysSo() throws Exception {
        FakeMemoApp.install();
        typed("find memo pizza", activity.getString(R.string.memo_none_found));
    }

    @Test
    public void oneOfSeveralMemosFoundIsPickedByItsPlaceAndDeleted() throws Exception {
        FakeMemoApp memoApp = FakeMemoApp.install();
        // Two of the three hold "milk", so the answer counts 2 and lists only those.
        memoApp.add("milk the cow", 2000);
        memoApp.add("buy some milk", 1000);
        memoApp.add("call the vet", 3000);
        ConversationActivityTest.microphoneHears(null); // the list's question listens, and hears nothing

        typed("delete memo milk", activity.getString(R.string.core_memo_multiple_found, "2"));
        assertEquals(Arrays.asList("milk the cow", "buy some milk"), lastList());
        // "the second one" picks "buy some milk", which leaves "milk the cow" and "call the vet".
        answer("the second one", activity.getString(R.string.memo_delete_confirmation));
        Cursor memos = memoApp.memos();
        List<String> left = new ArrayList<String>();
        while (memos.moveToNext()) {
            left.add(memos.getString(memos.getColumnIndex("strippedContent")));
        }
        memos.close();
        assertEquals(Arrays.asList("milk the cow", "call the vet"), left);
        // After the deletion the dialog is back in its main field.
        assertEquals("dm_main", DialogFlow.getInstance().getFieldID().toString());
    }

    @Test
    public void anAlarmIsSetThroughTheClockAndListed() throws Exception {
        dialogManagerIsOn();
        // "seven thirty am on weekdays" becomes hour 7, minute 30 and Monday to Friday.
        typed("set an alarm for seven thirty am on weekdays", "Set an alarm for 7:30 AM every weekday?");
        answer("yes", "Alarm set.");
        Intent alarm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(7, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals(Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY),
                alarm.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS));

        // the alarms the device tells of: its next alarm clock
        Calendar next = Calendar.getInstance();
        // Tomorrow at 6:00 with the seconds of now; the answer says only "6 AM" and the day's US
        // name.
        next.add(Calendar.DATE, 1);
        next.set(Calendar.HOUR_OF_DAY, 6);
        next.set(Calendar.MINUTE, 0);
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).setAlarmClock(
                new AlarmManager.AlarmClockInfo(next.getTimeInMillis(), null),
                PendingIntent.getBroadcast(activity, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE));
        String day = next.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US);
        typed("show my alarms", "Here are your alarms: 6 AM " + day + ".");
        assertEquals(1, lastList().size());
    }

    @Test
    public void theDialogManagerSwitchedOnWhileTheAppRunsLoadsWithTheNextTurn() throws Exception {
        ConversationActivityTest.microphoneHears(null);
        // Switched on after launch, so only the next turn loads it.
        Settings.setBoolean("USE_EDM", true);
        // the user taps the microphone and says nothing: the turn loads the dialog manager for the request that follows
        activity.findViewById(R.id.btn_idle_kitkat).performClick();
        ConversationActivityTest.dialogManagerHasLoaded();
        typed("set an alarm for seven thirty pm", "Set an alarm for 7:30 PM");
    }

    @Test
    public void aTaskIsAddedAndListed() throws Exception {
        FakeCalendarProvider calendar = FakeCalendarProvider.install();
        dialogManagerIsOn();
        typed("add a task buy milk", "Added the task buy milk.");
        assertEquals(1, count(calendar.tasks()));

        typed("show my tasks", "Your task: buy milk, due today.");
        assertTrue(lastList().get(0).startsWith("buy milk"));
    }

    @Test
    public void todaysScheduleShowsTheDaysEvents() throws Exception {
        FakeCalendarProvider calendar = FakeCalendarProvider.install();
        Calendar minute = Calendar.getInstance();
        minute.set(Calendar.SECOND, 0);
        minute.set(Calendar.MILLISECOND, 0);
        // Truncated to the minute, so the standup that starts now is still within the range asked.
        long now = minute.getTimeInMillis(); // the dialog manager asks from this minute to the end of the day
        calendar.addEvent(1, "standup", "room 4", now, now + 900000, "Ann");
        calendar.addEvent(2, "lunch", null, now + 20000, now + 3600000);
        // Two days on, outside today, so it is not shown.
        calendar.addEvent(3, "dentist", null, now + 2 * 86400000L, now + 2 * 86400000L + 3600000);
        dialogManagerIsOn();

        // The answer names the first event of the day.
        typed("what is on my schedule today", "You have standup at");
        List<String> titles = new ArrayList<String>();
        for (View view : content()) {
            if (view instanceof ScheduleSingleWidget) {
                titles.add(((TextView) view.findViewById(R.id.schedule_title)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("standup", "lunch"), titles);
    }
}
