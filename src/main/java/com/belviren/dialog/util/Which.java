/*
 * Turns a position word such as "3rd", "last", "top" or "middle" into an absolute list index, or
 * -1 when the word can't be resolved. If a valid ListPosition is given, the word is resolved
 * inside its window of start to end index and then shifted by the window start. Otherwise the
 * whole list of listSize entries is used. The returned -1 covers unknown words, disabled
 * directions, out-of-range ordinals and an even-sized "middle".
 */
package com.belviren.dialog.util;

import com.belviren.common.log4j.VLogger;
import com.belviren.dialog.manager.model.ListPosition;

import java.util.HashMap;
import java.util.Map;

public class Which {

	public static final String CF_1ST = "1st";
	public static final String CF_2ND = "2nd";
	public static final String CF_3RD = "3rd";
	public static final String CF_4TH = "4th";
	public static final String CF_5TH = "5th";
	public static final String CF_6TH = "6th";
	public static final String CF_7TH = "7th";
	public static final String CF_8TH = "8th";
	public static final String CF_9TH = "9th";
	public static final String CF_10TH = "10th";
	public static final String CF_FIRST = "first";
	public static final String CF_LAST = "last";
	public static final String CF_TOP = "top";
	public static final String CF_BOTTOM = "bottom";
	public static final String CF_LEFT = "left";
	public static final String CF_RIGHT = "right";
	public static final String CF_MIDDLE = "middle";

	protected static final VLogger logger = VLogger.getLogger(Which.class);

	/**
	 * Values are zero-based offsets. A value of -1 means "count from the end" and is resolved
	 * against the list size in selectChoice. "middle" has no entry because it is computed there.
	 */
	private static Map<String,Integer> choiceMap = new HashMap<String, Integer>(){{
		put(CF_1ST, 0);
		put(CF_2ND, 1);
		put(CF_3RD, 2);
		put(CF_4TH, 3);
		put(CF_5TH, 4);
		put(CF_6TH, 5);
		put(CF_7TH, 6);
		put(CF_8TH, 7);
		put(CF_9TH, 8);
		put(CF_10TH, 9);
		
		put(CF_FIRST, 0);
		put(CF_LAST, -1);
		
		put(CF_TOP, 0);
		put(CF_BOTTOM, -1);
		
		put(CF_LEFT, 0);
		put(CF_RIGHT, -1);
	}};
	
	public static int selectChoice(ListPosition listPosition, int listSize, boolean useVertical, boolean useHorizontal, String choice) {
		Integer res = null;
		int startIndex = 0;
		// The window replaces listSize. For example, start 2 and end 7 give a list size of 5 and a
		// start offset of 2.
		if (listPosition!=null && listPosition.isValid(listSize)) {
			startIndex = listPosition.getStartIndex();
			int endIndex = listPosition.getEndIndex();
			listSize = endIndex - startIndex;
		}
		
		res = choiceMap.get(choice);
		
		// The vertical words only count when useVertical is set, and the horizontal ones only when
		// useHorizontal is set. Otherwise they yield -1 without a warning.
		if ((Which.CF_TOP.equals(choice) || Which.CF_BOTTOM.equals(choice)) && !useVertical) {
			res = null;
		}
		else if ((Which.CF_LEFT.equals(choice) || Which.CF_RIGHT.equals(choice)) && !useHorizontal) {
			res = null;
		}
		else if (Which.CF_MIDDLE.equals(choice)) {
			// middle of an odd number is the center index, while middle of an even number
			// is ambiguous, so we'll default to null
			if (listSize % 2 == 0) {
				res = null;
			}
			else {
				// With start 2 and end 7 the size is 5, so the result is (5-1)/2+2 = 4.
				res = ((listSize - 1) / 2) + startIndex;
			}
		}
		else if (res==null) {
			// Only unknown words are logged; every other failure returns -1 silently.
			logger.warn("unrecognized choice: "+choice);
		} else if (res==-1) {
			// With start 2 and end 7 the size is 5, so "last" gives 5-1+2 = 6.
			res = listSize - 1 + startIndex;
		} else if (res>=0 && res<listSize) {
			res += startIndex;
		} else {
			// An ordinal past the window ends here. For example, "10th" with a list size of 5 has
			// offset 9, which is not less than 5, so the result is -1.
			res = null; 
		}
	
		return res!=null? res : -1;
	}
	

}
