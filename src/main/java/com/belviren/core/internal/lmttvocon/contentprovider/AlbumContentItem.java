package com.belviren.core.internal.lmttvocon.contentprovider;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;

public class AlbumContentItem extends ContentItem {

	private final String name;

	public AlbumContentItem(long id, String name) {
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
		if(obj != null && obj instanceof AlbumContentItem) {
			AlbumContentItem album = (AlbumContentItem)obj;
			return this.getId() == album.getId()
					&& (name != null ? name.equals(album.name) : album.name == null);
		}

		return false;
	}

	@Override
	public int hashCode() {
		return this.getChecksum();
	}

}
