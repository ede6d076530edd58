package com.belviren.core.internal.lmttvocon.contentprovider;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;

public class ArtistContentItem extends ContentItem {

	private final String name;

	public ArtistContentItem(long id, String name) {
		super(id, id, makeChecksum(id, name));
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public Collection<String> getOrthographies() {
		return TextUtils.isEmpty(name)
				? Collections.<String>emptyList()
				: Collections.singleton(name);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof ArtistContentItem) {
			ArtistContentItem artist = (ArtistContentItem)obj;
			return this.getId() == artist.getId()
					&& (name != null ? name.equals(artist.name) : artist.name == null);
		}

		return false;
	}

	@Override
	public int hashCode() {
		return this.getChecksum();
	}

}
