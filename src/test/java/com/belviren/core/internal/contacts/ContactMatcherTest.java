package com.belviren.core.internal.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.RuntimeEnvironment;

import com.belviren.core.api.manifest.services.BackgroundServices;
import com.belviren.core.internal.contacts.contentprovider.DataTable;
import com.belviren.core.internal.settings.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ContactMatcherTest {
    private Application app;
    private FakeContactsProvider contacts;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test installs a new provider with an empty in-memory database at the contacts
        // authority.
        contacts = FakeContactsProvider.install();
        contacts.add(1, "John Smith", StructuredName.CONTENT_ITEM_TYPE, "John Smith", "John", "Smith");
        contacts.add(1, "John Smith", Phone.CONTENT_ITEM_TYPE, "555-0101", String.valueOf(Phone.TYPE_MOBILE), null);
        contacts.add(2, "Jack Smith", StructuredName.CONTENT_ITEM_TYPE, "Jack Smith", "Jack", "Smith");
        contacts.add(3, "Robert Miller", StructuredName.CONTENT_ITEM_TYPE, "Robert Miller", "Robert", "Miller");
        // Contact 3 can be found by its nickname only.
        contacts.add(3, "Robert Miller", Nickname.CONTENT_ITEM_TYPE, "Bobby", null, null);
        // Contacts 4 and 5 share the family name, so a full-name query must narrow the result to
        // one of them.
        contacts.add(4, "김철수", StructuredName.CONTENT_ITEM_TYPE, "김철수", "철수", "김");
        contacts.add(5, "김영희", StructuredName.CONTENT_ITEM_TYPE, "김영희", "영희", "김");
        contacts.add(6, "이재민", StructuredName.CONTENT_ITEM_TYPE, "이재민", "재민", "이");
    }

    // the sync as the app runs it: the intent of ContactsMatchManager through BackgroundServices
    private void sync() throws InterruptedException {
        // The first sync counts as done once this settings flag is set.
        sync(() -> Settings.getBoolean("lmtt.sync_status_contact_initial", false));
    }

    private void sync(BooleanSupplier done) throws InterruptedException {
        // This call only requests the service. The test runs the requested intent through
        // BackgroundServices itself, as the system would.
        ContactsMatchManager.getInstance().updateContactMatchingData();
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BackgroundServices.class, intent).create().startCommand(0, 1);
        // Waits up to 30 s, advancing the main looper one second at a time so that delayed posts
        // run. The assert below fails on a timeout.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !done.getAsBoolean();) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Counts rows in the program's own matching table, not in the contacts provider.
     */
    private int mirrorRows(String displayName) {
        Cursor c = app.getContentResolver().query(DataTable.getContentUri(), new String[] { "_id" },
                "display_name = ?", new String[] { displayName }, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    private List<ContactMatch> match(String query) throws InterruptedException {
        final List<List<ContactMatch>> result = new ArrayList<List<ContactMatch>>();
        // Expects exactly one result. A failure is stored as null, so the asserts can tell a
        // failure apart from a timeout (empty list).
        new ContactMatcher(app, new ContactMatchListener() {
            @Override
            public void onAutoAction(ContactMatch match) {
            }

            @Override
            public void onContactMatchingFinished(List<ContactMatch> contacts) {
                result.add(contacts);
            }

            @Override
            public void onContactMatchingFailed() {
                result.add(null);
            }

            @Override
            public void onContactMatchResultsUpdated(List<ContactMatch> contacts) {
            }
        }, ContactType.CALL, new int[] { Phone.TYPE_MOBILE }, null, null, null, query, 100f, 0, null);
        // Runs only what is due now, without moving the clock forward.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && result.isEmpty();) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, result.size());
        assertNotNull("matching failed", result.get(0));
        return result.get(0);
    }

    private static String best(List<ContactMatch> matches) {
        return matches.isEmpty() ? null : matches.get(0).primaryDisplayName;
    }

    @Test
    public void contactsAreFoundBySpokenName() throws InterruptedException {
        sync();
        List<ContactMatch> exact = match("John Smith");
        assertEquals("John Smith", best(exact));
        assertEquals("555-0101", exact.get(0).getPhoneData().get(0).address);

        assertEquals("Robert Miller", best(match("Bobby")));
        assertEquals("John Smith", best(match("Jon Smyth")));

        List<ContactMatch> korean = match("김철수");
        assertEquals("김철수", best(korean));
        assertEquals(1, korean.size());
        assertEquals("이재민", best(match("이제민"))); // ㅐ and ㅔ sound alike

        // An empty query gives an empty list, not a failure.
        assertTrue(match("").isEmpty());
    }

    @Test
    public void syncFillsTheMatchingDataThatMatchingThenUses() throws InterruptedException {
        // before the sync only the raw names of the contacts provider are searched
        assertTrue(match("Jon Smyth").isEmpty());
        sync();
        Cursor c = app.getContentResolver().query(DataTable.getContentUri(), new String[] { "data1" },
                "mimetype = ?", new String[] { StructuredName.CONTENT_ITEM_TYPE + "_svoice_dmetaphone_primary_encoding" }, null);
        assertEquals(3, c.getCount()); // the Latin names only
        c.close();
        assertEquals("John Smith", best(match("Jon Smyth")));

        // a changed contact (new version) is copied again, a deleted one is removed
        ContentValues renamed = new ContentValues();
        // The display name changes too, so mirrorRows can see whether the new copy has arrived.
        renamed.put("display_name", "Jake Miller");
        renamed.put("data1", "Jake Miller");
        renamed.put("version", 2);
        contacts.update(null, renamed, "contact_id = 2", null);
        contacts.delete(null, "contact_id = 3", null);
        // Waits on the table itself, because the initial-sync flag is already set and cannot
        // signal that this second sync has finished.
        sync(() -> mirrorRows("Jake Miller") > 0 && mirrorRows("Robert Miller") == 0);
        assertEquals(0, mirrorRows("Jack Smith"));
        assertEquals("Jake Miller", best(match("Jake Miller")));
        // Bobby was the nickname of the deleted contact 3, so it must no longer match.
        assertTrue(match("Bobby").isEmpty());
    }

    @Test
    public void koreanQueriesWithATitleOrATrailingSpaceStillMatch() throws InterruptedException {
        // This contact has no given name; the family name is its whole name.
        contacts.add(7, "김", StructuredName.CONTENT_ITEM_TYPE, "김", null, "김");
        contacts.add(8, "김민수 과장", StructuredName.CONTENT_ITEM_TYPE, "김민수 과장", "민수", "김");
        sync();
        // the family name plus a title; the one-syllable contact "김" must not break the scoring
        assertEquals("김민수 과장", best(match("김과장")));
        // The trailing space must not stop the query from matching that name exactly.
        assertEquals("김", best(match("김 ")));
    }
}
