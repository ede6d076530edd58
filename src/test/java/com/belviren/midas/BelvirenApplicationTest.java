package com.belviren.midas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.sdk.SDKIsShutdownException;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManager;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric creates the manifest's BelvirenApplication for each test, so every test starts after
 * its onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class BelvirenApplicationTest {

    @Test
    public void onCreateStartsTheCoreWithTheAppResources() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BelvirenApplication);
        ResourceIdProvider resources = BelvirenAndroidCore.getResourceProvider();
        // Strings come from the app's resources through the provider, with format arguments filled
        // in.
        assertEquals("Volume up.", resources.getString(ResourceIdProvider.string.core_volume_up));
        assertEquals("I found 3 memos.", resources.getString(ResourceIdProvider.string.core_memo_multiple_found, "3"));
        assertEquals("en-US", resources.getStringArray(ResourceIdProvider.array.core_languages_iso)[0]);
        // Raw resource ids are mapped to the app's own R ids.
        assertEquals(R.raw.core_start_tone, resources.getResourceId(ResourceIdProvider.raw.core_start_tone));
        // the language settings read the languages through the provider and made the default one current
        assertEquals(Language.UNITED_STATES_ENGLISH, LanguageSettings.getLanguage());
        assertTrue(VLSdk.getInstance().isValid());
        // No OTA update has run yet, so the list is empty.
        assertTrue(VLSdk.getInstance().getOtaUpdatesManager().getVoconLanguagesList().isEmpty());
    }

    @Test
    public void serverOtaMetadataIsStoredAndListedAsVoconLanguages() throws InterruptedException {
        VLOtaUpdatesManager ota = VLSdk.getInstance().getOtaUpdatesManager();
        // true means the update was accepted. It is stored on a worker thread, so the list is
        // polled.
        assertTrue(ota.startOtaUpdate(otaXml("de-DE"), Language.GERMAN));
        List<VLOtaMetadataItem> languages = awaitVoconLanguages(ota);
        assertEquals(1, languages.size());
        assertEquals(Language.GERMAN, languages.get(0).getLanguage());
        // The link is the base_url setting, a '/', then the model's p attribute.
        assertEquals("http://localhost/ota/acmod_de-DE.dat", languages.get(0).getLink());
    }

    @Test
    public void malformedOtaMetadataIsRefusedWithoutACrash() throws InterruptedException {
        VLOtaUpdatesManager ota = VLSdk.getInstance().getOtaUpdatesManager();
        // Neither the truncated XML nor the metadata without base_url yields a language.
        ota.startOtaUpdate("<VLConfig><Setting n=\"vocon_model\"", Language.GERMAN);
        ota.startOtaUpdate(otaXml("de-DE").replace("base_url", "other"), Language.GERMAN);
        // the worker goes on: a later valid update is stored alone
        ota.startOtaUpdate(otaXml("fr-FR"), Language.EUROPEAN_FRENCH);
        List<VLOtaMetadataItem> languages = awaitVoconLanguages(ota);
        assertEquals(1, languages.size());
        assertEquals(Language.EUROPEAN_FRENCH, languages.get(0).getLanguage());
    }

    /**
     * Builds a base_url setting plus one vocon_model setting for the given language, naming its
     * file "acmod_<language>.dat".
     */
    private static String otaXml(String language) {
        return "<VLConfig><Setting n=\"base_url\" v=\"http://localhost/ota\"/>"
                + "<Setting n=\"vocon_model\" v=\"2\" l=\"" + language + "\" c=\"0123456789abcdef0123456789abcdef\""
                + " p=\"acmod_" + language + ".dat\"/></VLConfig>";
    }

    /**
     * Polls up to 100 times, 50 ms apart (5 s in all), idling the main looper so that posted
     * results land. Once the time is up it returns the list even if still empty, and the caller's
     * size check fails.
     */
    private static List<VLOtaMetadataItem> awaitVoconLanguages(VLOtaUpdatesManager ota) throws InterruptedException {
        List<VLOtaMetadataItem> languages = ota.getVoconLanguagesList();
        for (int i = 0; languages.isEmpty() && i < 100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            languages = ota.getVoconLanguagesList();
        }
        return languages;
    }

    @Test
    public void theCoreStartsVoconOnlyOnceTheEmbeddedTermsAreAccepted() throws InterruptedException {
        // Vocon stays uninitialized until the embedded terms are accepted. The 200 ms gives the
        // worker time before the main looper is idled.
        assertTrue(VLSdk.isEmbeddedRecognizerSupported());
        assertFalse(VLSdk.getInstance().getVoconManager().isInitialized());
        BelvirenAndroidCore.getTermsManager().setTermsStateEmbedded(true);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(VLSdk.getInstance().getVoconManager().isInitialized());
        assertTrue(VLSdk.getInstance().isValid());
    }

    @Test
    public void destroyingTheCoreTearsTheSdkDown() {
        VLSdk sdk = VLSdk.getInstance();
        // The instance held from before becomes invalid, and later calls on it throw
        // SDKIsShutdownException.
        BelvirenAndroidCore.destroy();
        assertFalse(sdk.isValid());
        assertFalse(VLSdk.isInitialized());
        try {
            sdk.getOtaUpdatesManager().getFile(VLOtaUpdatesManagerFileType.APP_ALIASES);
            fail("a destroyed sdk must refuse its OTA files");
        } catch (SDKIsShutdownException expected) {
        }
    }
}
