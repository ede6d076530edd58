package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.internal.hwr.ICandidateIteratorInvoker;

import java.util.NoSuchElementException;

/**
 * Iterator of recognition candidates and their components.
 */
public final class CandidateIterator extends Iterator {

	/**
	 * Invoker of the ICandidateIterator interface.
	 */
	private static final ICandidateIteratorInvoker iCandidateIteratorInvoker = new ICandidateIteratorInvoker();


	/**
	 * Creates a candidate iterator from its parent engine and internal
	 * reference.
	 * @param engine the resource parent engine
	 * @param reference the resource internal reference
	 * @throws NullPointerException if {@code engine} is {@code null}
	 * @throws IllegalArgumentException if {@code reference} if 0 (ie. {@code reference}'s
	 *       underlying value doesn't match any existing resource reference)
	 */
	CandidateIterator(Engine engine, long reference) throws NullPointerException, IllegalArgumentException {
		super(engine, reference);
	}


	/**
	 * Gets the flags attached to this candidate.
	 * @return The flags attached to this candidate.
	 * @throws IllegalStateException if this candidate iterator is in an invalid
	 *       state (inactive or released)
	 * @throws NoSuchElementException if this candidate iterator has reached the
	 *       end of the enumeration
	 * @see CandidateFlags
	 */
	public final CandidateFlags getFlags() throws IllegalStateException, NoSuchElementException {
		return new CandidateFlags(iCandidateIteratorInvoker.getFlags(this));
	}


	/**
	 * Gets the label of this candidate.
	 * @return A string containing the label of this candidate.
	 * @throws IllegalStateException if this candidate iterator is in an invalid
	 *       state (inactive or released)
	 * @throws NoSuchElementException if this candidate iterator has reached the
	 *       end of the enumeration
	 * @see #getLabel(Charset)
	 */
	public final String getLabel() throws IllegalStateException, NoSuchElementException {
		return iCandidateIteratorInvoker.getLabel(this);
	}


	/**
	 * Gets the label of this candidate, as an array of bytes using a given
	 * charset encoding.
	 * @param charset the charset encoding of the returned string
	 * @return An array of bytes containing the label of this candidate.
	 * @throws NullPointerException if {@code charset} is {@code null}
	 * @throws IllegalStateException if this candidate iterator is in an invalid
	 *       state (inactive or released)
	 * @throws InvalidObjectException if {@code charset} is a <i>character set</i>
	 *       resource that is in an invalid state (released or locked)
	 * @throws NoSuchElementException if this candidate iterator has reached the
	 *       end of the enumeration
	 * @see #getLabel()
	 * @see Charset
	 */
	public final byte[] getLabel(Charset charset) throws NullPointerException, IllegalStateException, InvalidObjectException, NoSuchElementException {
		return iCandidateIteratorInvoker.getLabel(this, charset);
	}


	/**
	 * Gets the normalized recognition score of this candidate.
	 * @return The normalized recognition score of this candidate.
	 * @throws IllegalStateException if this candidate iterator is in an invalid
	 *       state (inactive or released)
	 * @throws NoSuchElementException if this candidate iterator has reached the
	 *       end of the enumeration
	 */
	public final float getNormalizedRecognitionScore() throws IllegalStateException, NoSuchElementException {
		return iCandidateIteratorInvoker.getNormalizedRecognitionScore(this);
	}


	/**
	 * Gets the resemblance score of this candidate.
	 * @return The resemblance score of this candidate.
	 * @throws IllegalStateException if this candidate iterator is in an invalid
	 *       state (inactive or released)
	 * @throws NoSuchElementException if this candidate iterator has reached the
	 *       end of the enumeration
	 */
	public final float getResemblanceScore() throws IllegalStateException, NoSuchElementException {
		return iCandidateIteratorInvoker.getResemblanceScore(this);
	}


	/**
	 * Gets the segments of this candidate.
	 * @return An iterator containing the segments of this candidate.
	 * @throws IllegalStateException if this candidate iterator is in an invalid
	 *       state (inactive or released)
	 * @throws NoSuchElementException if this candidate iterator has reached the
	 *       end of the enumeration
	 * @throws LimitExceededException if this candidate iterator has reached a
	 *       limit value
	 * @see #getLabel()
	 * @see #getLabel(Charset)
	 */
	public final SegmentIterator getSegments() throws IllegalStateException, NoSuchElementException, LimitExceededException {
		return iCandidateIteratorInvoker.getSegments(this);
	}


	/**
	 * Gets the linguistic knowledge this candidate originates from.
	 * @return The source linguistic knowledge of this candidate.
	 * @throws IllegalStateException if this candidate iterator is in an invalid
	 *       state (inactive or released)
	 * @throws NoSuchElementException if this candidate iterator has reached the
	 *       end of the enumeration
	 */
	public final LinguisticKnowledge getSourceLinguisticKnowledge() throws IllegalStateException, NoSuchElementException {
		return iCandidateIteratorInvoker.getSourceLinguisticKnowledge(this);
	}


	/**
	 * Gets the spelling distortion ratio of this candidate.
	 * @return The spelling distortion ratio of this candidate.
	 * @throws IllegalStateException if this candidate iterator is in an invalid
	 *       state (inactive or released)
	 * @throws NoSuchElementException if this candidate iterator has reached the
	 *       end of the enumeration
	 */
	public final float getSpellingDistortionRatio() throws IllegalStateException, NoSuchElementException {
		return iCandidateIteratorInvoker.getSpellingDistortionRatio(this);
	}
}
