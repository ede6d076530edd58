package com.belviren.core.internal.contacts.scoring;

import com.belviren.core.internal.contacts.ContactMatch;

/**
 * This implementation of ContactScore determines its value upon construction so if you create a
 * ConstantContactScore(5) its getScore() call will always return 5.
 */
public class ConstantContactScore extends ContactScore {

	private final int score;

	public ConstantContactScore(int score) {
		this.score = score;
	}

	@Override
	public int getScore(String originalQueryString, ContactMatch match) {
		return score;
	}

	/**
	 * Constant score getter method to allow inspecting the desired constant score.
	 * 
	 * @return Get the constant score, if appropriate.
	 */
	public int getScore() {
		return score;
	}
}
