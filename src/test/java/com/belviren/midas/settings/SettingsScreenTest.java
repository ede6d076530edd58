package com.belviren.midas.settings;

import static com.belviren.midas.gui.ConversationActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.core.internal.ota.OtaManager;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.gui.ConversationActivity;
import com.belviren.midas.gui.ConversationActivityTest;
import com.belviren.midas.gui.FirstRunTest;
import com.belviren.midas.settings.twopane.AdvancedFragment;
import com.belviren.midas.settings.twopane.SettingsDataFragment;
import com.belviren.midas.settings.twopane.SettingsScreenTwoPane;
import com.belviren.midas.social.SocialAccountActivity;
import com.belviren.midas.util.SocialUtils;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.VLOtaUpdatesManagerImpl;
import com.belviren.sdk.internal.VLVoconManagerImpl;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconController;
import com.belviren.sdk.internal.settings.Language;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings as the conversation screen opens them: their pages, language packs, server data and social accounts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private ActivityController<ConversationActivity> conversation;

    @Before
    public void firstRunDone() {
        FirstRunTest.firstRunDone();
    }

    @After
    public void end() throws Exception {
        if (conversation != null) {
            conversation.pause().stop().destroy();
        }
        FirstRunTest.endTermsWork();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds, sets up and then idles, so work posted during creation has already run when the
     * activity is returned.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Consumes the started intent; a second call returns the next one, or null if none
        // followed.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static SettingsScreenTwoPane pages(int headline) {
        return start(SettingsScreenTwoPane.class, new Intent(RuntimeEnvironment.getApplication(), SettingsScreenTwoPane.class)
                .putExtra(SettingsScreenTwoPane.EXTRA_HEADLINE, headline));
    }

    private static Fragment page(SettingsScreenTwoPane pages) {
        // The page sits in the data fragment's child fragment manager, not the activity's.
        SettingsDataFragment data = (SettingsDataFragment) pages.getFragmentManager().findFragmentById(R.id.settings_data);
        return data.getChildFragmentManager().findFragmentById(R.id.settings_page);
    }

    /** Taps a preference where its list shows it. */
    private static void tap(View root, Preference preference) {
        ListView list = (ListView) root.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compared by identity, because the adapter's items are the Preference objects
            // themselves.
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        // Reached only when the preference has no row in the list.
        fail(preference.getKey() + " is not shown");
    }

    /** Whether the SDK still holds a page's file status refresh: it takes one at a time and refuses the next. */
    private static boolean refreshPending() throws Exception {
        // Reads a private field by name; renaming it in the SDK makes this throw
        // NoSuchFieldException.
        Field listener = VLOtaUpdatesManagerImpl.class.getDeclaredField("filesInfoUpdateListener");
        listener.setAccessible(true);
        return ((AtomicReference<?>) listener.get(VLSdk.getInstance().getOtaUpdatesManager())).get() != null;
    }

    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so the texts reflect the adapter's current
            // data.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theConversationsMenuKeyOpensTheSettingsAndTheirPages() {
        conversation = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        idle();
        conversation.get().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        SettingsScreen settings = start(SettingsScreen.class, next(conversation.get(), SettingsScreen.class));
        assertEquals(Arrays.asList(string(R.string.settings_language_dialogtitle), string(R.string.settings_wakeup_secured),
                string(R.string.advaced_lower)), texts(settings.getListView(), android.R.id.title));
        // The screen's static field must hold the very preference the screen shows.
        assertSame(settings.findPreference("wakeup_secured"), SettingsScreen.wakeupSecured);

        tap(settings.getListView().getRootView(), settings.findPreference("advanced"));
        SettingsScreenTwoPane pages = start(SettingsScreenTwoPane.class, next(settings, SettingsScreenTwoPane.class));
        assertTrue(page(pages) instanceof AdvancedFragment);
        assertEquals(string(R.string.advaced_lower),
                ((TextView) pages.findViewById(R.id.settings_path).findViewById(R.id.fragment_description)).getText().toString());
        // the headlines switch the page; back from a page returns to the settings
        ListView headlines = ((ListFragment) pages.getFragmentManager().findFragmentById(R.id.settings_header)).getListView();
        // Headline 0 is expected to open the language page.
        headlines.performItemClick(null, 0, 0);
        idle();
        assertTrue(page(pages) instanceof SettingsLanguageDownloadScreenFragment);
        pages.onBackPressed();
        assertTrue(pages.isFinishing());
    }

    @Test
    public void theLanguagePageListsTheCoresPacksAndDownloadsOne() throws Exception {
        // no server: the core's file status can't be refreshed, so no pack is offered and US English stays selected
        SettingsScreenTwoPane pages = pages(SettingsScreenTwoPane.HEADLINE_LANGUAGE);
        View page = page(pages).getView();
        // listview2 holds the packs that can be downloaded, listview1 the installed ones or a
        // placeholder row.
        assertEquals(0, ((ListView) page.findViewById(R.id.listview2)).getAdapter().getCount());
        assertEquals(Arrays.asList("No language pack is downloaded"), texts((ListView) page.findViewById(R.id.listview1), R.id.downloaded_lang));
        ((ListView) page.findViewById(R.id.listview1)).performItemClick(null, 0, 0); // the placeholder row does nothing
        assertEquals(Language.UNITED_STATES_ENGLISH, LanguageSettings.getLanguage());
        assertFalse(pages.isFinishing());

        // the server's files configuration (its SET_FILES_CONFIG action) offers the German pack
        StringBuilder config = new StringBuilder("<VLConfig><Setting n=\"base_url\" v=\"http://localhost/ota\"/>");
        for (String file : new String[] {"vocon_linguistic", "vocon_linguistic_mp3", "vocon_model", "vocon_grammar",
                "vocon_dict_apps", "vocon_dict_contacts", "vocon_dict_wuw", "vocon_params"}) {
            config.append("<Setting n=\"").append(file).append("\" l=\"de-DE\" v=\"2\" c=\"").append(file)
                    .append("\" p=\"de/").append(file).append("\"/>");
        }
        assertTrue(VLSdk.getInstance().getOtaUpdatesManager().startOtaUpdate(config.append("</VLConfig>").toString(),
                Language.UNITED_STATES_ENGLISH));
        // the second page asks once the first page's refresh is answered
        waitUntil(() -> OtaManager.getInstance().listVoconLanguages().size() == 2 && !refreshPending());
        // Reopened so that the new page reads the updated language list.
        pages = pages(SettingsScreenTwoPane.HEADLINE_LANGUAGE);
        page = page(pages).getView();
        final ListView available = (ListView) page.findViewById(R.id.listview2);
        // The available list fills asynchronously after the page opens.
        waitUntil(() -> available.getAdapter().getCount() == 1);
        // The pack is listed by its name in its own language.
        String german = Locale.GERMANY.getDisplayName(Locale.GERMANY);
        assertEquals(Arrays.asList(german), texts(available, R.id.lang_name));

        View row = available.getAdapter().getView(0, null, available);
        row.findViewById(R.id.downloadOrCancel).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress).getVisibility());
        // Three seconds of main-looper time let the download finish and both lists refresh.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        ListView installed = (ListView) page.findViewById(R.id.listview1);
        assertEquals(Arrays.asList(german), texts(installed, R.id.downloaded_lang));
        assertEquals(0, available.getAdapter().getCount());

        installed.performItemClick(null, 0, 0);
        assertEquals(Language.GERMAN, LanguageSettings.getLanguage());
        assertTrue(pages.isFinishing());
        // Put back so nothing after this runs with German selected.
        LanguageSettings.setLanguage(Language.UNITED_STATES_ENGLISH);
    }

    private static void eraseServerData() {
        AdvancedFragment advanced = (AdvancedFragment) page(pages(SettingsScreenTwoPane.HEADLINE_ADVANCED));
        tap(advanced.getView(), advanced.findPreference("erase_server_data"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.settings_erase_server_data_confirm),
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void erasingServerDataWithNoServerReportsTheFailure() throws Exception {
        Settings.setString("uuid", "speaker-1"); // the id the server knows the user by
        eraseServerData();
        waitUntil(() -> string(R.string.settings_erase_server_data_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theServersAnswerToTheEraseDecidesWhatIsShown() throws Exception {
        // One answer per request, in order: an error response, then an empty body. A third request
        // would throw in the handler.
        final List<String> answers = new ArrayList<String>(Arrays.asList(
                "<Response><Error><Code>12</Code><Message>Unknown speaker</Message></Error></Response>", ""));
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/voicepad/deletepersonaldata", exchange -> {
            byte[] body = answers.remove(0).getBytes("UTF-8");
            // -1 sends no body for the empty answer; otherwise the length is fixed up front.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Settings.setString("SERVER_NAME", "127.0.0.1:" + server.getAddress().getPort());
            Settings.setString("uuid", "speaker-1");
            eraseServerData();
            // The error response is reported as a failure, while the empty 200 answer that follows
            // counts as done.
            waitUntil(() -> string(R.string.settings_erase_server_data_failed).equals(ShadowToast.getTextOfLatestToast()));
            eraseServerData();
            waitUntil(() -> string(R.string.settings_erase_server_data_done).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void socialAccountsWithTheStandInAreNotSignedInAndASignedInOneSignsOut() {
        Settings.setBoolean("facebook_account", true);
        Settings.setString("facebook_account_name", "Ann");
        AdvancedFragment advanced = (AdvancedFragment) page(pages(SettingsScreenTwoPane.HEADLINE_ADVANCED));
        Preference twitter = advanced.findPreference("twitter_account");
        assertEquals(string(R.string.settings_login_twitter), twitter.getTitle());
        assertEquals(string(R.string.settings_click_to_login_twitter), twitter.getSummary());
        Preference facebook = advanced.findPreference("facebook_account");
        assertEquals(string(R.string.settings_logged_in_as) + " Ann", facebook.getTitle());

        tap(advanced.getView(), twitter);
        Intent login = next(advanced.getActivity(), SocialAccountActivity.class);
        // This extra carries an int, not an Intent.
        assertEquals(4, login.getIntExtra(Intent.EXTRA_INTENT, 0));
        assertTrue(start(SocialAccountActivity.class, login).isFinishing());
        assertEquals(string(R.string.social_not_signed_in, string(R.string.settings_login_twitter)),
                ShadowToast.getTextOfLatestToast());
        assertFalse(Settings.getBoolean("twitter_account", false));

        tap(advanced.getView(), facebook);
        assertTrue(start(SocialAccountActivity.class, next(advanced.getActivity(), SocialAccountActivity.class)).isFinishing());
        assertFalse(Settings.getBoolean("facebook_account", false));
        assertEquals(null, Settings.getString("facebook_account_name", null));
    }

    @Test
    public void aSocialUpdateRequestAsksToSignInFirst() throws Exception {
        // typed text is parsed with the grammar the embedded recognizer loads
        final VoconController vocon = ((VLVoconManagerImpl) VLSdk.getInstance().getVoconManager()).getVoconController();
        waitUntil(() -> vocon.getState() == VoconController.State.IDLE);
        // Voice prompts are turned off for this run.
        Settings.setBoolean("use_voice_prompt", false);
        conversation = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_MAIN)
                .putExtra(Intent.EXTRA_TEXT, "update my twitter status")).setup();
        final ConversationActivity activity = conversation.get();
        final Intent[] started = new Intent[1];
        // the intent goes out a second after the prompt
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertEquals(SocialAccountActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(4, started[0].getIntExtra(Intent.EXTRA_INTENT, 0));
        // The flag travels as the string "true", not as a boolean.
        assertEquals("true", started[0].getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(SocialUtils.UpdateType.TWITTER_ONLY, SocialUtils.getUpdateType());
        assertEquals(string(R.string.core_social_login_to_twitter_msg), ConversationActivityTest.lastBubble(activity));

        // with no sign-in service here the update is given up
        assertTrue(start(SocialAccountActivity.class, started[0]).isFinishing());
        // Giving up clears the pending update type.
        assertEquals(null, SocialUtils.getUpdateType());
    }
}
