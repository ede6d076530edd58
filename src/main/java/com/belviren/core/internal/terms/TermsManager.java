/*
 * Stores whether the user accepted the embedded and cloud terms as two boolean settings. It starts
 * the services that depend on each set of terms when its flag changes from not accepted to
 * accepted. Each setter reads the old flag before writing the new one, so a repeated acceptance or
 * a revocation starts nothing. isTermsAccepted combines the flags per recognition mode, and HYBRID
 * needs both.
 */
package com.belviren.core.internal.terms;

import com.belviren.core.api.terms.ITermsManager;
import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.lmtt.cloud.util.LmttEventHelper;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.SayHello;

public final class TermsManager implements ITermsManager {

    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private final static TermsManager INSTANCE = new TermsManager();

    private TermsManager() {
    }

    public static TermsManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void setTermsStateEmbedded(final boolean state) {
        final boolean stared = isTermsEmbeddedAccepted();

        Settings.setPPTosAccepted("terms_accepted_embedded", state);

        // Vocon and the application data manager start only on a false-to-true change; passing
        // false just stores the flag and stops nothing that was started.
        if (state && !stared) {
            BelvirenAndroidCore.initializeVoconIfNeeded();
            BelvirenAndroidCore.initializeApplicationDataManagerIfNeeded();
        }
    }

    @Override
    public void setTermsStateCloud(final boolean state) {
        final boolean started = isTermsCloudAccepted();

        Settings.setPPTosAccepted("terms_accepted_cloud", state);

        if (state && !started) {
            LmttEventHelper.onTosAccepted();

            // The hello request is skipped once the hello_request_complete setting is already
            // true.
            if (!Settings.getBoolean("hello_request_complete", false)) {
                SayHello.sendHello();
            }

            BelvirenAndroidCore.initializeApplicationDataManagerIfNeeded();
        }
    }

    public boolean isTermsAccepted(final RecognitionMode mode) {
        boolean accepted = false;
        // A null mode throws NullPointerException at the switch; any mode other than the three
        // listed yields false.
        switch (mode) {
            case EMBEDDED:
                accepted = isTermsEmbeddedAccepted();
                break;

            case CLOUD:
                accepted = isTermsCloudAccepted();
                break;

            case HYBRID:
                accepted = isTermsEmbeddedAccepted() && isTermsCloudAccepted();
                break;
            default:
                break;
        }
        return accepted;
    }

    public boolean isTermsCloudAccepted() {
        return Settings.getBoolean("terms_accepted_cloud", false);
    }

    public boolean isTermsEmbeddedAccepted() {
        return Settings.getBoolean("terms_accepted_embedded", false);
    }
}
