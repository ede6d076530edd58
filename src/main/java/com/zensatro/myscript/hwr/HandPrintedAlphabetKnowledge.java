package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

/**
 * Alphabet knowledge resource for handprinted writing.
 */
public final class HandPrintedAlphabetKnowledge extends AlphabetKnowledge {

	/**
	 * Creates a handprinted alphabet knowledge resource from its parent engine
	 * and internal reference.
	 * @param engine the resource parent engine
	 * @param reference the resource internal reference
	 * @throws NullPointerException if {@code engine} is {@code null}
	 * @throws IllegalArgumentException if {@code reference} if 0 (ie. {@code reference}'s
	 *       underlying value doesn't match any existing resource reference)
	 */
	HandPrintedAlphabetKnowledge(Engine engine, long reference) throws NullPointerException, IllegalArgumentException {
		super(engine, reference);
	}
}
