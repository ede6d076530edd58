/*
 * Deletes every whitespace run from non-empty Korean or Chinese names, so internal spaces vanish
 * entirely.
 */
package com.belviren.core.internal.contacts.normalizers;

import com.belviren.core.internal.util.StringUtils;

public class SpacesContactNameNormalizer extends ContactNameNormalizer {

	@Override
	public boolean canNormalize(String name) {
		return name != null && !"".equals(name) && (StringUtils.nameIsKorean(name) || StringUtils.isChineseString(name));
	}

	@Override
	public String normalize(String name) {
		return name.replaceAll("\\s+", "");
	}
}
