package com.belviren.core.internal.contacts.phoneticencoding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encodes contact names by their sound. Encoded rows are stored under the mimetype of the
 * data kind plus {@link #getMimeType()}; {@link #getNameQueryPart} matches a query against them.
 */
public abstract class PhoneticEncoder {
    private final Map<String, String> cachedValues = new HashMap<String, String>();

    /** @return the extension appended to the data kind's mimetype of the encoded rows */
    public abstract String getMimeType();

    public abstract String encode(String name);

    public abstract boolean canEncode(String name);

    /** @return the data columns that are encoded */
    public abstract String[] getDataColumns();

    /** @return the mimetypes of the rows that are encoded */
    protected abstract String[] getDataKinds();

    /** @return an SQL condition matching the encoded query words on the given columns */
    public abstract String getNameQueryPart(List<String> words, String... fields);

    public List<String> getMimetypeList() {
        List<String> mimetypes = new ArrayList<String>();
        for (String dataKind : getDataKinds()) {
            mimetypes.add(dataKind + getMimeType());
        }
        return mimetypes;
    }

    public synchronized void clearCachedValues() {
        cachedValues.clear();
    }

    protected synchronized boolean cacheContainsValue(String key) {
        return cachedValues.containsKey(key);
    }

    protected synchronized String getCachedValue(String key) {
        return cachedValues.get(key);
    }

    protected synchronized void addCachedValue(String key, String value) {
        cachedValues.put(key, value);
    }
}
