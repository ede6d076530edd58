package com.belviren.core.internal.dialogmanager.util;

import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

import java.security.InvalidParameterException;

/**
 * Typed reads of VLAction parameters. A required parameter that is missing throws InvalidParameterException.
 */
public class VLActionUtil {
    private VLActionUtil() {
    }

    public static String getParamString(VLAction action, String name, boolean required) {
        String value = action.getParamValue(name);
        if (required && StringUtils.isNullOrWhiteSpace(value)) {
            throw new InvalidParameterException("Missing parameter " + name + " in action " + action.getName());
        }
        return value;
    }

    public static boolean getParamBool(VLAction action, String name, boolean defaultValue, boolean required) {
        String value = getParamString(action, name, required);
        return StringUtils.isNullOrWhiteSpace(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static float getParamFloat(VLAction action, String name, float defaultValue, boolean required) {
        String value = getParamString(action, name, required);
        if (StringUtils.isNullOrWhiteSpace(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            if (required) {
                throw new InvalidParameterException("Bad parameter " + name + " in action " + action.getName());
            }
            return defaultValue;
        }
    }
}
