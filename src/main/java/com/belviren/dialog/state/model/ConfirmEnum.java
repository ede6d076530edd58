/*
 * Two confirmation outcomes, execute or cancel; toString returns the constant name.
 */
package com.belviren.dialog.state.model;

public enum ConfirmEnum {
	execute,
	cancel;
	
	@Override
	public String toString() {
		return this.name();
	}
}
