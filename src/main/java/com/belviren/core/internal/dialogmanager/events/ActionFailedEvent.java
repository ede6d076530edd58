package com.belviren.core.internal.dialogmanager.events;

import com.belviren.sdk.recognition.dialog.VLDialogEvent;

/**
 * The client could not do the action that the dialog manager asked it to execute; the reason says why.
 */
public class ActionFailedEvent extends DialogEvent {
    private static final String NAME = "action-failed";
    private final String reason;

    public ActionFailedEvent(String reason) {
        this.reason = reason;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public VLDialogEvent getVLDialogEvent() {
        return new VLDialogEvent.Builder(NAME).eventField("reason", reason).build();
    }
}
