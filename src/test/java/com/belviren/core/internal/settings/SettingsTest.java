package com.belviren.core.internal.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.midas.settings.MidasSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric gives each test a new application with empty shared preferences, so no setting
 * carries over between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The application is new in every test, so the adapter is pointed at it again before any
        // Settings call.
        ApplicationAdapter.getInstance().init(app);
    }

    @Test
    public void typedValuesPersistAcrossCallsAndBatchEdits() {
        Settings.setInt("lmtt.chunk_size", 7);
        // 1L << 40 (1099511627776) is beyond the int range, so the long round trip is really
        // exercised.
        Settings.setLong("lmtt.next_update_time", 1L << 40);
        Settings.setFloat("ratio", 0.5f);
        Settings.setString("car_nav_home_address", "Main Street 1");
        Settings.setBoolean("iux_complete", true);
        assertEquals(7, Settings.getInt("lmtt.chunk_size", 0));
        assertEquals(1L << 40, Settings.getLong("lmtt.next_update_time", 0));
        assertEquals(0.5f, Settings.getFloat("ratio", 0f), 0f);
        assertEquals("Main Street 1", Settings.getString("car_nav_home_address", null));
        assertTrue(Settings.getBoolean("iux_complete", false));

        // Puts on the editor stay invisible to the getters until commitBatchEdit.
        SharedPreferences.Editor editor = Settings.startBatchEdit();
        editor.putInt("lmtt.chunk_size", 9).putString("language", "de-DE");
        assertEquals("a batch is not seen before it is committed", 7, Settings.getInt("lmtt.chunk_size", 0));
        Settings.commitBatchEdit(editor);
        assertEquals(9, Settings.getInt("lmtt.chunk_size", 0));
        // The "language" key written in the batch is the one the language getters read.
        assertEquals("de-DE", Settings.getLanguageApplication());
        assertEquals("de-DE", Settings.getISOLanguage());

        // The cast picks the boxed overload; a null value removes the setting.
        Settings.setInt("lmtt.chunk_size", (Integer) null);
        assertFalse(Settings.hasSetting("lmtt.chunk_size"));

        Settings.setData("blob", new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, Settings.getData("blob"));
        // Storing null data removes the entry, so getData then gives null.
        Settings.setData("blob", null);
        assertNull(Settings.getData("blob"));
    }

    @Test
    public void applicationLanguageDefaultsAndChangesNotifyingReceivers() {
        assertEquals(Settings.LANGUAGE_DEFAULT, Settings.getLanguageApplication());
        // The default language keeps the device's language when it is offered, but takes that
        // language's offered country. An unoffered language falls back to en-US.
        RuntimeEnvironment.setQualifiers("de-rAT");
        assertEquals("same language, other country", "de-DE", LanguageDefaulter.getDefaultLanguage(app));
        RuntimeEnvironment.setQualifiers("es-rUS");
        assertEquals("v-es-NA is not offered", "es-ES", LanguageDefaulter.getDefaultLanguage(app));
        RuntimeEnvironment.setQualifiers("nl-rNL");
        assertEquals("en-US", LanguageDefaulter.getDefaultLanguage(app));

        final List<String> changes = new ArrayList<String>();
        LanguageChangeReceiver receiver = new LanguageChangeReceiver() {
            @Override
            public void onLanguageChanged(String newLanguage) {
                changes.add(newLanguage);
            }
        };
        // Language changes reach the receiver through the main looper, so it is idled before the
        // list is checked.
        receiver.register(app);
        Settings.setLanguageApplication("ko-KR", app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ko-KR", Settings.getLanguageApplication());
        // Setting the language also sets the web search engine that goes with it.
        assertEquals("Naver", Settings.getString("web_search_engine", null));
        assertEquals(1, changes.size());
        assertEquals("ko-KR", changes.get(0));

        receiver.unregister(app);
        // Once the receiver is unregistered, no further change is recorded, so the count stays 1.
        Settings.setLanguageApplication("v-es-LA", app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes.size());
        // The app tag keeps its prefix, and the ISO form drops it.
        assertEquals("es-LA", Settings.getISOLanguage());
        assertEquals("Google", Settings.getString("web_search_engine", null));
    }

    @Test
    public void carModeOnAndOff() {
        assertFalse(ClientSuppliedValues.isAppCarModeEnabled());
        // Car mode goes through a batch edit. Both views of it change only after the commit.
        SharedPreferences.Editor editor = Settings.startBatchEdit();
        Settings.enableCarMode(editor);
        Settings.commitBatchEdit(editor);
        assertTrue(ClientSuppliedValues.isAppCarModeEnabled());
        assertTrue(MidasSettings.isCarModeEnabled());
        editor = Settings.startBatchEdit();
        Settings.disableCarMode(editor);
        Settings.commitBatchEdit(editor);
        assertFalse(MidasSettings.isCarModeEnabled());
    }
}
