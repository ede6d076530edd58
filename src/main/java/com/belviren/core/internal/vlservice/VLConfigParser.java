package com.belviren.core.internal.vlservice;

import android.util.Pair;

import com.belviren.core.internal.xml.SimpleXmlParser;
import com.belviren.core.internal.xml.XmlAttributes;

import java.util.Hashtable;

/**
 * Parses a server configuration, {@code <VLConfig><Setting n="name" v="value" t="type"/>...</VLConfig>}, into
 * name -> (value, type).
 */
public class VLConfigParser extends SimpleXmlParser {
    private final Hashtable<String, Pair<String, String>> settings = new Hashtable<String, Pair<String, String>>();
    private final int settingElement = registerElement("Setting");
    private final int nameAttribute = registerAttribute("n");
    private final int valueAttribute = registerAttribute("v");
    private final int typeAttribute = registerAttribute("t");

    @Override
    public void beginElement(int elementType, XmlAttributes attributes, char[] cData, int elementPosition) {
        String name = attributes.lookup(nameAttribute);
        if (elementType == settingElement && name != null) {
            String value = attributes.lookup(valueAttribute);
            settings.put(name, new Pair<String, String>(value != null ? value : "", attributes.lookup(typeAttribute)));
        }
    }

    public Hashtable<String, Pair<String, String>> getSettings() {
        return settings;
    }
}
