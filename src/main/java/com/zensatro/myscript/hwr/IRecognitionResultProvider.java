package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.IEngineObject;
import com.zensatro.myscript.engine.LimitExceededException;

/**
 * A recognition result provider.
 */
public interface IRecognitionResultProvider extends IEngineObject {
	/**
	 * Retrieves the cached result.
	 * @return The result.
	 * @throws LimitExceededException If the maximum number of objects that may be retrieved has been exceeded.
	 * @throws IllegalStateException If <code>provider</code> is disposed.
	 * @see #getResult(boolean)
	 */
	public RecognitionResult getResult() throws IllegalStateException, LimitExceededException;

	/**
	 * Retrieves the cached result.
	 * @param create If <code>true</code>, the result is created if not already done.
	 * @return The result.
	 * @throws LimitExceededException If the maximum number of objects that may be retrieved has been exceeded.
	 * @throws IllegalStateException If <code>provider</code> is disposed.
	 */
	public RecognitionResult getResult(boolean create) throws IllegalStateException, LimitExceededException;
}
