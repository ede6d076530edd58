package com.belviren.sdk.edm;

import com.belviren.sdk.VLComponent;

public interface VLEmbeddedDialogManager extends VLComponent {

    /**
     * This is called when the client is closed. It allows the EDM to do some internal cleanup, or
     * whatever else is required to handle app-closing.
     */
    public void backgroundInit();
    
    /**
     * Signals the EDM to increase its priority (so that future downloads initiated by the EDM
     * are more likely to complete successfully). The EDM may choose not increase its priority
     * for various reasons (e.g., when not enabled).
     */
    public void increasePriority();

    boolean isEnabled();
    void setEnabled(boolean enable);
    
    /**
     * Does a full scan of local dynamic config metadata and downloaded models, updates the cross-session token 
     * counts and logging sizes, applies any pending features, and initiates downloads of any upcoming models.
     * 
     * This is normally done only when the client is closed. Otherwise, the token counts are updated with 
     * each new bundle.dynreplace.txt downloaded, models are saved when successfully downloaded, etc.
     * 
     * It might be used by the client to indicate that it wants to make sure the cross-session token count
     * is up-to-date, but not to force the EDM to re-check the backend for a new bundle.dynreplace.txt file
     * (which then would cause an unwelcome download attempt if all on-disk models were out-of-date).
     *  
     *  @return true if any models are still needed, i.e. if the EDM is still attempting to download models.
     */
    boolean updateDynamicFeaturesConfig();

}
