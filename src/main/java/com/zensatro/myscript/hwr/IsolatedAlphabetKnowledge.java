package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

/**
 * Knowledge that contains Isolated Alphabet, added to a Configuration.
 */
public final class IsolatedAlphabetKnowledge extends AlphabetKnowledge {
	/**
	 * Creates a new instance at the provided native reference from the provided engine.
	 * @param engine The parent engine.
	 * @param nativeReference The native reference.
	 * @throws NullPointerException If <code>engine</code> is <code>null</code>.
	 * @throws IllegalArgumentException If <code>engine</code> is not based on the provided engine.
	 */
	/* package */ IsolatedAlphabetKnowledge(final Engine engine, final long nativeReference) throws NullPointerException, IllegalArgumentException {
		super(engine, nativeReference);
	}
}
