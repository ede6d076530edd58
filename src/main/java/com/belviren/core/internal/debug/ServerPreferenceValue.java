/*
 * Dialog preference that holds a plain string value in memory. The summary listener in
 * ServerPreferenceBuilder reads that value from within this package.
 */
package com.belviren.core.internal.debug;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class ServerPreferenceValue extends DialogPreference {


    public ServerPreferenceValue(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void updateSpinner() {
    }

    private String value;

    protected String getValue() {
        return value;
    }

    protected void setValue(String value) {
        this.value = value;
    }
}
