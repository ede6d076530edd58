package com.belviren.sdk.services.userlogging;

/**
 * A usage record of the landing page.
 */
public final class VLLandingPageRecord {
    private VLLandingPageRecord() {
    }

    /**
     * How often the text fields of the landing page were used.
     */
    public static class TextFieldUsageCounts {
    }
}
