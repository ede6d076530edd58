/*
 * Declares the events a user-logging engine records: landing page views, landing page actions with
 * text-field usage counts and confirmation, and displayed errors.
 */
package com.belviren.core.internal.userlogging;

import com.belviren.sdk.services.userlogging.VLLandingPageRecord;

import java.util.List;

public interface IUserLoggingEngine {

    void landingPageViewed(String dialogFlowTag);

    void landingPageAction(String dialogFlowTag, List<VLLandingPageRecord.TextFieldUsageCounts> textFieldUsageCounts, boolean confirmed);

    void errorDisplayed(String errorId, String dialogFlowTag);

}
