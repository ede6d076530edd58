package com.belviren.core.internal.dialogmanager.events;

import com.belviren.sdk.recognition.dialog.VLDialogEvent;

/**
 * The client has done the action that the dialog manager asked it to execute (the alarm is set, the task saved).
 */
public class ActionCompletedEvent extends DialogEvent {
    private static final String NAME = "action-completed";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public VLDialogEvent getVLDialogEvent() {
        return new VLDialogEvent.Builder(NAME).build();
    }
}
