package com.belviren.midas.gui;

import static com.belviren.midas.gui.ConversationActivityTest.lastBubble;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.messages.FakeTelephonyProvider;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.gui.widgets.MessageWidget;
import com.belviren.midas.gui.widgets.MultipleMessageShowWidget;
import com.belviren.midas.gui.widgets.MultipleSenderMessageReadoutWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The new messages, as the conversation screen reads them out, shows them and answers them: typed requests go
 * through the embedded recognizer and the app's handlers; the messages are in the telephony provider. Native
 * graphics: the rows decode the senders' contact photos, which the legacy shadows cannot do without a photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {
    /**
     * One clock reading for the class, so offsets such as NOW - 60000 fix which message is a
     * minute older than another.
     */
    private static final long NOW = System.currentTimeMillis();
    private ActivityController<ConversationActivity> controller;
    private ConversationActivity activity;
    private FakeTelephonyProvider telephony;

    @Before
    public void launch() throws Exception {
        FirstRunTest.firstRunDone();
        // Installed before the activity is built, so every query the screen makes reaches these
        // messages.
        telephony = FakeTelephonyProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(ConversationActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        activity = controller.get();
        ConversationActivityTest.johnSmithIsAContact();
        // Turns end without speech; the tests that check what is spoken turn the prompt back on
        // first.
        Settings.setBoolean("use_voice_prompt", false);
    }

    @After
    public void close() throws Exception {
        // Ends a turn still held by its speech, as the first test leaves it, before the activity
        // goes.
        DialogFlow.getInstance().cancelDialog();
        controller.pause().stop().destroy();
        FirstRunTest.endTermsWork();
    }

    private static void say(String text) throws Exception {
        // The previous turn must rest first, or the next start would not return true.
        ConversationActivityTest.waitUntil(() -> DialogFlow.getInstance().isIdle());
        assertTrue(DialogFlow.getInstance().startUserFlow(text, null));
        ConversationActivityTest.waitUntil(() -> DialogFlow.getInstance().isIdle());
    }

    private View lastContent(int fromEnd) {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.dialog_scroll_content);
        // fromEnd 0 is the buffer, so 1 is the newest bubble or widget.
        return content.getChildAt(content.getChildCount() - 1 - fromEnd); // the buffer stays last
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean isRead(String uri, long id) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(uri), new String[] {"read"},
                "_id=" + id, null, null);
        // The id must exist: the result of moveToFirst is not checked before the read.
        cursor.moveToFirst();
        // Only 1 counts as read; any other value is unread.
        boolean read = cursor.getInt(0) == 1;
        cursor.close();
        return read;
    }

    /** The rows of a list widget, once its list is filled. */
    private static ListAdapter rows(View widget) {
        // The list fills through posted work, so the main looper runs it before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) widget.findViewById(R.id.multiple_messages)).getAdapter();
    }

    @Test
    public void newMessagesFromTwoSendersAreCountedAloudAndShownBySender() throws Exception {
        Settings.setBoolean("use_voice_prompt", true);
        telephony.addSms("555-0101", "Coming tonight", NOW - 60000);
        telephony.addMms("555-0199", "Here is the photo", NOW);

        // the answer's speech holds the turn: it ends with the test
        assertTrue(DialogFlow.getInstance().startUserFlow("read my new messages", null));
        // Waits on the widget, not on idle: the spoken answer keeps the dialog busy to the end.
        ConversationActivityTest.waitUntil(() -> lastContent(1) instanceof MultipleSenderMessageReadoutWidget);
        ConversationActivityTest.speaks("You have 2 new messages from 2 senders.", false);

        // Two senders give two rows, whatever the number of messages.
        ListAdapter rows = rows(lastContent(1));
        assertEquals(2, rows.getCount());
        // A null convertView builds a fresh row on each call.
        View john = rows.getView(0, null, null);
        assertEquals("John Smith", text(john, R.id.from));
        assertEquals("Coming tonight", text(john, R.id.body));
        // the sender's default picture is decoded from its image file
        assertNotNull(((BitmapDrawable) ((ImageView) john.findViewById(R.id.message_image_contact)).getDrawable()).getBitmap());
        View unknown = rows.getView(1, null, null);
        assertEquals("555-0199", text(unknown, R.id.from));
        assertEquals("Here is the photo", text(unknown, R.id.body));
    }

    private void drivingModeReadsMessages() {
        android.provider.Settings.System.putInt(activity.getContentResolver(), "driving_mode_on", 1);
        android.provider.Settings.System.putInt(activity.getContentResolver(), "driving_mode_message_notification", 1);
    }

    @Test
    public void anIncomingMessageInDrivingModeIsReadAloudWithItsSender() throws Exception {
        Settings.setBoolean("use_voice_prompt", true);
        drivingModeReadsMessages();

        long incoming = telephony.addSms("555-0101", "Coming tonight", System.currentTimeMillis());
        ConversationActivityTest.speaks("John Smith. Coming tonight", true);
        assertEquals("Coming tonight", text(lastContent(1), R.id.body));
        assertTrue(isRead("content://sms", incoming));
    }

    @Test
    public void aMessageThatArrivesWhileATurnRunsIsReadOnceTheTurnHasEnded() throws Exception {
        drivingModeReadsMessages();

        // Not waited on: the message below has to arrive while this turn still runs.
        assertTrue(DialogFlow.getInstance().startUserFlow("how much battery is left", null));
        long incoming = telephony.addSms("555-0101", "Coming tonight", System.currentTimeMillis());
        // The message is read only after the battery turn has ended, so both conditions are
        // awaited.
        ConversationActivityTest.waitUntil(() -> isRead("content://sms", incoming) && DialogFlow.getInstance().isIdle());
        assertEquals("Coming tonight", text(lastContent(1), R.id.body));
    }

    @Test
    public void showMessagesListsThemBySender_aChosenRowIsReadOut() throws Exception {
        // Three messages, two from John: the prompt counts 3 from 2 senders, and John's row counts
        // 2.
        telephony.addSms("555-0101", "Coming tonight", NOW - 120000);
        telephony.addSms("555-0101", "Call me back", NOW - 60000);
        long photo = telephony.addMms("555-0199", "Here is the photo", NOW);

        say("show messages");
        assertEquals("You have 3 new messages from 2 senders.", lastBubble(activity));
        assertTrue(lastContent(1) instanceof MultipleMessageShowWidget);
        ListAdapter rows = rows(lastContent(1));
        assertEquals(2, rows.getCount());
        View john = rows.getView(0, null, null);
        assertEquals(activity.getString(R.string.msg_from) + ": John Smith", text(john, R.id.from));
        assertEquals("2", text(john, R.id.count));
        // John's row shows his older message, sent 120 s before NOW.
        assertEquals("Coming tonight", text(john, R.id.body));

        // The MMS sender's row; reading it out marks it read in the MMS table, not the SMS one.
        rows.getView(1, null, null).performClick();
        ConversationActivityTest.waitUntil(() -> lastContent(1) instanceof MessageWidget && DialogFlow.getInstance().isIdle());
        assertEquals("Here is the photo. Reply or call?", lastBubble(activity));
        assertEquals("Here is the photo", text(lastContent(1), R.id.body));
        assertTrue(isRead("content://mms", photo));
    }

    @Test
    public void aReplyToTheMessageReadOutIsTextedToItsSender() throws Exception {
        long fromJohn = telephony.addSms("555-0101", "Coming tonight", NOW - 60000);
        long other = telephony.addSms("555-0199", "Lunch at noon", NOW);

        say("show messages from john smith");
        assertEquals("Coming tonight. Reply, call or next?", lastBubble(activity));
        assertEquals("John Smith", text(lastContent(1), R.id.from));
        assertTrue(isRead("content://sms", fromJohn));

        say("reply i'm on my way");
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("555-0101", sent.getDestinationAddress());
        assertEquals("i'm on my way", sent.getText());
        assertEquals("Reply sent.", lastBubble(activity));
        // Only the message read out is marked read; the other sender's stays new.
        assertTrue(!isRead("content://sms", other));
    }

    @Test
    public void nextReadsTheSendersNextMessage_callCallsTheSender() throws Exception {
        telephony.addSms("555-0101", "First", NOW - 60000);
        telephony.addSms("555-0101", "Second", NOW);

        say("read messages from john smith");
        // "next" is offered while another message from the sender remains; after the last, only
        // reply or call.
        assertEquals("First. Reply, call or next?", lastBubble(activity));
        say("next");
        assertEquals("Second. Reply or call?", lastBubble(activity));
        say("call back");
        // An array, so the lambda can keep the intent: getNextStartedActivity hands each one out
        // only once.
        Intent[] call = new Intent[1];
        ConversationActivityTest.waitUntil(() -> call[0] != null
                || (call[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        assertEquals("tel:555-0101", call[0].getDataString());
    }

    @Test
    public void withoutNewMessagesTheAnswerSaysSo() throws Exception {
        say("read my new messages");
        assertEquals("You have no new messages.", lastBubble(activity));

        // From an unknown number, so there is still nothing new from John.
        telephony.addSms("555-0199", "Lunch at noon", NOW);
        say("read messages from john smith");
        assertEquals("You have no new messages from John Smith.", lastBubble(activity));
    }
}
