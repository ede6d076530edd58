package com.zensatro.myscript.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeBitFlags;
import com.zensatro.myscript.internal.hwr.VO_CANDIDATE_FLAG;

/**
 * A <b>flag</b> is a Boolean aspect returned by the recognition process that
 * represents an unusual input, such as omitted, erased or emphasised characters.
 * <p>
 * The <i>candidate flags</i> enumeration provides the list of flags that may
 * affect a recognition candidate.  The candidate flags can be consulted after
 * recognition has occurred.
 * @see CandidateIterator#getFlags()
 */
public class CandidateFlags extends TypeSafeBitFlags {
	private static final long serialVersionUID = 1L;


	/**
	 * No flag. Null value.
	 */
	public final static CandidateFlags NONE = new CandidateFlags();


	/**
	 * Some segments have not been consumed by recognition.
	 */
	public final static CandidateFlags OMITTED = new CandidateFlags(VO_CANDIDATE_FLAG.OMITTED);


	/**
	 * Some segments are superfluous.
	 */
	public final static CandidateFlags SUPERFLUOUS = new CandidateFlags(VO_CANDIDATE_FLAG.SUPERFLUOUS);


	/**
	 * Some segments have been substituted.
	 */
	public final static CandidateFlags SUBSTITUTED = new CandidateFlags(VO_CANDIDATE_FLAG.SUBSTITUTED);


	/**
	 * Some segments have not been identified.
	 */
	public final static CandidateFlags UNKNOWN = new CandidateFlags(VO_CANDIDATE_FLAG.UNKNOWN);


	/**
	 * Some segments were erased.
	 */
	public final static CandidateFlags ERASED = new CandidateFlags(VO_CANDIDATE_FLAG.ERASED);


	/**
	 * Indicates that at least one element of this candidate is emphasized.
	 */
	public final static CandidateFlags EMPHASIZED = new CandidateFlags(VO_CANDIDATE_FLAG.EMPHASIZED);


	/**
	 * Indicates that at least part of this candidate does not correspond to
	 * the lexicon.
	 */
	public final static CandidateFlags OUT_OF_LEXICON = new CandidateFlags(VO_CANDIDATE_FLAG.OUT_OF_LEXICON);


	/**
	 * Indicates that the candidate is only partly recognized.
	 */
	public final static CandidateFlags PARTIAL = new CandidateFlags(VO_CANDIDATE_FLAG.PARTIAL);


	/**
	 * Creates a <i>candidate flags</i> enumeration.  Private constructor.
	 */
	private CandidateFlags() {
	}


	/**
	 * Creates a <i>candidate flags</i> enumeration from an integer value.
	 * Protected constructor.
	 * @param value the integer value of this set of bit flags
	 */
	protected CandidateFlags(int value) {
		super(value);
	}


	/**
	 * Creates a <i>candidate flags</i> enumeration from another (base)
	 * enumeration. Protected constructor for derived subclasses.
	 * @param base another bit flags set object assumed to be of the same type 
	 */
	protected CandidateFlags(TypeSafeBitFlags base) {
		super(base);
	}
}
