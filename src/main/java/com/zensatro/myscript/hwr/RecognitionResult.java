/*
 * Wraps a native recognition result held under an engine. Its candidate iterator and its
 * resemblance score both come from one static invoker that receives this object.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.hwr.IRecognitionResultInvoker;

public final class RecognitionResult extends EngineObject {

	private static final IRecognitionResultInvoker iRecognitionResultInvoker = new IRecognitionResultInvoker();

	/**
	 * Package-private, so only code in this package can wrap a native result reference.
	 */
	RecognitionResult(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
		super(engine, nativeReference);
	}

	public final CandidateIterator getCandidates() throws IllegalStateException, LimitExceededException {
		return iRecognitionResultInvoker.getCandidates(this);
	}

	public final float getResemblanceScore() throws IllegalStateException {
		return iRecognitionResultInvoker.getResemblanceScore(this);
	}

}
