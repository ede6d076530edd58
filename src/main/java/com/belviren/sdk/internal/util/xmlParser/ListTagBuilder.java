/*
 * Collects repeated child tags of one name into a list. addChildrenBuilders registers the
 * subclass's child builder under its tag name, addChildTagObject keeps only objects arriving under
 * that name, and buildResultObject copies them out.
 */
package com.belviren.sdk.internal.util.xmlParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ListTagBuilder<T> extends AbstractXmlTagBuilder<List<T>> {
	
	List<T> items;
	
	public ListTagBuilder() {
		items = new ArrayList<T>();
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	protected List<T> buildResultObject() {
		// A copy is returned so that a later clear() does not empty lists already handed out.
		return new ArrayList<T>(items);
	}

	@Override
	protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> builders) {
		builders.put(getChildTagName(), getChildBuilder());
	}

	@Override
	public void addChildTagObject(String childName, Object tagObject) {
		try {
			// Objects arriving under any other tag name are ignored.
			if (getChildTagName().equals(childName)) {
					items.add((T)tagObject);
			}
		} catch (ClassCastException e) {}
	}

	protected abstract String getChildTagName(); 

	protected abstract AbstractXmlTagBuilder<T> getChildBuilder();
}
