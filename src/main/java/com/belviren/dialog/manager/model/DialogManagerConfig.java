/*
 * Completes a deserialized configuration by compiling its field-id pattern and passing
 * postDeserialize on to the top form manager.
 */
package com.belviren.dialog.manager.model;

import com.belviren.common.log4j.VLogger;

import java.util.regex.Pattern;

/**
 * @model
 */
public class DialogManagerConfig extends DialogManagerConfigBase {
    protected static final VLogger logger = VLogger.getLogger(DialogManagerConfig.class);

    /**
     * Stays null until postDeserialize runs, and also when no pattern text is set.
     */
    Pattern dmFieldIdPattern;

    public void postDeserialize() {
        if (getFieldIdPattern() != null) {
            dmFieldIdPattern = Pattern.compile(getFieldIdPattern());
        }
        TopFormManager top = getTop();
        if (top != null) {
            top.postDeserialize();
        }
    }

    public Pattern getDmFieldIdPattern() {
        return dmFieldIdPattern;
    }
}
