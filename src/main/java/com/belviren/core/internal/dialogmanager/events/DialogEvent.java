package com.belviren.core.internal.dialogmanager.events;

import com.belviren.sdk.recognition.dialog.VLDialogEvent;

/**
 * An event that the client sends to the dialog manager in place of an utterance (VVSActionHandlerListener.sendEvent).
 */
public abstract class DialogEvent {
    public abstract String getName();

    public abstract VLDialogEvent getVLDialogEvent();
}
