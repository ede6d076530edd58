package com.belviren.core.internal.dialogmanager.actions;

import android.content.ActivityNotFoundException;

import com.belviren.core.internal.dialogmanager.DMAction;
import com.belviren.core.internal.util.DialUtil;

/**
 * Calls the given number.
 */
public class VoiceDialAction extends DMAction {
    private String address;

    public VoiceDialAction address(String address) {
        this.address = address;
        return this;
    }

    @Override
    protected void execute() {
        try {
            getContext().startActivity(DialUtil.getDialIntent(address, false));
            getListener().actionSuccess();
        } catch (ActivityNotFoundException e) {
            getListener().actionFail("Activity could not be found.");
        }
    }
}
