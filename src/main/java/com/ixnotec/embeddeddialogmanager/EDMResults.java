/*
 * Bundles a field id, an opaque state byte array and a list of action results into one value; the
 * constructor stores the references as given and each getter returns them unchanged.
 */
package com.ixnotec.embeddeddialogmanager;

import com.belviren.voicepad.model.VLActionResult;

import java.util.List;

/**
 * This object holds the results of the Embedded Dialog Manager.
 * 
 */
public final class EDMResults {
    private final String fieldId;
    private final byte[] state;
    private final List<VLActionResult> actionResults;

    public EDMResults(String fieldId, byte[] state, List<VLActionResult> actionResults) {
        this.fieldId = fieldId;
        // The array and list are kept by reference, not copied, so later changes made through the
        // caller's references show up in the getters.
        this.state = state;
        this.actionResults = actionResults;
    }

    public String getFieldId() {
        return fieldId;
    }

    public byte[] getState() {
        return state;
    }

    public List<VLActionResult> getActionResults() {
        return actionResults;
    }
}
