/*
 * Lowercases a name, but only names StringUtils.isRussian accepts; toLowerCase() follows the
 * default locale's rules.
 */
package com.belviren.core.internal.contacts.normalizers;

import com.belviren.core.internal.util.StringUtils;

public class DowncaseContactNameNormalizer extends ContactNameNormalizer {

	@Override
	public boolean canNormalize(String name) {
		return StringUtils.isRussian(name);
	}

	@Override
	public String normalize(String name) {
		return name.toLowerCase();
	}

}
