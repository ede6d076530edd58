package com.belviren.core.internal.contacts;

public final class ContactConstants {

	private ContactConstants() {} // No instantiation
	//Constants for the java contact matching code
	public static final int SOCIAL_TYPE_FACEBOOK = 2001;
	public static final int EXTRA_NAME_SCORE_COST = -2; // when one of the params has more words than the other
	public static final int SEARCH_SCORE_FULL_MATCH_CORRECT_POS = 20; // words match each other exactly in the same position
	public static final int SEARCH_SCORE_FULL_MATCH_WRONG_POS = 18; // words are same but in different position
	public static final int SEARCH_SCORE_PARTIAL_MATCH_CORRECT_POS = 10;
	public static final int SEARCH_SCORE_PARTIAL_MATCH_WRONG_POS = 8;
	public static final int SEARCH_SCORE_EXTRA_WORD_COST = -1; // When there's some extra word on param
	public static final int SEARCH_SCORE_MISSING_WORD_COST = -1; // when there's some missing word on param
	public static final float WRONG_TYPE_MULT = 0.1F;
	public static final float PRUNING_THRESHOLD = 10.0F;
	static final float PREFERRED_TYPE_BOOST = 0.9F;
	static final float REQUESTED_TYPE_BOOST = 0.99F;
	public static final float THRESHOLD_AUTO_ACTION_SCORE_WHEN_CONFIDENT = 0.05F;
	public static final float THRESHOLD_AUTO_ACTION_REC_CONFIDENCE_WHEN_CONFIDENT = 0.1F;

	static final float PHONE_BIAS = 0.003F;
	static final float MOBILE_PHONE_BIAS = 0.006F;
	static final float WORK_PHONE_BIAS = 0.005F;
	static final float HOME_PHONE_BIAS = 0.004F;
}
