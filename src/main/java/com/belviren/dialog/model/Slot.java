/*
 * Slot is a leaf node: it counts as complete exactly when it has a value, ignores setComplete, and
 * its copy also carries the prompt count.
 */
package com.belviren.dialog.model;

public class Slot extends SlotBase {

	public Slot() {
	}

	@Override
	public void setComplete(boolean complete) {
		// ignore
	}

	@Override
	public boolean isComplete() {
		return getValue() != null;
	}

	@Override
	public IForm copy() {
		return copyInto(new Slot());
	}

	@Override
	protected AbstractForm copyInto(AbstractForm target) {
		Slot dst = (Slot)target;
		
		dst.setPromptCount(getPromptCount());
		
		return super.copyInto(dst);
	}
	
}
