/*
 * Represents one song as upload content, identified by its id and name.
 */
package com.belviren.core.internal.lmttvocon.contentprovider;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;

public class SongContentItem extends ContentItem {
    private final String name;

    public SongContentItem(final long id, final String name) {
        // The checksum is computed once here from the id and name, and hashCode later returns it.
        super(id, id, makeChecksum(id, name));

        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public Collection<String> getOrthographies() {
        return (TextUtils.isEmpty(name)) ? Collections.<String> emptyList() : Collections.singleton(name);
    }

    @Override
    public boolean equals(final Object other) {
        // Equality is null-safe on name: two items with the same id whose names are both null are
        // equal.
        return (other != null) && (other instanceof SongContentItem) && (getId() == ((SongContentItem) other).getId())
                && ((name == null) ? (((SongContentItem) other).name == null) : name.equals(((SongContentItem) other).name));
    }

    @Override
    public int hashCode() {
        return getChecksum();
    }
}
