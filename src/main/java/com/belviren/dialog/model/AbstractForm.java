/*
 * Gives forms and slots a shared tree behaviour. Each node keeps a transient parent link, and
 * dotted paths are built by walking parents upward and resolved by walking named slots downward.
 * The modified and filled flags are kept per node and combined over the slots, so a node reports
 * them if any slot does. Copying, serialization hooks and reset build on the slot list, which
 * subclasses supply and which is empty here.
 */
package com.belviren.dialog.model;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractForm extends AbstractFormBase {
	/**
	 * Transient, so it is null after deserialization until postDeserialize relinks it; null marks
	 * the top of the tree.
	 */
	private transient IForm parent;
	private transient boolean modified = false;
	private transient boolean filled = false;

	public AbstractForm() {
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		modified = true; // we might set null, but that counts as a modification
	}

	@Override
	public void setComplete(boolean complete) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isComplete() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isDisabled() {
		return getDisabled() != null && getDisabled();
	}

	@Override
	public void setPromptCount(int promptCount) {
		// Zero is stored as null and getPromptCountAsInt turns null back into 0, so both read as
		// 0.
		this.setPromptCount((promptCount == 0) ? null : promptCount);
	}

	@Override
	public int getPromptCountAsInt() {
		final Integer i = this.getPromptCount();
		return i == null ? 0 : i;
	}
	
	
	@Override
	public String get(String path) {
		final IForm f = dereferencePath(path);
		return f == null ? null : f.getValue();
	}
	

	@Override
	public List<IForm> getSlots() {
		return Collections.emptyList();
	}

	@Override
	public IForm getSlot(String name) {
		for (IForm form : getSlots()) {
			if (form.getName().equals(name)) {
				return form;
			}
		}
		return null;
	}

	@Override
	public void addSlot(IForm slot) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeSlot(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IForm getParent() {
		return parent;
	}

	@Override
	public void setParent(IForm parent) {
		this.parent = parent;
	}

	@Override
	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	/**
	 * Once any slot reports filled, true is cached in this node and stays until setFilled(false).
	 */
	@Override
	public boolean getFilled() {
		if (!filled) {
			for (IForm slot : getSlots()) {
				if (slot.getFilled()) {
					filled = true;
					break;
				}
			}
		}
		return filled;
	}


	@Override
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	@Override
	public boolean getModified() {
		return modified;
	}

	@Override
	public boolean anyModifications() {
		if (modified) {
			return true;
		} else {
			for (IForm slot : getSlots()) {
				if (slot.anyModifications()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void reset() {
		setValue(null);
		setComplete(false);
		this.setFilled(false);
		this.setModified(false);
	}

	@Override
	public String getPath() {
		StringBuilder sb = new StringBuilder();
		for (String name : getPathList()) {
			sb.append(name);
			sb.append('.');
		}
		int length = sb.length();
		if (length > 0) {
			sb.deleteCharAt(length - 1); // trailing '.'
		}
		return sb.toString();
	}

	@Override
	public List<String> getPathList() {
		LinkedList<String> path = new LinkedList<String>();
		IForm p = this;
		// The top node's name is never added, so for top T holding slot a, which holds b, b's path
		// is "a.b".
		while (p.getParent() != null) {
			path.addFirst(p.getName());
			p = p.getParent();
		}
		return path; // the top form's name is omitted
	}

	
	/**
	 * An empty path returns this node and null returns null; otherwise each dot-separated name
	 * selects a slot, and an unknown name ends the walk with null. From T, "a.b" finds b.
	 */
	@Override
	public IForm dereferencePath(String path) {
		if (path == null) {
			return null;
		} else if ("".equals(path)) {
			return this;
		} else {
			IForm p = this;
			for (String name : path.split("\\.")) {
				p = p.getSlot(name);
				if (p == null) {
					break;
				}
			}
			return p;
		}
	}

	@Override
	public void preSerialize() {
		for (IForm slot : getSlots()) {
			slot.preSerialize();
		}
	}

	@Override
	public void postDeserialize() {
		// Parent is transient, so each slot is relinked to this node before the call recurses into
		// its own slots.
		for (IForm slot : getSlots()) {
			slot.setParent(this);
			slot.postDeserialize();
		}
	}

	@Override
	public IForm copy() {
		throw new RuntimeException("must override");
	}

	// subclasses call this to implement IForm.copy()
	protected AbstractForm copyInto(AbstractForm target) {
		target.setName(this.getName());
		target.setValue(this.getValue());
		target.setComplete(this.isComplete());
		target.setDisabled(this.getDisabled());
		// This must follow setValue, which marks the target modified, so the source's flag is what
		// remains; filled and parent are not copied.
		target.modified = this.modified; // not "setModified" here because it copies
		return target;
	}

	public IForm getTop() {
		IForm p = this;
		while (p.getParent() != null) {
			p = p.getParent();
		}
		return p;
	}

	public void prune() {
		// nothing to do
	}

}
