package com.belviren.midas.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.nlu.VLActionListParcelable;
import com.belviren.core.internal.schedule.FakeCalendarProvider;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.dialogmanager.vvs.SamsungVVSActionKey;
import com.belviren.midas.gui.widgets.AddTaskWidget;
import com.belviren.midas.gui.widgets.ChoiceListWidget;
import com.belviren.midas.gui.widgets.ScheduleSingleWidget;
import com.belviren.midas.samsungutils.utils.memo.FakeMemoApp;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.VLAction;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Memo, task, alarm and schedule turns on the conversation screen. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTurnsTest {
    private ActivityController<ConversationActivity> controller;
    private ConversationActivity activity;

    @Before
    public void launch() {
        FirstRunTest.firstRunDone();
        Context context = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(ConversationActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        activity = controller.get();
        Settings.setBoolean("use_voice_prompt", false);
        idle();
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
        FirstRunTest.endTermsWork();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void turn(VLAction... actions) {
        DialogFlow.getInstance().handleActionList(new VLActionListParcelable(Arrays.asList(actions), ""));
        idle();
    }

    private static VLAction action(VVSActionKey key, String... params) {
        Action action = new Action();
        action.setName(key.getKey());
        for (int i = 0; i < params.length; i += 2) {
            action.addParameter(params[i], params[i + 1], null);
        }
        return action;
    }

    private List<View> content() {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.dialog_scroll_content);
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < content.getChildCount() - 1; i++) { // the buffer stays last
            views.add(content.getChildAt(i));
        }
        return views;
    }

    private String lastBubble() {
        String text = null;
        for (View view : content()) {
            if (view instanceof DialogBubble) {
                text = ((DialogBubble) view).getText();
            }
        }
        return text;
    }

    private View lastContent() {
        List<View> views = content();
        return views.get(views.size() - 1);
    }

    private static List<String> rows(View list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            rows.add(((TextView) ((ViewGroup) list).getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void aMemoIsSavedFoundByAWordAndDeleted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        FakeMemoApp memoApp = FakeMemoApp.install();

        turn(action(VVSActionKey.SHOW_COMPOSE_MEMO, "memo", "buy some milk"));
        assertEquals(activity.getString(R.string.core_car_tts_MEMO_SAVED), lastBubble());
        Cursor memos = memoApp.memos();
        assertTrue(memos.moveToFirst());
        assertEquals("buy some milk", memos.getString(memos.getColumnIndex("strippedContent")));
        memos.close();

        turn(action(VVSActionKey.SET_TURN_PARAMS, "ActionName", "MemoLookup"), action(VVSActionKey.SHOW_MEMO_LOOKUP, "Name", "milk"));
        assertTrue(lastContent() instanceof ChoiceListWidget);
        assertEquals(Arrays.asList("buy some milk"), rows(lastContent()));

        turn(action(VVSActionKey.SET_TURN_PARAMS, "ActionName", "MemoDelete"), action(VVSActionKey.SHOW_MEMO_LOOKUP, "Name", "milk"));
        assertEquals(activity.getString(R.string.memo_delete_confirmation), lastBubble());
        assertEquals(0, count(memoApp.memos()));
    }

    @Test
    public void aMemoSearchThatFindsNothingSaysSo() {
        FakeMemoApp.install();
        turn(action(VVSActionKey.SET_TURN_PARAMS, "ActionName", "MemoLookup"), action(VVSActionKey.SHOW_MEMO_LOOKUP, "Name", "pizza"));
        assertEquals(activity.getString(R.string.memo_none_found), lastBubble());
    }

    @Test
    public void anAlarmIsSetThroughTheClock() {
        turn(action(VVSActionKey.SHOW_CREATE_ALARM, "execute", "true", "time", "07:30", "days", "mon tue", "repeat", "true"));
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(7, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals(Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY), alarm.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS));
    }

    @Test
    public void aTaskIsAddedAndListed() {
        FakeCalendarProvider calendar = FakeCalendarProvider.install();
        turn(action(SamsungVVSActionKey.SHOW_CREATE_TASK, "execute", "true", "title", "buy milk", "date", "2026-12-09"));
        assertTrue(lastContent() instanceof AddTaskWidget);
        assertEquals(1, count(calendar.tasks()));

        turn(action(SamsungVVSActionKey.RESOLVE_TASK));
        turn(action(SamsungVVSActionKey.SHOW_TASKS, "choices", "{\"id\":[\"0\"]}"));
        assertTrue(lastContent() instanceof ChoiceListWidget);
        assertTrue(rows(lastContent()).get(0).startsWith("buy milk"));
    }

    @Test
    public void todaysScheduleShowsTheDaysEvents() {
        FakeCalendarProvider calendar = FakeCalendarProvider.install();
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 9, 9, 0, 0);
        long nine = day.getTimeInMillis();
        calendar.addEvent(1, "standup", "room 4", nine, nine + 900000, "Ann");
        calendar.addEvent(2, "lunch", null, nine + 3 * 3600000, nine + 4 * 3600000);
        calendar.addEvent(3, "tomorrow's dentist", null, nine + 24 * 3600000, nine + 25 * 3600000);

        turn(action(SamsungVVSActionKey.RESOLVE_APPOINTMENT, "rangeStart", "2026-12-09 00:00", "rangeEnd", "2026-12-09 23:59"));
        turn(action(SamsungVVSActionKey.SHOW_APPOINTMENTS_WIDGET, "choices", "{\"id\":[\"0\",\"1\"]}"));
        List<String> titles = new ArrayList<String>();
        for (View view : content()) {
            if (view instanceof ScheduleSingleWidget) {
                titles.add(((TextView) view.findViewById(R.id.schedule_title)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("standup", "lunch"), titles);
    }
}
