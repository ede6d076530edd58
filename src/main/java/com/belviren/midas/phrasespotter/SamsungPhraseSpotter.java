package com.belviren.midas.phrasespotter;

import android.content.Context;
import android.util.Log;

import com.belsatia.fluentvsg.SensoryWakeUpEngine;
import com.belsatia.fluentvsg.SensoryWakeUpEngineWrapper;
import com.belviren.core.internal.phrasespotter.PhraseSpotterParameters;
import com.belviren.core.internal.phrasespotter.VLPhraseSpotter;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.internal.ota.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * The app's phrase spotter adapter over the Samsung/Sensory wake-up engines: the Sensory wake-up engine spots on
 * the user's own wake-up command when one is enrolled (the UDT models that the enrolment writes; its phrases are
 * command numbers), else on the "Hi Galaxy" model of the language, which ships in the app's assets (wakeupdata).
 */
public class SamsungPhraseSpotter implements VLPhraseSpotter {
    private static final String TAG = SamsungPhraseSpotter.class.getSimpleName();
    private static final String MODELS = "wakeupdata";

    private SensoryWakeUpEngine engine;
    private long handle;
    private int sampleRate;

    public static PhraseSpotterParameters getPhraseSpotterParameters() {
        return new PhraseSpotterParameters();
    }

    @Override
    public void init(int sampleRate) {
        this.sampleRate = sampleRate;
        String[] model = modelFiles(ApplicationAdapter.getInstance().getApplicationContext());
        engine = SensoryWakeUpEngineWrapper.getInstance();
        try {
            handle = model == null ? 0 : engine.phrasespotInit(model[0], model[1]);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "The wake-up engine is not on this device");
            handle = 0;
        }
    }

    /** The acoustic model and search grammar files: the enrolled command's, else the language's. */
    private static String[] modelFiles(Context context) {
        String root = context.getDataDir().getPath() + "/";
        if (new File(root + "UDT_Always_AP_recog.raw").isFile() && new File(root + "UDT_Always_AP_search.raw").isFile()) {
            return new String[] {root + "UDT_Always_AP_recog.raw", root + "UDT_Always_AP_search.raw"};
        }
        String language = LanguageSettings.getLanguage().getBelvirenString().replace('-', '_').toLowerCase(Locale.US);
        File dir = new File(context.getFilesDir(), MODELS);
        String[] files = {"samsung_wakeup_am_quiet_" + language + "_v2.raw", "samsung_wakeup_grammar_quiet_" + language + "_v2.raw"};
        try {
            dir.mkdirs();
            for (int i = 0; i < files.length; i++) {
                files[i] = FileUtils.extractFileFromAssets(context, MODELS, files[i], dir, files[i]).getPath();
            }
            return files;
        } catch (IOException e) {
            Log.e(TAG, "No wake-up model for " + language);
            return null;
        }
    }

    @Override
    public String processShortArray(short[] audio, int offset, int length) {
        if (handle == 0) {
            return null;
        }
        short[] frame = offset == 0 ? audio : Arrays.copyOfRange(audio, offset, offset + length);
        return engine.phrasespotPipe(handle, frame, length, sampleRate);
    }

    @Override
    public void destroy() {
        if (handle != 0) {
            engine.phrasespotClose(handle);
            handle = 0;
        }
    }

    /** The engine gives no score. */
    @Override
    public float getSpottedPhraseScore() {
        return 0;
    }

    /** "Hi Galaxy" goes on into the recognition on the same audio; a custom command is handled on its own. */
    @Override
    public boolean useSeamlessFeature(String phrase) {
        return !PhraseSpotterUtil.isCustomWakeupWordPhrase(phrase);
    }

    /** The engine reports no start point. */
    @Override
    public int getDeltaD() {
        return 0;
    }
}
