package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.CanceledException;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.IRunnable;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.IRunnableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.IDigitalInkTaggerInvoker;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * The <i>digital ink tagger</i> is responsible for determining which regions of
 * digital ink correspond to which tag types.  The input strokes are
 * partitioned into tags.
 * @see #setDetectionSensitivity(TagType, float)
 */
public final class DigitalInkTagger extends HandwritingContext implements IRunnable {

	/**
	 * Invoker of the IRunnable interface.
	 */
	private static final IRunnableInvoker iRunnableInvoker = new IRunnableInvoker();


	/**
	 * Invoker of the IDigitalInkTagger interface.
	 */
	private static final IDigitalInkTaggerInvoker iDigitalInkTaggerInvoker = new IDigitalInkTaggerInvoker();


	/**
	 * Creates a digital ink tagger from its parent engine and internal
	 * reference.
	 * @param engine the resource parent engine
	 * @param reference the resource internal reference
	 * @throws NullPointerException if {@code engine} is {@code null}
	 * @throws IllegalArgumentException if {@code reference} if 0 (ie. {@code reference}'s
	 *       underlying value doesn't match any existing resource reference)
	 */
	DigitalInkTagger(Engine engine, long reference) throws NullPointerException, IllegalArgumentException {
		super(engine, reference);
	}


	/**
	 * Creates a digital ink tagger.
	 * @param engine the parent engine for the new digital ink tagger
	 * @return A new digital ink tagger.
	 * @throws NullPointerException if {@code engine} is {@code null}
	 * @throws IllegalStateException if {@code engine} is in an invalid state
	 *       (released)
	 * @throws LimitExceededException if {@code engine} has reached one of its
	 *       limit values
	 * @throws OutOfMemoryException if allocating memory for internal value has
	 *       failed
	 */
	public static final DigitalInkTagger create(Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException {
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		return new DigitalInkTagger(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_DigitalInkTagger.getValue()));
	}


	/**
	 * Gets the detection sensitivity for the given tag type.
	 * @param type the tag type
	 * @return The sensitivity of the tag type detection.
	 * @throws IllegalStateException if this digital ink tagger is in an invalid
	 *       state (released or locked)
	 * @see #setDetectionSensitivity(TagType, float)
	 */
	public final float getDetectionSensitivity(TagType type) throws IllegalStateException {
		return iDigitalInkTaggerInvoker.getDetectionSensitivity(this, type);
	}


	/**
	 * Gets the tags detected in the input strokes.
	 * @return The tags detected in the input strokes.
	 * @throws IllegalStateException if this digital ink tagger is in an invalid
	 *       state (released or locked)
	 * @throws LimitExceededException if this digital ink tagger has reached one
	 *       of its limit values
	 */
	public final TagList getTags() throws IllegalStateException, LimitExceededException {
		return iDigitalInkTaggerInvoker.getTags(this);
	}


	/**
	 * Runs this digital ink tagger as a job.
	 * @throws IllegalStateException if this digital ink tagger is in an invalid
	 *       state (locked or released)
	 * @throws MissingAlphabetKnowledgeException if an alphabet knowledge
	 *       resource is missing
	 * @throws MissingSourceException if no input is present to start the
	 *       tagging process
	 * @throws CharStrokeLimitExceededException if the limit of strokes per
	 *       character has been exceeded
	 * @throws InputLimitExceededException if an input limit has been exceeded
	 * @see #run(IProgress)
	 */
	@Override
	public final void run() throws IllegalStateException, MissingAlphabetKnowledgeException, MissingSourceException, CharStrokeLimitExceededException, InputLimitExceededException {
		iRunnableInvoker.run(this, null);
	}


	/**
	 * Runs this digital ink tagger as a job, reporting on progress and allowing
	 * canceling the job.  This method works like {@link #run()}.
	 * @param progress object used to report on progress and allow canceling the
	 *       job
	 * @throws IllegalStateException if this digital ink tagger is in an invalid
	 *       state (locked or released)
	 * @throws MissingAlphabetKnowledgeException if an alphabet knowledge
	 *       resource is missing
	 * @throws MissingSourceException if no input is present to start the
	 *       tagging process
	 * @throws CanceledException if the job has been canceled
	 * @throws InputLimitExceededException if an input limit has been exceeded
	 * @see #run()
	 */
	@Override
	public final void run(IProgress progress) throws IllegalStateException, MissingAlphabetKnowledgeException, MissingSourceException, CanceledException, InputLimitExceededException {
		iRunnableInvoker.run(this, progress);
	}


	/**
	 * Sets the detection sensitivity for the given tag type.
	 * @param type the tag type
	 * @param value the sensitivity value
	 * @throws IllegalStateException if this digital ink tagger is in an invalid
	 *       state (released or locked)
	 * @throws IllegalArgumentException if {@code value} is not a valid
	 *       sensitivity value
	 * @see #getDetectionSensitivity(TagType)
	 * @see TagType
	 */
	public final void setDetectionSensitivity(TagType type, float value) throws IllegalStateException, IllegalArgumentException {
		iDigitalInkTaggerInvoker.setDetectionSensitivity(this, type, value);
	}
}
