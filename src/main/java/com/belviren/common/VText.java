/*
 * Holds a bundle name, a message key and format arguments, and builds the localized text only when
 * toString is called. The text uses whatever default locale is current at that moment, and a
 * non-null override skips the lookup.
 */
package com.belviren.common;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class VText implements Serializable
{
    private String ivKey;
    private String ivBundleName;
    private String ivOverride;
    private Object[] ivParams;

    public VText(String bundleName, String key, Object[] params)
    {
        ivParams = params;
        ivKey = key;
        ivBundleName = bundleName;
    }

    public String toString()
    {
        String s;
        if (ivOverride == null)
        {
            ResourceBundle bun = PropertyResourceBundle.getBundle(ivBundleName, Locale.getDefault());
            // The bundle text is a MessageFormat pattern, so a value "{0} files" with params {3}
            // gives "3 files".
            MessageFormat mf = new MessageFormat(bun.getString(ivKey), Locale.getDefault());
            s = mf.format(ivParams);
        }
        else
        {
            s = ivOverride;
        }
        return s;
    }
}
