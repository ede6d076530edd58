/*
 * Declares a context type with no methods of its own.
 */
package com.belviren.common.util;

/**
 * Context.
 */
public interface RunnableContext {
	;
}
