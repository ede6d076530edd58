/*
 * Lets an object report the ClassMeta that describes it.
 */
package com.belviren.mda.util;

import com.belviren.mda.model.ClassMeta;

public interface MDAObject {
	public ClassMeta getClassMeta();
}
