/*
 * Defines the node contract shared by forms and slots. Nodes have names, values, parent links and
 * child slots, can look up dotted paths relative to themselves, and track whether they were
 * modified or filled. They also support deep copy and hooks that run around serialization.
 */
package com.belviren.dialog.model;

import com.belviren.mda.util.MDAObject;

import java.util.List;

public interface IForm extends MDAObject {

	public String getName();

	public boolean isComplete();

	public void setComplete(boolean complete);

	public void setDisabled(Boolean disabled);

	public boolean isDisabled();

	public int getPromptCountAsInt();

	public void setPromptCount(int promptCount);

	public String get(String path);

	public List<IForm> getSlots();

	public IForm getSlot(String name);

	public void removeSlot(String name);

	public void addSlot(IForm slot);

	public IForm getParent();

	public void setParent(IForm form);

	public void setValue(String value);

	public String getValue();

	public void setFilled(boolean filled);

	public boolean getFilled();

	public void setModified(boolean modified);

	public boolean getModified();

	// if this form, or any of its children has been modified
	public boolean anyModifications();

	public void reset();

	public String getPath();

	public List<String> getPathList();

	public IForm dereferencePath(String path);

	public void preSerialize();

	/**
	 * Must run after deserialization to restore the transient parent links before getPath,
	 * getPathList or getTop are used.
	 */
	public void postDeserialize();

	public IForm copy();

	public IForm getTop();

	public void prune();
}
