package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

import android.text.TextUtils;

/**
 * A vocabulary terminal that can be added or removed from a vocabulary.
 * 
 */
public class GrammarTerminal {

	private final String _orthography;

	private final long _userID;

	/**
	 * Creates a GrammarTerminal with the orthography and userID that is to be
	 * used for a vocabulary terminal.
	 * 
	 * @param orthography
	 *            the orthography that represents the terminal.
	 * @param userID
	 *            the internal representation of the terminal.
	 * @throws IllegalArgumentException
	 *             if the userID is less than 0 or greater than 4,294,967,295.
	 */
	public GrammarTerminal(final String orthography, final long userID) throws IllegalArgumentException {
		if (userID < 0 || userID > 4294967295L) {
			throw new IllegalArgumentException("user ID must be between 0 and 4,294,967,295");
		}
		_orthography = orthography;
		_userID = userID;
	}

	/**
	 * Gets the orthography that represents the actual word that this terminal
	 * represents to the recognizer.
	 * 
	 * @return the orthography that represents the actual word that this
	 *         terminal represents to the recognizer.
	 */
	public String getOrthography() {
		return _orthography;
	}

	/**
	 * Gets the userID that is the internal representation of this terminal to
	 * the recognizer.
	 * 
	 * @return the userID that is the internal representation of this terminal to
	 *         the recognizer.
	 */
	public long getUserID() {
		return _userID;
	}

	@Override
	public boolean equals(Object o) {
		boolean result;

		if (o instanceof GrammarTerminal) {
			GrammarTerminal grammarTerminal = (GrammarTerminal) o;
			result = (this._userID == grammarTerminal._userID)
					&& TextUtils.equals(this._orthography, grammarTerminal._orthography);
		}
		else {
			result = super.equals(o);
		}

		return result;
	}

	@Override
	public int hashCode() {
		int hash = 527 + new Long(_userID).hashCode();
		hash *= 31;
		hash += _orthography != null ? _orthography.hashCode() : 0;
		return hash;
	}

}
