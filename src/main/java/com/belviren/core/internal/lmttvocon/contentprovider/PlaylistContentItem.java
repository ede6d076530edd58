/*
 * Represents one playlist as upload content, identified by its id and name.
 */
package com.belviren.core.internal.lmttvocon.contentprovider;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;

public class PlaylistContentItem extends ContentItem {
    private final String name;

    public PlaylistContentItem(final long id, final String name) {
        // The checksum is computed once here from the id and name, and hashCode later returns it.
        super(id, id, makeChecksum(id, name));

        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public Collection<String> getOrthographies() {
        // A null or empty name yields no orthographies; otherwise the result is the single name,
        // in an immutable collection.
        return (TextUtils.isEmpty(name)) ? Collections.<String> emptyList() : Collections.singleton(name);
    }

    @Override
    public boolean equals(final Object other) {
        return (other != null) && (other instanceof PlaylistContentItem) && (getId() == ((PlaylistContentItem) other).getId())
                && ((name == null) ? (((PlaylistContentItem) other).name == null) : name.equals(((PlaylistContentItem) other).name));
    }

    @Override
    public int hashCode() {
        return getChecksum();
    }
}
