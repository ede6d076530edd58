/*
 * Abstract base for one node of a recognition hypothesis: it holds timing, confidence, score and
 * user ID for subclasses to set, and leaves utterance text and tag collection to them.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon.results;

import com.belviren.sdk.internal.settings.Language;

import java.util.List;

public abstract class VoconHypothesisNode
{
	/**
	 * Key strings whose names mirror the fields below; the user ID has separate high and low
	 * 32-bit keys but only one field.
	 */
	public static final String BEGIN_TIME_MS = "_beginTimeMs";
	public static final String CONFIDENCE = "_conf";
	public static final String END_TIME_MS = "_endTimeMs";
	public static final String SCORE = "_score";
	public static final String TYPE = "_type";
	public static final String USER_ID_HI = "_userID.hi32";
	public static final String USER_ID_LO = "_userID.lo32";

	/**
	 * Boxed, so any value a subclass never sets stays null and its getter returns null.
	 */
	protected Long _beginTimeMs;
	protected Long _conf;
	protected Long _endTimeMs;
	protected Long _score;
	protected Long _userId;

	public Long getConfidence() {
		return this._conf;
	}

	public Long getScore() {
		return this._score;
	}

	public Long getBeginTimeMs() {
		return this._beginTimeMs;
	}

	public Long getEndTimeMs() {
		return this._endTimeMs;
	}

	public Long getUserId() {
		return this._userId;
	}

	public abstract String getRecognizedUtterance(boolean forDisplay, Language lang);

	/**
	 * Returns nothing, so results can reach the caller only through the given list.
	 */
	public abstract void addTagNames(List<String> tagsNames, boolean includeSubTags);

	public abstract void addTagConfidences(List<String> voconMatcherConfidences);
}
