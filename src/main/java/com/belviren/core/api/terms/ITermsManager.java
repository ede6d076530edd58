package com.belviren.core.api.terms;

public interface ITermsManager {

    /**
     * Set Cloud Terms acceptance state.
     * @param isAccepted terms state to be set
     */
    void setTermsStateCloud(boolean isAccepted);

    /**
     * Set Embedded Terms acceptance state.
     * @param isAccepted terms state to be set
     */
    void setTermsStateEmbedded(boolean isAccepted);
}
