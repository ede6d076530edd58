package com.belviren.core.internal.dialogmanager;

/**
 * Lets the client hold a dialog flow task before it starts: the task waits until the given ResumeControl
 * is resumed.
 */
public interface DialogFlowTaskRegulator {
    enum EventType {
        RECOGNITION_START
    }

    void onTaskWaitingToStart(EventType type, ResumeControl control);
}
