/*
 * Base controller that adds a helper for rejecting action types a handler does not support.
 */
package com.belviren.core.internal.dialogmanager;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionBase;

import java.security.InvalidParameterException;

public class Controller extends VVSActionBase {
    /**
     * Always throws. For type "foo" the message reads "Unrecognized action foo for handler "
     * followed by the fully qualified name of the runtime subclass.
     */
    protected void throwUnknownActionException(String type) throws InvalidParameterException {
        throw new InvalidParameterException("Unrecognized action " + type + " for handler " + getClass().getName());
    }
}
