/*
 * Lookup contract for class metadata, by class name or by compact name.
 */
package com.belviren.mda.util;

import com.belviren.mda.model.ClassMeta;

public interface MDAMetaProvider {
	public ClassMeta findClassMeta(String name);
	
	public ClassMeta findClassMetaByCompactName(String name);
}
