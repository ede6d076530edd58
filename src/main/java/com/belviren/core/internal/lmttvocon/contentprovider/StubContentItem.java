/*
 * Content item built from one id, passed for both id arguments, and a checksum, with an empty list
 * of orthographies.
 */
package com.belviren.core.internal.lmttvocon.contentprovider;

import java.util.Collection;
import java.util.Collections;

public class StubContentItem extends ContentItem {
    public StubContentItem(final long id, final int checksum) {
        super(id, id, checksum);
    }

    @Override
    public Collection<String> getOrthographies() {
        return Collections.emptyList();
    }
}
