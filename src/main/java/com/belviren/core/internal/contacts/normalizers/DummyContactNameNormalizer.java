package com.belviren.core.internal.contacts.normalizers;

/**
 * Dummy contact normalizer just returns the original contact field in the
 * normalization.
 */
public class DummyContactNameNormalizer extends ContactNameNormalizer {

	@Override
	public boolean canNormalize(String contactName) {
		return true;
	}

	@Override
	public String normalize(String contactName) {
		return contactName;
	}
}
