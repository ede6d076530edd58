package com.belviren.core.internal.userlogging;

import com.belviren.core.facade.logging.IUserLoggingEngine;
import com.belviren.core.internal.logging.Logger;
import com.belviren.sdk.services.userlogging.VLLandingPageRecord;

import java.util.List;

/**
 * Records what the user sees (landing pages, help pages, errors) in the log; sending the records to the vendor's
 * logging server is outside this build.
 */
public final class UserLoggingEngine implements IUserLoggingEngine {
    private static final UserLoggingEngine INSTANCE = new UserLoggingEngine();
    private static final Logger LOG = Logger.getLogger(UserLoggingEngine.class);

    private UserLoggingEngine() {
    }

    public static UserLoggingEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void landingPageViewed(String landingPage) {
        LOG.info("landing page viewed: " + landingPage);
    }

    @Override
    public void landingPageAction(String landingPage, List<VLLandingPageRecord.TextFieldUsageCounts> textFieldUsageCounts,
                                  boolean safereaderOn) {
        LOG.info("landing page action: " + landingPage + ", fields " + textFieldUsageCounts + ", safereader " + safereaderOn);
    }

    @Override
    public void errorDisplayed(String landingPage, String error) {
        LOG.info("error displayed: " + landingPage + ": " + error);
    }

    public void helpPageViewed(String helpPage) {
        LOG.info("help page viewed: " + helpPage);
    }
}
