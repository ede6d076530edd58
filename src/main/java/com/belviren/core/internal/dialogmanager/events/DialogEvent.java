package com.belviren.core.internal.dialogmanager.events;

/**
 * An event that the client sends to the dialog manager in place of an utterance (VVSActionHandlerListener.sendEvent).
 */
public abstract class DialogEvent {
    public abstract String getName();
}
