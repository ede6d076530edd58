package com.belviren.core.internal.dialogmanager;

/**
 * One turn of a dialog, as handlers see it (the {@code turn} field of VVSActionBase).
 */
public interface DialogTurn {
    String getUserText();
}
