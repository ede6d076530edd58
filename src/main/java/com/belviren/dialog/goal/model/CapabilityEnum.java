/*
 * Lists contact capabilities; toString yields the bare constant name, such as sms.
 */
package com.belviren.dialog.goal.model;

public enum CapabilityEnum {
	phone,
	sms,
	email,
	social;
	
	public String toString() {
		return name();
	}
}
