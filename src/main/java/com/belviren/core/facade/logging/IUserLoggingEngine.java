/*
 * Declares user-logging events for landing pages: a page view, an action carrying per-text-field
 * usage counts and safe-reader state, and an error shown on a page.
 */
package com.belviren.core.facade.logging;

import com.belviren.sdk.services.userlogging.VLLandingPageRecord;

import java.util.List;

@SuppressWarnings("unused")
public interface IUserLoggingEngine {
    // Landing page actions
    public void landingPageViewed(String landingPage);
    public void landingPageAction(String landingPage, List<VLLandingPageRecord.TextFieldUsageCounts> textFieldUsageCounts, boolean safereaderOn);
    public void errorDisplayed(String landingPage, String error);
}
