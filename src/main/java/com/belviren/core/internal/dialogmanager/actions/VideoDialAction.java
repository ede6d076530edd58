package com.belviren.core.internal.dialogmanager.actions;

import android.content.ActivityNotFoundException;

import com.belviren.core.internal.dialogmanager.DMAction;
import com.belviren.core.internal.util.DialUtil;

/**
 * Starts a video call to the given number.
 */
public class VideoDialAction extends DMAction {
    private String address;

    public VideoDialAction address(String address) {
        this.address = address;
        return this;
    }

    @Override
    protected void execute() {
        try {
            getContext().startActivity(DialUtil.getVideoDialIntent(address));
            getListener().actionSuccess();
        } catch (ActivityNotFoundException e) {
            getListener().actionFail("Activity could not be found.");
        }
    }
}
