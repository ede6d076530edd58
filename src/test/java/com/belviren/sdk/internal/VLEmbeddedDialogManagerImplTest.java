package com.belviren.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.VLSdk;
import com.ixnotec.embeddeddialogmanager.EDM;
import com.ixnotec.embeddeddialogmanager.EDMInputStateData;
import com.ixnotec.embeddeddialogmanager.EDMResults;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With USE_EDM on, the sdk starts the EDM from the OTA manager's initial files (the assets). */
@RunWith(RobolectricTestRunner.class)
public class VLEmbeddedDialogManagerImplTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void destroy() {
        // The sdk is destroyed only if a test managed to create it.
        if (VLSdk.isInitialized()) {
            VLSdk.getInstance().destroy();
        }
        // The EDM instance is destroyed separately from the sdk, so the next test starts it
        // afresh.
        EDM.getInstance().destroy();
    }

    @Test
    public void sdkStartsTheEdmWhenEnabled() throws Exception {
        // The adapter is initialised before any preferences are written and before the sdk is
        // created.
        ApplicationAdapter.getInstance().init(app);
        // commit() writes synchronously, so VLSdk.create reads USE_EDM as true.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("USE_EDM", true).commit();
        VLSdk sdk = VLSdk.create(app);
        assertTrue(sdk.doesUseEDM());

        EDMInputStateData input = new EDMInputStateData.Builder().setDateTime(new Date())
            .setNluActionName("redial").addNluActionParam("utterance", "redial").build();
        EDMResults results = null;
        // Polls up to 300 times at 100 ms, about 30 seconds; IllegalStateException is taken to
        // mean the EDM is not initialised yet.
        for (int i = 0; results == null && i < 300; i++) {
            try {
                results = EDM.getInstance().processNLUActionString(app, input);
            } catch (IllegalStateException notYet) {
                Thread.sleep(100);
            }
        }
        assertTrue("EDM initialized", results != null);
        assertEquals("dm_main", results.getFieldId());
    }
}
