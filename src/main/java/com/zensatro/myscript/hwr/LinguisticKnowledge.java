/*
 * Abstract base that adds nothing to Resource; its package-private constructor keeps subclasses
 * inside this package.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;

public abstract class LinguisticKnowledge extends Resource {

	LinguisticKnowledge(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
		super(engine, nativeReference);
	}

}
