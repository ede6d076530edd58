/*
 * Singleton front end for custom wake-up words that checks terms-of-service acceptance and input,
 * then either hands work to one shared AsrEngineEnroller or stores the word itself. Training from
 * audio needs accepted cloud terms before anything else happens. Enrollment takes the embedded
 * path when the SDK reports embedded recognition support and the cloud path otherwise. Failures
 * are reported through CustomWakeupError codes on the caller's listener.
 */
package com.belviren.core.internal.phrasespotter.enroller;

import com.belviren.core.api.audio.IAudioStream;
import com.belviren.core.api.phrasespotter.enroller.CustomWakeupError;
import com.belviren.core.api.phrasespotter.enroller.ICustomWakeupEnroller;
import com.belviren.core.api.phrasespotter.enroller.IWakeupListener;
import com.belviren.core.api.phrasespotter.enroller.IWakeupTrainingListener;
import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.phrasespotter.enroller.asrengine.AsrEngineEnroller;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.terms.TermsManager;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.settings.Language;

public final class CustomWakeupEnroller implements ICustomWakeupEnroller {
    private static final CustomWakeupEnroller INSTANCE = new CustomWakeupEnroller();
    /**
     * One enroller serves every caller of the singleton, and it keeps the training listener in a
     * field, so a later doTraining replaces the listener of an earlier one.
     */
    private AsrEngineEnroller asrEnroller = new AsrEngineEnroller();

    private CustomWakeupEnroller() {
    }

    public static CustomWakeupEnroller getInstance() {
        return INSTANCE;
    }

    public void doTraining(IAudioStream stream, IWakeupTrainingListener wakeupTrainingListener) {
        String msg;
        // Terms are checked before the stream, so a caller without accepted cloud terms gets the
        // TOS error even when the stream is also null.
        if (!TermsManager.getInstance().isTermsAccepted(RecognitionMode.CLOUD)) {
            msg = "TOS for cloud required for doTraining";
            if (wakeupTrainingListener != null) {
                wakeupTrainingListener.onError(CustomWakeupError.TRAINING_ERROR_TOS_NOT_ACCEPTED, msg);
            }

        } else if (stream == null) {
            msg = "IAudioStream cannot be null";
            if (wakeupTrainingListener != null) {
                wakeupTrainingListener.onError(CustomWakeupError.TRAINING_ERROR_AUDIO_IS_NULL, msg);
            }

        } else {
            this.asrEnroller.doTraining(stream, wakeupTrainingListener);
        }
    }

    public void enroll(String wakeupWord, IWakeupListener wakeupListener) {
        this.enroll(wakeupWord, wakeupListener, false);
    }

    /**
     * Shared by enroll and unenroll. Unenroll passes a null word with the flag set, which skips
     * only the blank check, so the null word still goes through the terms checks and is then
     * passed on as the word to trainVocon or to Settings.
     */
    private void enroll(String wakeupWord, IWakeupListener wakeupListener, boolean unenroll) {
        if (StringUtils.isBlank(wakeupWord) && !unenroll) {
            wakeupListener.onError(CustomWakeupError.ENROLLMENT_ERROR_WORD_CANNOT_BE_EMPTY);
        } else if (VLSdk.isEmbeddedRecognizerSupported()) {
            if (!TermsManager.getInstance().isTermsAccepted(RecognitionMode.EMBEDDED)) {
                wakeupListener.onError(CustomWakeupError.ENROLLMENT_ERROR_TOS_NOT_ACCEPTED);
            } else {
                this.asrEnroller.trainVocon(wakeupWord, wakeupListener);
            }
        } else if (!TermsManager.getInstance().isTermsAccepted(RecognitionMode.CLOUD)) {
            wakeupListener.onError(CustomWakeupError.ENROLLMENT_ERROR_TOS_NOT_ACCEPTED);
        } else {
            Language language = LanguageSettings.getLanguage();
            // The key is the fixed prefix joined with the language's Belviren string, so each
            // language keeps its own enrolled word; trainVocon's success callback writes the same
            // key.
            Settings.setString("enrolled_wakeup_word" + language.getBelvirenString(), wakeupWord);
            if (wakeupListener != null) {
                wakeupListener.onSuccess();
            }

        }
    }

    public void unenroll(IWakeupListener wakeupListener) {
        this.enroll((String) null, wakeupListener, true);
    }
}
