package com.belviren.core.internal.lmttvocon.contentprovider;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

public class ApplicationContentItem extends ContentItem {

	private final String name;
	private final Collection<String> aliases;

	public ApplicationContentItem(long id, String name, Collection<String> aliases) {
		super(id, id, makeChecksum(id, name, aliases));
		this.name = name;
		this.aliases = aliases;
	}

	public String getName() {
		return name;
	}

	@Override
	public Collection<String> getOrthographies() {
		Collection<String> result = new ArrayList<String>();
		if(!TextUtils.isEmpty(name))
			result.add(name);
		if(aliases != null && !aliases.isEmpty()) {
			for(String alias : aliases) {
				if(!TextUtils.isEmpty(alias))
					result.add(alias);
			}
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof ApplicationContentItem) {
			ApplicationContentItem application = (ApplicationContentItem)obj;
			return this.getId() == application.getId()
					&& (name != null ? name.equals(application.name) : application.name == null);
		}

		return false;
	}

	@Override
	public int hashCode() {
		return this.getChecksum();
	}

}
