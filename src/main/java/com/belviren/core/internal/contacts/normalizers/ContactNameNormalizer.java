/*
 * Base contract: canNormalize tests a name, normalize transforms it; scoringOnly defaults to
 * false.
 */
package com.belviren.core.internal.contacts.normalizers;

public abstract class ContactNameNormalizer {
	public abstract boolean canNormalize(String name);
	public abstract String normalize(String name);

	public boolean scoringOnly() {
		return false;
	}
}
