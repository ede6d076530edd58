package com.belviren.midas.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.core.internal.contacts.FakeContactsProvider;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.nlu.VLActionListParcelable;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.dialogmanager.vvs.SamsungVVSActionKey;
import com.belviren.midas.gui.widgets.ContactDetailWidget;
import com.belviren.midas.gui.widgets.OpenAppWidget;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.VLAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** Requests for the device's contacts, applications, music, navigation and timer, from the conversation screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRequestsTest {
    private ActivityController<ConversationActivity> controller;
    private ConversationActivity activity;

    @Before
    public void launch() {
        FirstRunTest.firstRunDone();
        Settings.setBoolean("use_voice_prompt", false);
        Context context = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(ConversationActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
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

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private void request(String text, VLAction... actions) throws Exception {
        DialogFlow.getInstance().handleActionList(new VLActionListParcelable(Arrays.asList(actions), text));
        waitUntil(() -> DialogFlow.getInstance().isIdle());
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

    private String lastBubble() {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.dialog_scroll_content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof DialogBubble) {
                return ((DialogBubble) content.getChildAt(i)).getText();
            }
        }
        return null;
    }

    private View lastContent() {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.dialog_scroll_content);
        return content.getChildAt(content.getChildCount() - 2); // the buffer stays last
    }

    private static List<String> texts(View widget) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < ((ViewGroup) widget).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) widget).getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aContactsNumberIsShown() throws Exception {
        FakeContactsProvider contacts = FakeContactsProvider.install();
        contacts.add(1, "John Smith", StructuredName.CONTENT_ITEM_TYPE, "John Smith", "John", "Smith");
        contacts.add(1, "John Smith", Phone.CONTENT_ITEM_TYPE, "555-0101", String.valueOf(Phone.TYPE_MOBILE), null);

        request("what is john smith's number", action(VVSActionKey.CONTACT_LOOKUP, "Name", "john smith", "Query", "pn"));

        View widget = lastContent();
        assertTrue(widget instanceof ContactDetailWidget);
        assertEquals(Arrays.asList("John Smith", "555-0101"), texts(widget));
    }

    /** The position of the list row of the label, or -1. */
    private static int row(View list, String label) {
        List<String> rows = texts(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).equals((i + 1) + ". " + label)) {
                return i;
            }
        }
        return -1;
    }

    private static void installLauncherApp(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    private static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openingAnAppStartsItsLauncherActivity() throws Exception {
        installLauncherApp("com.example.calc", "Calculator");

        request("open calculator", action(SamsungVVSActionKey.LAUNCH_APP, "SpokenForm", "calculator"));

        assertEquals(new ComponentName("com.example.calc", "com.example.calc.Main"), nextStartedActivity().getComponent());
    }

    @Test
    public void anUnknownAppIsToldAndTheAppsAreOffered() throws Exception {
        installLauncherApp("com.example.calc", "Calculator");

        request("open zzz", action(SamsungVVSActionKey.LAUNCH_APP, "SpokenForm", "zzz"));

        assertEquals(activity.getString(R.string.core_car_tts_NO_APPMATCH_DEMAND), lastBubble());
        assertTrue(lastContent() instanceof OpenAppWidget);
        assertTrue(row(lastContent(), "Calculator") >= 0);
        assertEquals(null, nextStartedActivity());
    }

    @Test
    public void oneOfSeveralMatchingAppsIsOpenedByATap() throws Exception {
        installLauncherApp("com.example.calc", "Calculator");
        installLauncherApp("com.example.cal", "Calendar");

        request("open cal", action(SamsungVVSActionKey.LAUNCH_APP, "SpokenForm", "cal"));
        View widget = lastContent();
        assertTrue(widget instanceof OpenAppWidget);
        assertEquals(2, texts(widget).size());
        ((ViewGroup) widget).getChildAt(row(widget, "Calendar")).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("com.example.cal", nextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void navigatingHomeGoesToTheHomeAddressOfTheSettings() throws Exception {
        Settings.setString("car_nav_home_address", "1 Main Street, Springfield");

        request("navigate home", action(VVSActionKey.NAVIGATE_HOME));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(activity.getString(R.string.core_navigate_home), lastBubble());
        Intent navigation = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("google.navigation:q=1%20Main%20Street%2C%20Springfield", navigation.getDataString());
    }

    @Test
    public void navigatingHomeWithoutAHomeAddressAsksToSetIt() throws Exception {
        Settings.setString("car_nav_home_address", "");

        request("navigate home", action(VVSActionKey.NAVIGATE_HOME));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(activity.getString(R.string.core_nav_home_prompt_shown), lastBubble());
        assertEquals(null, nextStartedActivity());
    }
}
