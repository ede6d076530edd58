package com.belviren.core.internal.lmtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.RuntimeEnvironment;

import com.belviren.core.api.manifest.services.BackgroundServices;
import com.belviren.core.internal.contacts.FakeContactsProvider;
import com.belviren.core.internal.lmtt.cloud.LmttUpdateType;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.vlservice.BackgroundServicesImpl;
import com.belviren.sdk.internal.AndroidServerDetails;
import com.belviren.stubs.LmttServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.EnumSet;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LmttControllerTest {
    private Application app;
    private LmttServer server;
    private FakeContactsProvider contacts;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LmttServer();
        // Points the client at the local stub server.
        Settings.setString(AndroidServerDetails.LMTT_HOST_NAME, server.getHostAndPort());
        contacts = FakeContactsProvider.install();
        // Contact ids 1 and 2 become the server's item keys, so get(1L) is John Smith.
        contacts.add(1, "John Smith", StructuredName.CONTENT_ITEM_TYPE, "John Smith", "John", "Smith");
        contacts.add(2, "Anna Berg", StructuredName.CONTENT_ITEM_TYPE, "Anna Berg", "Anna", "Berg");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // hands the intent the controller started to a new service, as the system would
    private BackgroundServices runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundServices.class.getName(), intent.getComponent().getClassName());
        // Runs onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(BackgroundServices.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * Polls for up to 30 s of real time, advancing the main looper one second per round. The 10 ms
     * sleep lets background threads progress, and the final assert fails if the condition never
     * held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !condition.getAsBoolean();) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void cloudContactsUploadReachesServerAndVersionChecksCompareWithIt() throws InterruptedException {
        LmttController.getInstance().updateCloudContent(EnumSet.of(LmttUpdateType.CONTACT), false, true);
        runStartedService();
        // A first upload leaves version 1 on both sides.
        await(() -> LmttUpdateType.CONTACT.getCurrentGrammarVersion() == 1);
        assertEquals(1, server.getVersion("contacts"));
        assertEquals(2, server.getItems("contacts").size());
        assertTrue(server.getItems("contacts").get(1L).contains("<fn>John</fn>"));

        // same version on both sides: nothing to do, the service stops
        LmttController.getInstance().checkVersion(LmttUpdateType.CONTACT);
        BackgroundServices check = runStartedService();
        await(() -> shadowOf(check).isStoppedBySelf());
        assertNull(shadowOf(app).peekNextStartedService());

        // the client's version differs from the server's: a full update is forced
        LmttUpdateType.CONTACT.setCurrentGrammarVersion(5);
        Settings.setLong("lmtt.last_update.contact", 0L);
        LmttController.getInstance().checkVersion(LmttUpdateType.CONTACT);
        runStartedService();
        // The check's service starts a second service, which carries the force-full-update extra.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        assertTrue(shadowOf(app).peekNextStartedService().getBooleanExtra(BackgroundServicesImpl.EXTRA_FORCE_FULL_UPDATE, false));
        runStartedService();
        // The client was at 5, so the full update leaves both sides at 6.
        await(() -> LmttUpdateType.CONTACT.getCurrentGrammarVersion() == 6);
        assertEquals(6, server.getVersion("contacts"));
        assertEquals(2, server.getItems("contacts").size());

        // an update from another version than the server's is out of sync: it is redone in full
        contacts.add(3, "Carl Ode", StructuredName.CONTENT_ITEM_TYPE, "Carl Ode", "Carl", "Ode");
        // The client is at 8 and the server at 6. The update is redone in full at 9, with all
        // three contacts.
        LmttUpdateType.CONTACT.setCurrentGrammarVersion(8);
        LmttController.getInstance().updateCloudContent(EnumSet.of(LmttUpdateType.CONTACT), false, true);
        runStartedService();
        await(() -> server.getVersion("contacts") == 9);
        assertEquals(3, server.getItems("contacts").size());
    }
}
