package com.belviren.core.internal.lmttvocon.contentprovider;

import java.util.Collection;
import java.util.Collections;

public class StubContentItem extends ContentItem {
    private final int checksum;

    public StubContentItem(final long id, final int checksum) {
        super(id);
        this.checksum = checksum;
    }

    @Override
    public int getChecksum() {
        return checksum;
    }

    @Override
    public Collection<String> getOrthographies() {
        return Collections.emptyList();
    }
}
