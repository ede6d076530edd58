package com.belviren.midas.gui;

import static com.belviren.midas.gui.ConversationActivityTest.lastBubble;
import static com.belviren.midas.gui.ConversationActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.contacts.FakeContactsProvider;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.DialogFlowRecognitionTest;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.nlu.VLActionListParcelable;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.ServiceManager;
import com.belviren.midas.gui.timer.TimerManager;
import com.belviren.midas.gui.widgets.ChoiceListWidget;
import com.belviren.midas.gui.widgets.ContactDetailWidget;
import com.belviren.midas.gui.widgets.MusicPlayerBottomWidget;
import com.belviren.midas.gui.widgets.MusicWidget;
import com.belviren.midas.gui.widgets.TimerWidget;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.VLVoconManagerImpl;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconController;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.VLAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Requests typed into the launcher screen about the device's contacts, applications, music, navigation and timer.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRequestsTest {
    private ActivityController<ConversationActivity> controller;
    private ConversationActivity activity;

    @Before
    public void launch() throws Exception {
        FirstRunTest.firstRunDone();
        Settings.setBoolean("use_voice_prompt", false);
        // a turn that asks a question listens, and hears nothing: the microphone's stream ends
        ConversationActivityTest.microphoneHears(null);
        Context context = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(ConversationActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        activity = controller.get();
        // typed text is parsed with the grammar the embedded recognizer loads; speech goes to it too
        BelvirenAndroidCore.setRecognitionMode(RecognitionMode.EMBEDDED);
        VoconController vocon = ((VLVoconManagerImpl) VLSdk.getInstance().getVoconManager()).getVoconController();
        waitUntil(() -> vocon.getState() == VoconController.State.IDLE);
    }

    @After
    public void close() throws Exception {
        DialogFlow.getInstance().cancelDialog();
        controller.pause().stop().destroy();
        FirstRunTest.endTermsWork();
        ShadowAudioRecord.clearSource();
        BelvirenAndroidCore.setRecognitionMode(null);
    }

    /** A request typed into the launcher screen, run to the end of its turn (and of its actions' delays). */
    private void typed(String request) throws Exception {
        controller.pause().newIntent(new Intent(activity, ConversationActivity.class).putExtra(Intent.EXTRA_TEXT, request))
                .resume();
        waitUntil(() -> DialogFlow.getInstance().isIdle());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The user's next turn in the dialog's field (as recognized words). */
    private static void said(String words) throws Exception {
        assertTrue(DialogFlow.getInstance().startUserFlow(words, null));
        waitUntil(() -> DialogFlow.getInstance().isIdle());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The contacts, also in the embedded recognizer's slot through the uploads the terms' acceptance starts. */
    private static FakeContactsProvider contacts(String... names) throws Exception {
        FakeContactsProvider contacts = FakeContactsProvider.install();
        for (int i = 0; i < names.length; i++) {
            String[] name = names[i].split(" ");
            contacts.add(i + 1, names[i], StructuredName.CONTENT_ITEM_TYPE, names[i], name[0], name[1]);
            contacts.add(i + 1, names[i], Phone.CONTENT_ITEM_TYPE, "555-010" + (i + 1), String.valueOf(Phone.TYPE_MOBILE), null);
            contacts.add(i + 1, names[i], Email.CONTENT_ITEM_TYPE, name[0].toLowerCase() + "@example.com",
                    String.valueOf(Email.TYPE_HOME), null);
        }
        ServiceManager.getInstance().startLocalServices();
        DialogFlowRecognitionTest.uploadToVocon();
        return contacts;
    }

    private static VLAction action(VVSActionKey key, String... params) {
        Action action = new Action();
        action.setName(key.getKey());
        for (int i = 0; i < params.length; i += 2) {
            action.addParameter(params[i], params[i + 1], null);
        }
        return action;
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
    public void aContactsNumberIsShownThenAnotherOfHisDetails() throws Exception {
        contacts("John Smith");

        typed("what is John Smith's number");
        View widget = lastContent();
        assertTrue(widget instanceof ContactDetailWidget);
        assertEquals(Arrays.asList("John Smith", "555-0101"), texts(widget));

        // the next turn (in the lookup's field) goes on with the same contact
        said("and his email");
        assertEquals(Arrays.asList("John Smith", "john@example.com"), texts(lastContent()));
    }

    @Test
    public void oneOfSeveralContactsIsChosenByItsPlace() throws Exception {
        contacts("John Smith", "John Parker");

        typed("show me John's number");
        View widget = lastContent();
        assertTrue(widget instanceof ChoiceListWidget);
        assertEquals(2, texts(widget).size());

        said("the second one");
        String second = texts(widget).get(1);
        assertEquals(Arrays.asList(second, second.equals("John Smith") ? "555-0101" : "555-0102"), texts(lastContent()));
    }

    @Test
    public void anUnknownContactIsTold() throws Exception {
        contacts("John Smith");
        DialogFlow.getInstance().handleActionList(new VLActionListParcelable(Arrays.<VLAction>asList(
                action(VVSActionKey.CONTACT_LOOKUP, "Name", "Anna Bell", "Query", "email")), "what is anna bell's email"));
        waitUntil(() -> DialogFlow.getInstance().isIdle());

        assertEquals(activity.getString(R.string.core_contact_not_found, "Anna Bell"), lastBubble(activity));
    }

    @Test
    public void aContactsHomeNumbersAreToldAsHomePhoneNumbers() throws Exception {
        Settings.setBoolean("use_voice_prompt", true);
        FakeContactsProvider contacts = contacts("John Smith");
        contacts.add(1, "John Smith", Phone.CONTENT_ITEM_TYPE, "555-0201", String.valueOf(Phone.TYPE_HOME), null);
        contacts.add(1, "John Smith", Phone.CONTENT_ITEM_TYPE, "555-0202", String.valueOf(Phone.TYPE_HOME), null);
        DialogFlow.getInstance().handleActionList(new VLActionListParcelable(Arrays.<VLAction>asList(
                action(VVSActionKey.CONTACT_LOOKUP, "Name", "John Smith", "Query", "hpn")), "what is john smith's home number"));

        // the count of his home numbers is spoken
        ConversationActivityTest.speaks("I found 2 home phone numbers for John Smith.", true);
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

        typed("open calculator");

        assertEquals(new ComponentName("com.example.calc", "com.example.calc.Main"), nextStartedActivity().getComponent());
    }

    @Test
    public void anUnknownAppIsToldAndTheAppsAreOffered() throws Exception {
        installLauncherApp("com.example.calc", "Calculator");

        typed("open zzz");

        assertEquals(activity.getString(R.string.core_car_tts_NO_APPMATCH_DEMAND), lastBubble(activity));
        assertTrue(lastContent() instanceof ChoiceListWidget);
        assertTrue(texts(lastContent()).contains("Calculator"));
        assertEquals(null, nextStartedActivity());
    }

    @Test
    public void oneOfSeveralMatchingAppsIsOpenedByATap() throws Exception {
        installLauncherApp("com.example.calc", "Calculator");
        installLauncherApp("com.example.cal", "Calendar");

        typed("open cal");
        View widget = lastContent();
        assertTrue(widget instanceof ChoiceListWidget);
        assertEquals(2, texts(widget).size());
        ((ViewGroup) widget).getChildAt(texts(widget).indexOf("Calendar")).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("com.example.cal", nextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void navigatingHomeGoesToTheHomeAddressOfTheSettings() throws Exception {
        Settings.setString("car_nav_home_address", "1 Main Street, Springfield");

        typed("navigate home");

        assertEquals(activity.getString(R.string.core_navigate_home), lastBubble(activity));
        Intent navigation = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("google.navigation:q=1%20Main%20Street%2C%20Springfield", navigation.getDataString());
    }

    @Test
    public void navigatingHomeSaidWithoutAHomeAddressAsksToSetIt() throws Exception {
        Settings.setString("car_nav_home_address", "");

        // said this time: the microphone hears the recording, the embedded recognizer decodes it with the grammar
        ConversationActivityTest.microphoneHears("navigate_home");
        activity.findViewById(R.id.btn_idle_kitkat).performClick();
        waitUntil(() -> activity.getString(R.string.core_nav_home_prompt_shown).equals(lastBubble(activity))
                && DialogFlow.getInstance().isIdle());
        assertEquals(null, nextStartedActivity());
    }

    @Test
    public void aTimerCountsDownAndNotifiesWhenTheTimeIsUp() throws Exception {
        typed("set a timer for 5 seconds");

        View timer = lastContent();
        assertTrue(timer instanceof TimerWidget);
        // two of the five seconds have gone by
        assertEquals(Arrays.asList("0", "0", ":", "0", "0", ":", "0", "3"), texts(timer));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(null, shadowOf(notifications).getNotification(TimerManager.TIMER_NOTI_ID));

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("0", texts(timer).get(7));
        assertEquals(activity.getString(R.string.timer_notification_time_up), shadowOf(notifications)
                .getNotification(TimerManager.TIMER_NOTI_ID).extras.getString(Notification.EXTRA_TEXT));
    }

    /** The device's media provider: its songs. */
    public static class FakeMediaProvider extends ContentProvider {
        private final MatrixCursor songs = new MatrixCursor(new String[] {MediaStore.Audio.Media.TITLE});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, uri);
            String like = selectionArgs[0].replace("%", "").toLowerCase();
            MatrixCursor found = new MatrixCursor(projection);
            for (songs.moveToFirst(); !songs.isAfterLast(); songs.moveToNext()) {
                if (songs.getString(0).toLowerCase().contains(like)) {
                    found.addRow(new Object[] {songs.getString(0)});
                }
            }
            return found;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            songs.addRow(new Object[] {values.getAsString(MediaStore.Audio.Media.TITLE)});
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static void songs(String... titles) {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        FakeMediaProvider media = Robolectric.buildContentProvider(FakeMediaProvider.class).create(info).get();
        for (String title : titles) {
            ContentValues song = new ContentValues();
            song.put(MediaStore.Audio.Media.TITLE, title);
            media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        }
    }

    @Test
    public void aSongOfTheMediaProviderIsPlayedThroughTheMediaIntent() throws Exception {
        songs("Yesterday Once More", "Yesterday", "Let It Be");

        typed("play Yesterday");

        Intent play = nextStartedActivity();
        assertEquals(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH, play.getAction());
        assertEquals("Yesterday", play.getStringExtra(SearchManager.QUERY));
        assertTrue(lastContent() instanceof MusicWidget);
        // the player at the bottom of the conversation comes up once the music app reports that it plays
        ViewGroup dialog = (ViewGroup) activity.findViewById(R.id.dialog_full_container);
        View player = dialog.getChildAt(dialog.getChildCount() - 1);
        assertTrue(player instanceof MusicPlayerBottomWidget && !player.isShown());
        activity.sendBroadcast(new Intent("com.sec.android.music.musicservicecommnad.mediainfo").putExtra("isPlaying", true));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(player.isShown());
    }

    @Test
    public void aSongThatIsNotThereIsNotPlayed() throws Exception {
        songs("Let It Be");

        typed("play Yesterday");

        assertEquals(null, nextStartedActivity());
        assertEquals(activity.getString(R.string.core_car_tts_NO_APPMATCH_DEMAND), lastBubble(activity));
    }
}
