package com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;

/**
 * Base of the client's handler that reads back the new messages (VVS action "ResolveMessage"): the client
 * gives them to its AlertReadoutController.
 */
public abstract class AlertReadbackHandler extends VVSActionHandler {
}
