package com.ixnotec.embeddeddialogmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.belviren.sdk.recognition.dialog.VLDialogEvent;
import com.belviren.sdk.recognition.dialog.VLDialogEventFieldGroup;
import com.belviren.voicepad.model.VLActionResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The embedded dialog manager on the shipped data (assets vvscfg.ser, ttacfg.jar, eventslist.xsl):
 * one NLU action per domain, a client event, and an unknown parse type. The client's clock is
 * Wednesday 2026-12-09 10:00.
 */
@RunWith(RobolectricTestRunner.class)
public class EDMTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final EDM edm = EDM.getInstance();

    @Before
    public void init() throws Exception {
        // init takes files, so the shipped assets are first copied into the app's files directory.
        final File tta = copyAsset("ttacfg.jar");
        final File vvs = copyAsset("vvscfg.ser");
        final AtomicBoolean ok = new AtomicBoolean();
        // init runs on a worker thread that is joined, so the test waits for it, and the result
        // comes back through the AtomicBoolean.
        Thread worker = new Thread() {
            @Override
            public void run() {
                ok.set(edm.init(context, "1.0", tta, vvs));
            }
        };
        worker.start();
        worker.join();
        assertTrue("EDM.init on the shipped config", ok.get());
    }

    @After
    public void destroy() {
        edm.destroy();
    }

    private File copyAsset(String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        InputStream in = context.getAssets().open(name);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        // The loop ends when read returns -1 at end of stream, and also on a read of 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
        return file;
    }

    private static EDMInputStateData.Builder input(byte[] state) {
        EDMInputStateData.Builder builder = new EDMInputStateData.Builder();
        // Every expected day, date and am/pm choice depends on this clock. Calendar months start
        // at 0, hence Calendar.DECEMBER.
        builder.setDateTime(new GregorianCalendar(2026, Calendar.DECEMBER, 9, 10, 0).getTime());
        builder.setDialogStateBytes(state);
        return builder;
    }

    private EDMResults nlu(String parseType, String... params) throws Exception {
        // A null state starts a new dialog.
        EDMInputStateData.Builder builder = input(null).setNluActionName(parseType);
        // The parameters are name/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            builder.addNluActionParam(params[i], params[i + 1]);
        }
        return edm.processNLUActionString(context, builder.build());
    }

    /** The parameters of the action of that name, failing when there is none. */
    private static Map<String, String> action(EDMResults results, String name) {
        for (VLActionResult action : results.getActionResults()) {
            if (action.getName().equals(name)) {
                return action.getParameters();
            }
        }
        throw new AssertionError("no " + name + " in " + names(results));
    }

    private static List<String> names(EDMResults results) {
        List<String> list = new ArrayList<String>();
        for (VLActionResult action : results.getActionResults()) {
            list.add(action.getName());
        }
        return list;
    }

    private static String prompt(EDMResults results) {
        // Each prompt must be both shown and spoken with the same text.
        String text = action(results, "ShowSystemTurn").get("Text");
        assertEquals(text, action(results, "SpeakMessage").get("Message"));
        return text;
    }

    private static VLDialogEventFieldGroup group(String name, String... fields) {
        VLDialogEventFieldGroup.Builder builder = new VLDialogEventFieldGroup.Builder(name);
        for (int i = 0; i < fields.length; i += 2) {
            builder.eventField(fields[i], fields[i + 1]);
        }
        return builder.build();
    }

    /**
     * One contact with a single address whose detail is the phone number. The score is always 0.9.
     */
    private static VLDialogEventFieldGroup contact(String id, String name, String addressId, String type, String number) {
        VLDialogEventFieldGroup.Builder contact = new VLDialogEventFieldGroup.Builder("contact")
            .eventField("id", id).eventField("name", name).eventField("score", "0.9");
        contact.eventFieldGroup(new VLDialogEventFieldGroup.Builder("addresses")
            .eventFieldGroup(group("address", "id", addressId, "type", type, "detail", number)).build());
        return contact.build();
    }

    @Test
    public void alarmAtSevenOnWeekdays() throws Exception {
        // With days given, 07?00 is expected as 07:00 in the morning.
        EDMResults results = nlu("alarm:add", "utterance", "set an alarm for 7 am on weekdays", "time", "07?00", "days", "weekday");
        Map<String, String> alarm = action(results, "ShowCreateAlarmWidget");
        assertEquals("07:00", alarm.get("time"));
        assertEquals("mon tue wed thu fri", alarm.get("days"));
        assertEquals("true", alarm.get("repeat"));
        assertEquals("false", alarm.get("execute"));
        assertEquals("Set an alarm for 7 AM every weekday?", prompt(results));
        assertEquals("dm_alarm", results.getFieldId());
    }

    @Test
    public void alarmDayRangesAndAmPm() throws Exception {
        // "thru" wraps around the end of the week
        Map<String, String> alarm = action(nlu("alarm:add", "utterance", "alarm at 8:30 friday thru monday",
            "time", "08:30", "days", "fri thru mon"), "ShowCreateAlarmWidget");
        // fri thru mon covers fri, sat, sun and mon, listed in week order from Sunday.
        assertEquals("sun mon fri sat", alarm.get("days"));
        // no days: an hour without am/pm is the next one after now (10:00), today
        alarm = action(nlu("alarm:add", "utterance", "alarm at 3", "time", "03?00"), "ShowCreateAlarmWidget");
        assertEquals("15:00", alarm.get("time"));
        assertEquals("wed", alarm.get("days"));
    }

    @Test
    public void messageToNamedContactSaidWithATypo() throws Exception {
        EDMResults results = nlu("sms:send", "utterance", "text smith i am late", "contact", "smith", "text", "i am late");
        assertEquals("smith", action(results, "ResolveContact").get("name"));

        String contacts = new VLDialogEvent.Builder("contact-resolved").eventFieldGroup(
            new VLDialogEventFieldGroup.Builder("contacts").eventFieldGroup(contact("1", "John Smith", "11", "mobile", "5551234"))
                .eventFieldGroup(contact("2", "Jane Smith", "21", "home", "5559876")).build()).build().getXML();
        // A follow-up turn carries the state and field id of the previous result.
        results = edm.processEvents(context, input(results.getState()).setFieldId(results.getFieldId()).addEventXml(contacts).build());
        assertEquals("Which contact?", prompt(results));
        // Both Smiths are offered, and the choices are contact ids.
        assertEquals("{\"id\":[\"1\",\"2\"]}", action(results, "ShowContactChoicesWidget").get("choices"));

        // "jon smith" is expected to resolve to John Smith even though it is misspelled.
        results = edm.processNLUActionString(context, input(results.getState()).setFieldId(results.getFieldId())
            .setNluActionName("contact:choose").addNluActionParam("utterance", "jon smith").addNluActionParam("contact", "jon smith").build());
        assertEquals("Send i am late to John Smith?", prompt(results));
        Map<String, String> message = action(results, "SendMessage");
        // Recipients name the address id (11), while the address field holds the number itself.
        assertEquals("{\"contacts\":[\"11\"]}", message.get("recipients"));
        assertEquals("5551234", message.get("address"));
        assertEquals("i am late", message.get("message"));
    }

    @Test
    public void appointmentTomorrowAtThree() throws Exception {
        EDMResults results = nlu("appointment:add", "utterance", "meeting tomorrow at 3", "title", "meeting", "date", "d=1", "time", "03?00");
        Map<String, String> appointment = action(results, "ShowCreateAppointmentWidget");
        // d=1 from the clock's 2026-12-09 gives 2026-12-10, and 03?00 becomes 15:00 because 3 AM
        // has already passed at 10:00.
        assertEquals("2026-12-10", appointment.get("date"));
        assertEquals("15:00", appointment.get("time"));
        assertEquals("meeting", appointment.get("title"));
        assertEquals("Add meeting at 3 PM tomorrow?", prompt(results));
    }

    @Test
    public void appointmentTitleWithAnAmpersand() throws Exception {
        // The ampersand must come through the XML round trip unescaped, both in the title and in
        // the prompt.
        EDMResults results = nlu("appointment:add", "utterance", "fish & chips tomorrow at 3", "title", "fish & chips", "date", "d=1", "time", "03?00");
        assertEquals("fish & chips", action(results, "ShowCreateAppointmentWidget").get("title"));
        assertEquals("Add fish & chips at 3 PM tomorrow?", prompt(results));
    }

    @Test
    public void taskLookupAnsweredByTaskResolvedEvent() throws Exception {
        EDMResults results = nlu("task:lookup", "utterance", "show my tasks");
        action(results, "ResolveTask");

        // as core's TaskResolvedEvent writes it: the total, then the tasks shown (2 of 3)
        String tasks = new VLDialogEvent.Builder("task-resolved").eventFieldGroup(group("total", "count", "3"))
            .eventFieldGroup(new VLDialogEventFieldGroup.Builder("tasks").eventFieldGroup(group("task", "id", "0", "title", "buy milk"))
                .eventFieldGroup(group("task", "id", "1", "title", "call the bank")).build()).build().getXML();
        results = edm.processEvents(context, input(results.getState()).setFieldId(results.getFieldId()).addEventXml(tasks).build());
        // The prompt uses the total (3), not the number of tasks listed (2).
        assertEquals("You have 3 tasks: buy milk and call the bank.", prompt(results));
        assertEquals("{\"id\":[\"0\",\"1\"]}", action(results, "ShowTasksWidget").get("choices"));
    }

    @Test
    public void redialDialsAtOnce() throws Exception {
        EDMResults results = nlu("redial", "utterance", "redial");
        assertEquals("true", action(results, "DialPage").get("execute"));
        assertEquals("Redialing.", prompt(results));
    }

    @Test
    public void unknownParseTypeGetsTheTopPrompt() throws Exception {
        EDMResults results = nlu("weather:lookup", "utterance", "what is the weather");
        assertEquals("What would you like to do?", prompt(results));
        // The whole sequence of action names, in order, is fixed for a parse type with no domain.
        assertEquals("[ShowUserTurn, ShowSystemTurn, SpeakMessage, SetTurnParams, Listen]", names(results).toString());
    }
}
