/*
 * Contract for builders that assemble and return a value of type T.
 */
package com.belviren.core.internal.ota;

public interface OtaBuilder<T> {
	T build();
}
