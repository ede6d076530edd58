/*
 * Form is the branch node of the tree. It owns a list of named slots, keeps slot names unique,
 * deep-copies its subtree and can drop slots that hold no modifications.
 */
package com.belviren.dialog.model;

import java.util.Iterator;
import java.util.List;

public class Form extends FormBase {

	public Form() {
	}

	@Override
	public void setComplete(boolean complete) {
		// False is stored as null, so isComplete reads both as not complete.
		setComplete(complete ? Boolean.TRUE : null);
	}

	@Override
	public boolean isComplete() {
		return Boolean.TRUE.equals(getComplete());
	}


	@Override
	public void addSlot(IForm slot) {
		// Removing first keeps at most one slot per name, so adding a name again replaces the old
		// slot.
		removeSlot(slot.getName());
		getSlots().add(slot);
		slot.setParent(this);
	}

	@Override
	public void removeSlot(String name) {
		for (Iterator<IForm> iterator = getSlots().iterator(); iterator.hasNext();) {
			IForm slot = iterator.next();
			if (slot.getName().equals(name)) {
				iterator.remove();
			}
		}
	}
	
	@Override
	public IForm copy() {
		return copyInto(new Form()); 
	}

	@Override
	protected AbstractForm copyInto(AbstractForm target) {
		Form dst = (Form)target;
		List<IForm> dstSlots = dst.getSlots();

		dstSlots.clear();
		for (IForm srcSlot : getSlots()) {
			IForm dstSlot = srcSlot.copy();
			dstSlot.setParent(dst);
			dstSlots.add(dstSlot);
		}
		return super.copyInto(dst);
	}

	@Override
	public void prune() {
		for (Iterator<IForm> iterator = getSlots().iterator(); iterator.hasNext();) {
			IForm slot = iterator.next();
			// Only direct slots are dropped; a kept slot's own slots are not pruned.
			if (slot.anyModifications() == false) {
				iterator.remove();
			}
		}
	}
	
}
