/*
 * Maps app labels to aliases and back, loaded lazily from a raw XML resource. Each public lookup
 * first calls initialize. That method parses the resource into the label-to-aliases map through
 * AliasXmlParser, then rebuilds the reverse alias-to-label map. getAppListByAlias resolves an
 * alias to its label and asks OpenAppUtil for matching apps. A language change switches the shared
 * context's locale and clears the initialized flag, so the next lookup reloads the resource; all
 * of this state is static and shared.
 */
package com.belviren.core.internal.hybrid.util;

import android.content.Context;
import android.content.res.Configuration;

import com.belviren.core.facade.CoreManager;
import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.settings.LanguageChangeReceiver;
import com.belviren.core.internal.util.OpenAppUtil;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.xml.SimpleXmlParser;
import com.belviren.core.internal.xml.XmlAttributes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AliasTool {
    /**
     * The listener is registered once, with the application context, when the class loads.
     */
    private static final LanguageChangeReceiver LANGUAGE_CHANGE_LISTENER = new LanguageChangeListener();
    private static final String UTF_8 = "UTF8";
    /**
     * Only the parser fills this map, and aliasesToLabels is derived from it, so the reverse map
     * must be rebuilt after every parse.
     */
    private static Map<String, List<String>> labelsToAliases = new HashMap();
    private static Map<String, String> aliasesToLabels = new HashMap();
    /**
     * The flag becomes true only after a successful parse, and a language change resets it.
     */
    private static boolean isInitialized = false;
    private static Context context = CoreManager.applicationAdapter().getApplicationContext();

    static {
        LANGUAGE_CHANGE_LISTENER.register(context);
    }

    private AliasTool() {
    }

    /**
     * Collects "alias" texts into a buffer. When a "holder" element ends, it stores a copy under
     * the latest "label" text and clears the buffer, so aliases do not carry into the next holder.
     */
    private static class AliasXmlParser extends SimpleXmlParser {
        private List<String> currentAliases = new ArrayList();
        private String currentLabel = null;
        private int LABEL_ELEMENT_TYPE = registerElement("label");
        private int ALIAS_ELEMENT_TYPE = registerElement("alias");
        private int HOLDER_ELEMENT_TYPE = registerElement("holder");

        public AliasXmlParser() {
        }

        @Override
        public void beginElement(int type, XmlAttributes attrs, char[] data, int elementStartPosition) {
            if (type == this.LABEL_ELEMENT_TYPE) {
                this.currentLabel = String.valueOf(data);
            } else if (type == this.ALIAS_ELEMENT_TYPE) {
                this.currentAliases.add(String.valueOf(data));
            }
        }

        @Override
        public void endElement(int type, int elementEndPosition) {
            if (type == this.HOLDER_ELEMENT_TYPE) {
                // The list is copied before the buffer is cleared, so the map does not share the
                // reused list.
                List<String> aliases = new ArrayList<>(this.currentAliases);
                AliasTool.labelsToAliases.put(this.currentLabel, aliases);
                this.currentAliases.clear();
            }
        }
    }

    private static class LanguageChangeListener extends LanguageChangeReceiver {
        private LanguageChangeListener() {
        }

        @Override
        public void onLanguageChanged(String newLang) {
            // Works on a copy of the current configuration, so only the locale changes before it
            // is applied to the shared resources.
            Configuration loc = new Configuration(AliasTool.context.getResources().getConfiguration());
            loc.locale = new Locale(newLang);
            AliasTool.context.getResources().updateConfiguration(loc, null);
            // Forces the next lookup to reread the alias resource under the new locale.
            AliasTool.isInitialized = false;
        }
    }

    public static String getLabelByAlias(String alias) {
        initialize();
        // A blank or unknown alias is returned unchanged, so callers can treat the result as a
        // label either way.
        if (StringUtils.isNullOrWhiteSpace(alias) || !aliasesToLabels.containsKey(alias)) {
            return alias;
        }
        return aliasesToLabels.get(alias);
    }

    public static List<OpenAppUtil.AppInfo> getAppListByAlias(String alias) {
        initialize();
        if (!StringUtils.isNullOrWhiteSpace(alias)) {
            OpenAppUtil openAppUtil = new OpenAppUtil();
            // A string with no alias mapping passes through as is; for example, "Camera" is
            // searched directly if no alias maps to it.
            openAppUtil.buildMatchingAppList(getLabelByAlias(alias));
            return openAppUtil.getAppInfoList();
        }
        return new ArrayList();
    }

    public static List<String> getAliasesForLabel(String label) {
        initialize();
        if (!StringUtils.isNullOrWhiteSpace(label) && labelsToAliases.containsKey(label)) {
            // Returns a copy, so callers cannot alter the cached list.
            return new ArrayList(labelsToAliases.get(label));
        }
        return new ArrayList();
    }

    public static boolean isInitialized() {
        return isInitialized;
    }

    public static void changeLanguage(String newLang) {
        // A blank language code is ignored, leaving the locale and the cache untouched.
        if (!StringUtils.isNullOrWhiteSpace(newLang)) {
            LANGUAGE_CHANGE_LISTENER.onLanguageChanged(newLang);
        }
    }

    private static void initialize() {
        if (!isInitialized) {
            try {
                // The resource is opened through the shared context, whose locale a language
                // change has updated, so it resolves for the current language.
                InputStream xmlFile = context.getResources().openRawResource(BelvirenAndroidCore.getResourceProvider().getResourceId(ResourceIdProvider.raw.core_app_aliases));
                String xmlContent = convertInputStreamToString(xmlFile);
                // The old map is cleared before parsing, so entries from an earlier language do
                // not remain.
                labelsToAliases.clear();
                AliasXmlParser parser = new AliasXmlParser();
                parser.parseXML(xmlContent);
                generateAliasesToLabelMap();
                isInitialized = true;
            } catch (IOException e) {
                // The flag stays false on a read failure, so the next lookup retries the load.
                isInitialized = false;
            }
        }
    }

    /**
     * If one alias appears under several labels, the label iterated last wins, and HashMap
     * iteration order is unspecified.
     */
    private static void generateAliasesToLabelMap() {
        aliasesToLabels.clear();
        for (Map.Entry<String, List<String>> labelEntry : labelsToAliases.entrySet()) {
            String label = labelEntry.getKey();
            List<String> aliases = labelEntry.getValue();
            for (String alias : aliases) {
                aliasesToLabels.put(alias, label);
            }
        }
    }

    private static String convertInputStreamToString(InputStream is) throws IOException {
        // Line breaks are dropped while joining, so text that spans lines is concatenated with no
        // separator.
        BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF8"));
        StringBuilder total = new StringBuilder();
        while (true) {
            String line = r.readLine();
            if (line != null) {
                total.append(line);
            } else {
                return total.toString();
            }
        }
    }
}
