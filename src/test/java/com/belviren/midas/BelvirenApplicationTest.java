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
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BelvirenApplicationTest {

    @Test
    public void onCreateStartsTheCoreWithTheAppResources() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BelvirenApplication);
        ResourceIdProvider resources = BelvirenAndroidCore.getResourceProvider();
        assertEquals("Volume up.", resources.getString(ResourceIdProvider.string.core_volume_up));
        assertEquals("I found 3 memos.", resources.getString(ResourceIdProvider.string.core_memo_multiple_found, "3"));
        assertEquals("en-US", resources.getStringArray(ResourceIdProvider.array.core_languages_iso)[0]);
        assertEquals(R.raw.core_start_tone, resources.getResourceId(ResourceIdProvider.raw.core_start_tone));
        // the language settings read the languages through the provider and made the default one current
        assertEquals(Language.UNITED_STATES_ENGLISH, LanguageSettings.getLanguage());
        assertTrue(VLSdk.getInstance().isValid());
        assertTrue(VLSdk.getInstance().getOtaUpdatesManager().getVoconLanguagesList().isEmpty());
    }

    @Test
    public void destroyingTheCoreTearsTheSdkDown() {
        VLSdk sdk = VLSdk.getInstance();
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
