/*
 * Builds a language_country locale string by running getprop for two persisted system properties
 * and reading the first line of each one's output.
 */
package com.belviren.midas.samsungutils.configuration;

import com.belviren.core.internal.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LocaleUtils {

    public static String getBRLocale() {
        Process mLanguage = null;
        Process mCountry = null;
        String popup_Language = "";
        String popup_Country = "";
        String mLocale = "";

        try {
            mLanguage = Runtime.getRuntime().exec("getprop persist.sys.language");
            mCountry = Runtime.getRuntime().exec("getprop persist.sys.country");

            BufferedReader bLanguage = new BufferedReader(new InputStreamReader(mLanguage.getInputStream()));
            BufferedReader bCountry = new BufferedReader(new InputStreamReader(mCountry.getInputStream()));

            // readLine returns null when a command prints nothing, and string concatenation
            // renders that null as the word null.
            popup_Language = bLanguage.readLine();
            popup_Country = bCountry.readLine();

            // For example, language "pt" and country "BR" give "pt_BR".
            mLocale = popup_Language + "_" + popup_Country;

            bLanguage.close();
            bCountry.close();
        } catch (IOException e) {
            Logger.getLogger(LocaleUtils.class);
        }

        return mLocale;
    }
}
