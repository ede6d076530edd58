package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

/**
 * A grammar is a special form of {@link LinguisticKnowledge}.
 */
public final class Grammar extends LinguisticKnowledge {

	/**
	 * Creates a grammar from its parent engine and internal reference.
	 * @param engine the resource parent engine
	 * @param reference the resource internal reference
	 * @throws NullPointerException if {@code engine} is {@code null}
	 * @throws IllegalArgumentException if {@code reference} if 0 (ie. {@code reference}'s
	 *       underlying value doesn't match any existing resource reference)
	 */
	Grammar(Engine engine, long reference) throws NullPointerException, IllegalArgumentException {
		super(engine, reference);
	}
}
