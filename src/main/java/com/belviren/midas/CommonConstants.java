/*
 * Shared string constants naming the app's package, its conversation activity and a
 * terms-of-service acceptance action, plus the extra keys that say what to launch, or whether to
 * exit, after acceptance.
 */
package com.belviren.midas;

public class CommonConstants {

    public final static String SVOICE_PACKAGE = "com.belviren.midas";
    public final static String SVOICE_ACTIVITY = "com.belviren.midas.gui.ConversationActivity";

    public final static String ACTION_NAME_TOS_ACCEPTED = "com.belviren.midas.action.TOS_ACCEPTED";

    public static final String EXTRA_LAUNCH_AFTER_TERMS_OF_SERVICE_ACCEPTANCE_PACKAGE =
            "launch_after_terms_of_service_acceptance_package";

    public static final String EXTRA_LAUNCH_AFTER_TERMS_OF_SERVICE_ACCEPTANCE_ACTIVITY =
            "launch_aafter_terms_of_service_acceptance_activity";

    public static final String EXTRA_EXIT_AFTER_TERMS_OF_SERVICE_ACCEPTANCE = "drivelink";
}
