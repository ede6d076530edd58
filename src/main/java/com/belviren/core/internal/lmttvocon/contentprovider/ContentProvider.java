/*
 * Contract for any source that yields its typed content items through an iterator per language.
 */
package com.belviren.core.internal.lmttvocon.contentprovider;

import com.belviren.sdk.internal.settings.Language;

import java.util.Iterator;

public interface ContentProvider<T extends ContentItem> {
    public Iterator<T> getContentIterator(final Language language);
}
