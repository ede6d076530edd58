package com.belviren.core.internal.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * The registered attributes of one element, by the ids that SimpleXmlParser.registerAttribute returned.
 */
public class XmlAttributes {
    private final Map<Integer, String> values = new HashMap<Integer, String>();

    void put(int id, String value) {
        values.put(id, value);
    }

    /**
     * The attribute's value, or null when the element does not have it.
     */
    public String lookup(int id) {
        return values.get(id);
    }
}
