package com.belviren.core.internal.dialogmanager.actions.interfaces;

/**
 * A queued device action: queue() hands it to the task queue, which calls readyToExec() (or abort()).
 */
public interface ActionInterface {
    void queue();

    void readyToExec();

    void abort();
}
