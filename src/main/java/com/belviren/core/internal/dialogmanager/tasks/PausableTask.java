package com.belviren.core.internal.dialogmanager.tasks;

import com.belviren.core.internal.util.TaskQueue;

/**
 * A dialog task that the UI may hold back (through DialogFlow.queuePauseableTask and its task regulators).
 */
public abstract class PausableTask extends TaskQueue.Task {
}
