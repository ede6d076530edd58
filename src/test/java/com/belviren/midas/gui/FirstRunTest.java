package com.belviren.midas.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.belviren.core.internal.applications.ApplicationDataManager;
import com.belviren.core.internal.associatedservice.UiFocusManager;
import com.belviren.core.internal.terms.TermsManager;
import com.belviren.sdk.internal.ota.metadatadb.OtaMetadataDbProvider;
import com.belviren.midas.R;
import com.belviren.midas.iux.IUXManager;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.uifocus.UiFocusActivity;
import com.belviren.midas.util.PermissionRequestActivity;
import com.samsung.svoicetutorial.fork.FirstTimeAccessScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The start as the launcher runs it: first run (welcome, terms, tutorial), data check, relaunch. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void grantPermissions() {
        // Every test starts with all of the app's permissions granted. Tests that need one denied
        // take it away themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionRequestActivity.PERMISSIONS_SVOICE);
    }

    /** The screens a test started, destroyed after it (the conversation listens to the microphone's levels). */
    private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @After
    public void end() throws Exception {
        for (ActivityController<?> controller : started) {
            // Screens left alive would keep listening to the microphone into the next test.
            controller.destroy();
        }
        started.clear();
        endTermsWork();
    }

    /**
     * Accepting the terms starts the app-alias worker, which creates the SDK's OTA table; the SDK remembers that
     * in a static flag, which must not outlive this test's database.
     */
    public static void endTermsWork() throws Exception {
        // The worker thread is stopped and joined before the flag is reset. Otherwise it could set
        // the flag again afterwards.
        ApplicationDataManager.getInstance().deinit();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("AppDataMgrThread".equals(thread.getName())) {
                // The wait is capped at 5 seconds. The flag is reset even if the thread is still
                // running.
                thread.join(5000);
            }
        }
        Field tableCreated = OtaMetadataDbProvider.class.getDeclaredField("tableCreated");
        tableCreated.setAccessible(true);
        // The field is static, so the target object is null.
        tableCreated.setBoolean(null, false);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Work that setup posted, such as starting the next screen, runs before the caller checks.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // A null intent here throws before the class check. Each call takes one intent off the
        // queue.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Activity launch() {
        return start(ConversationActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void firstLaunchRunsWelcomeTermsAndTutorialToTheConversation() {
        Activity conversation = launch();
        // The first launch hands off to the welcome page and finishes.
        assertTrue(conversation.isFinishing());
        WelcomePage welcome = start(WelcomePage.class, next(conversation, WelcomePage.class));
        assertTrue(welcome.getSupportFragmentManager().findFragmentById(R.id.welcome_page_container) instanceof WelcomeFragment);
        welcome.findViewById(R.id.welcome_next_btn).performClick();
        FirstTimeAccessScreen terms = start(FirstTimeAccessScreen.class, next(welcome, FirstTimeAccessScreen.class));
        assertTrue(welcome.isFinishing());
        assertFalse(MidasSettings.isTOSAccepted());

        terms.findViewById(R.id.disclaimer_accept).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(TermsManager.getInstance().isTermsCloudAccepted());
        assertTrue(TermsManager.getInstance().isTermsEmbeddedAccepted());
        assertTrue(MidasSettings.isSamsungDisclaimerAccepted());
        // Accepting the terms stores version 1.
        assertEquals(1, MidasSettings.getInt("tos_accepted_version", 0));
        // accepting starts the local services: the cloud and embedded personal data uploads
        assertEquals("com.belviren.core.bgservices.action.UPDATE_CLOUD_CONTENT",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        assertTrue(terms.getSupportFragmentManager().findFragmentById(R.id.introduction_content)
                instanceof SVoiceTutorialScreenFragment);

        terms.findViewById(R.id.next_btn).performClick();
        assertTrue(IUXManager.isIUXComplete());
        assertTrue(terms.isFinishing());
        Activity main = start(ConversationActivity.class, next(terms, ConversationActivity.class));
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void missingPermissionIsRequestedAndGrantingItContinues() {
        firstRunDone();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity conversation = launch();
        assertTrue(conversation.isFinishing());
        Intent request = next(conversation, PermissionRequestActivity.class);
        // The request screen is started with permission type 1.
        assertEquals(1, request.getIntExtra("permission_type", 0));
        PermissionRequestActivity permissions = start(PermissionRequestActivity.class, request);
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.RECORD_AUDIO, asked[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The request code 1 and a result of granted play back the user's answer.
        permissions.onRequestPermissionsResult(1, asked, new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent back = next(permissions, ConversationActivity.class);
        // The flag keeps the relaunched conversation from checking permissions again.
        assertTrue(back.getBooleanExtra("skip_permission_checking", false));
        assertFalse(start(ConversationActivity.class, back).isFinishing());
    }

    @Test
    public void anInterruptedPermissionRequestDoesNotOpenTheConversation() {
        firstRunDone();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        PermissionRequestActivity permissions = start(PermissionRequestActivity.class,
                next(launch(), PermissionRequestActivity.class));
        shadowOf(permissions).clearNextStartedActivities();
        // Empty arrays are what the platform delivers when a request is interrupted. The screen
        // must then start nothing.
        permissions.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(shadowOf(permissions).getNextStartedActivity());
    }

    @Test
    public void aWelcomePageAfterTheWelcomeWasSeenShowsTheDisclaimer() {
        // The key, spaces included, must match the one the welcome page reads.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("welcome from conversation", false).commit();
        WelcomePage welcome = start(WelcomePage.class, new Intent());
        assertTrue(welcome.getSupportFragmentManager().findFragmentById(R.id.welcome_page_container)
                instanceof DisclaimerFragment);
    }

    @Test
    public void decliningTheTermsLeavesTheApp() {
        FirstTimeAccessScreen terms = start(FirstTimeAccessScreen.class, new Intent());
        terms.findViewById(R.id.disclaimer_decline).performClick();
        assertTrue(terms.isFinishing());
        assertFalse(MidasSettings.isTOSAccepted());
        assertNull(shadowOf(terms).getNextStartedActivity());
        // the next start begins the first run again
        next(launch(), WelcomePage.class);
    }

    /**
     * These are the states that a finished first run leaves. Tests call this before launching so
     * the conversation opens directly.
     */
    public static void firstRunDone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionRequestActivity.PERMISSIONS_SVOICE);
        TermsManager.getInstance().setTermsStateCloud(true);
        TermsManager.getInstance().setTermsStateEmbedded(true);
        MidasSettings.setSamsungDisclaimerAccepted(true);
        IUXManager.setIUXComplete(true);
        IUXManager.setIUXIntroRequired(false);
    }

    @Test
    public void laterLaunchGoesStraightToTheConversation() {
        firstRunDone();
        Activity conversation = launch();
        assertFalse(conversation.isFinishing());
        assertNull(shadowOf(conversation).getNextStartedActivity());
    }

    @Test
    public void startWithTheAskablePermissionsGrantedDoesNotAsk() {
        firstRunDone();
        // no messaging or dialing app here: the request screen never asks SEND_SMS or CALL_PHONE
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.SEND_SMS, android.Manifest.permission.CALL_PHONE);
        Activity conversation = launch();
        assertFalse(conversation.isFinishing());
        assertNull(shadowOf(conversation).getNextStartedActivity());
    }

    @Test
    public void backgroundDataOffAsksBeforeTheConversationAndThenTakesTheRequest() {
        firstRunDone();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With background data restricted, the conversation sends the data check before anything
        // else.
        shadowOf(cm).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        Activity conversation = start(ConversationActivity.class, new Intent(Intent.ACTION_MAIN)
                .putExtra(Intent.EXTRA_TEXT, "call mom").putExtra(ConversationActivity.PRESENT_EDITOR, true));
        DataCheckActivity check = start(DataCheckActivity.class, next(conversation, DataCheckActivity.class));
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent back = next(check, ConversationActivity.class);
        assertTrue(back.getBooleanExtra(DataCheckActivity.DIALOG_PROCESSED, false));
        Activity main = start(ConversationActivity.class, back);
        assertFalse(main.isFinishing());
        // the typed request made before the check waits in the user's bubble
        ViewGroup content = (ViewGroup) main.findViewById(R.id.dialog_scroll_content);
        // Child 1 is the user's bubble.
        assertEquals("call mom", ((DialogBubble) content.getChildAt(1)).getText());
    }

    /** Another voice app's UI focus broadcast (UiFocusManager's actions, with its package as id). */
    private static void otherVoiceApp(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(UiFocusManager.EXTRA_ID, "com.other.voice"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anotherVoiceAppWithTheUiFocusGetsTheFocusScreenUntilItAbandonsIt() {
        firstRunDone();
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.samsung.android.svoiceprovider";
        provider.packageName = "com.samsung.android.svoiceprovider";
        provider.name = "SVoiceProvider";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(provider);
        otherVoiceApp(UiFocusManager.ACTION_ACQUIRED_UIFOCUS);
        // The launch goes to the focus screen, not the conversation, while another app holds the
        // focus.
        UiFocusActivity focus = start(UiFocusActivity.class, next(launch(), UiFocusActivity.class));
        assertFalse(focus.isFinishing());
        focus.findViewById(R.id.micSvoice).performClick();
        // The mic tap disables its button and broadcasts the focus change as the last intent sent.
        assertFalse(focus.findViewById(R.id.micSvoice).isEnabled());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.belviren.midas.ACTION_UIFOCUS_CHANGED", sent.get(sent.size() - 1).getAction());

        otherVoiceApp(UiFocusManager.ACTION_ABANDONED_UIFOCUS);
        assertTrue(UiFocusManager.getInstance().hasUiFocus());
        // Once the other app abandons the focus, this app holds it and the focus screen closes.
        assertTrue(focus.isFinishing());
    }

    @Test
    public void aServerNotificationShowsOverTheConversationUntilAccepted() {
        firstRunDone();
        // a notification the server sent (SetConfig) that this client has not shown yet
        MidasSettings.setInt("notification_counter", 1);
        MidasSettings.setString("notification_content", "<AlertDialog exitOnDecline=\"false\" actionRequired=\"false\">"
                + "<type>Notification</type><version>7</version><Localized><en-US><StrRes name=\"text\">Service news.</StrRes>"
                + "<StrRes name=\"ok\">OK</StrRes></en-US></Localized><notificationText strRes=\"text\"/>"
                + "<positiveButtonText strRes=\"ok\"/></AlertDialog>");
        Activity conversation = launch();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Accepting stores the notification's version, "7" here.
        assertTrue(MidasSettings.isNotificationsAccepted("7"));
        assertFalse(conversation.isFinishing());
    }

    @Test
    public void aServerNotificationOfAnUnknownTypeIsSkipped() {
        firstRunDone();
        MidasSettings.setInt("notification_counter", 1);
        MidasSettings.setString("notification_content", "<AlertDialog exitOnDecline=\"false\" actionRequired=\"false\">"
                + "<type>Survey</type><version>8</version><Localized><en-US><StrRes name=\"text\">Take our survey.</StrRes>"
                + "</en-US></Localized><notificationText strRes=\"text\"/></AlertDialog>");
        // A type the client does not know shows no dialog and leaves the conversation open.
        assertFalse(launch().isFinishing());
    }

    @Test
    public void acceptingTheDisclaimerPopUpAfterTheTutorialOpensTheTerms() {
        firstRunDone();
        MidasSettings.setSamsungDisclaimerAccepted(false);
        // With the notifications accepted, the latest dialog is the disclaimer pop-up, not a
        // server notification.
        MidasSettings.setBoolean("all_notifications_accepted", true);
        Activity conversation = launch();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MidasSettings.isSamsungDisclaimerAccepted());
        next(conversation, FirstTimeAccessScreen.class);
    }

    @Test
    public void newTermsFromTheServerShowAsThePopUpAndAcceptedStoreTheirVersion() {
        firstRunDone();
        // Version 1 is accepted and the server's terms are version 2, so they count as new.
        MidasSettings.setInt("tos_accepted_version", 1);
        // terms newer than the accepted ones, in the server's config (SetConfig)
        MidasSettings.setInt("tos_notification_counter", 1);
        MidasSettings.setString("tos_notification_content", "<AlertDialog exitOnDecline=\"true\" actionRequired=\"true\">"
                + "<type>TOS</type><version>2</version><Localized><en-US><StrRes name=\"text\">New terms.</StrRes>"
                + "<StrRes name=\"ok\">Accept</StrRes><StrRes name=\"no\">Decline</StrRes></en-US></Localized>"
                + "<notificationText strRes=\"text\"/><positiveButtonText strRes=\"ok\"/><negativeButtonText strRes=\"no\"/>"
                + "</AlertDialog>");
        Activity conversation = launch();
        assertNull(shadowOf(conversation).getNextStartedActivity());
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Accepting the terms stores their version.
        assertEquals(2, MidasSettings.getInt("tos_accepted_version", 0));
        assertTrue(MidasSettings.isTOSAccepted());
        assertFalse(conversation.isFinishing());
        // the next start shows neither the pop-up nor the first run
        Activity next = launch();
        assertNull(shadowOf(next).getNextStartedActivity());
        // No new dialog was shown: the latest is still the one accepted above.
        assertSame(dialog, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void closingTheDisclaimerPopUpClosesTheConversation() {
        firstRunDone();
        MidasSettings.setSamsungDisclaimerAccepted(false);
        Activity conversation = launch();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling, with no button pressed, closes the conversation and leaves the disclaimer
        // unaccepted.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(conversation.isFinishing());
        assertFalse(MidasSettings.isSamsungDisclaimerAccepted());
    }

    @Test
    public void relaunchFromBackgroundBringsTheConversationBack() {
        ActivityController<ConversationbackgroundActivity> controller =
                Robolectric.buildActivity(ConversationbackgroundActivity.class).setup();
        // Creating the background screen starts the conversation.
        next(controller.get(), ConversationActivity.class);
        controller.pause().resume();
        // When the background screen resumes again, it finishes.
        assertTrue(controller.get().isFinishing());
    }
}
