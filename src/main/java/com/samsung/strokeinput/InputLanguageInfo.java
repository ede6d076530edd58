/*
 * Maps a locale string to a supported recognition locale name. The table's rows are stored in a
 * map keyed by their first entry, built once at construction. getVODBFolder looks up the first two
 * characters of the input and falls back to DEFAULT_LOCALE for an unknown language. It uses the
 * only locale of a one-locale row, and for a multi-locale row it keeps the input only on an exact
 * match, otherwise taking the row's first listed locale.
 */
package com.samsung.strokeinput;

import android.util.Log;

import java.util.HashMap;

public class InputLanguageInfo {

	private final static String TAG = "GesturePad";
	
	
	/**
	 * Each row holds a language key, then the locale names it accepts.
	 */
	private static String locale_matrix[][] =
		 {
		 {"en", "en_GB", "en_US" },
		 {"ar", "ar" },
		 {"bg", "bg" },
		 {"ca", "ca_ES" },
		 {"cs", "cs_CZ" },
		 {"da", "da_DK" },
		 {"de", "de_DE" },
		 {"el","el_GR" },
		 {"es", "es_ES", "es_US" },
		 {"et", "et" },
		 {"eu", "eu" },
		 {"fi","fi_FI" },
		 {"fr", "fr_CA", "fr_FR" },
		 {"gl", "gl" },
		 {"he", "he_IL" },
		 {"hr", "hr" },
		 {"hu","hu_HU" },
		 {"id","id_ID" },
	     {"is","is" },
		 {"it","it_IT" },
		 {"ja","ja_JP" },
		 {"kk","kk_KZ" },
		 {"ko","ko_KR" },
		 {"lt","lt" },
		 {"lv","lv" },
		 {"ms","ms_MY" },
		 {"mul","mul" },
		 {"nb","nb_NO" },
		 {"nl","nl_NL" },
		 {"pl","pl_PL" },
		 {"pt", "pt_BR","pt_PT" },
		 {"ro","ro_RO" },
		 {"ru","ru_RU" },
		 {"sk", "sk" },
		 {"sl","sl" },
		 {"sr","sr" },
		 {"sv","sv_SE" },
		 {"th", "th" },
		 {"tr","tr_TR" },
		 {"uk","uk" },
		 {"ur","ur" },
		 {"vi","vi_VN" },
		 {"zh","zh_CN", "zh_HK", "zh_TW"}
		 };
	// Supported locales of the text recognition engine

	

	private HashMap<String, String[]> mVODBInfoHash = new HashMap<String, String[]>();
	private String DEFAULT_LOCALE = "en_GB";

	InputLanguageInfo() {
		makeLanguageInfoHashMap();
	}

	// Make HashMap with locale_matrix[][]
	private void makeLanguageInfoHashMap() {
		// Every put in the inner loop stores the same row under the same key, so the map ends with
		// one entry per row.
		for (int i = 0; i < locale_matrix.length; i++) {
			for (int ii = 0; ii < locale_matrix[i].length; ii++) {
				mVODBInfoHash.put(locale_matrix[i][0], locale_matrix[i]);
			}
		}
	}
	
	// Get HashMap with key
	private String[] getVODBInfoHashMap(String key) {
		return mVODBInfoHash.get(key);
	}
	
	public String getVODBFolder(String loc) {
		String mLanguageStr = loc;
		// loc needs at least two characters; shorter input throws StringIndexOutOfBoundsException.
		String mLanguageISO = mLanguageStr.substring(0,2);
		Log.d(TAG, "mLanguageStr : " + mLanguageStr);
		Log.d(TAG, "mLanguageISO : " + mLanguageISO);
		boolean isSupported = false;

		String[] tmpArray = getVODBInfoHashMap(mLanguageISO);
		if (tmpArray == null) {
				mLanguageStr = DEFAULT_LOCALE;
		} else {
			if (tmpArray.length == 2) {
				mLanguageStr = tmpArray[1];
			} else {
				for (int i = 1; i < tmpArray.length; i++) {
					if (mLanguageStr.equals(tmpArray[i])) {
						isSupported = true;
						break;
					}
				}
				// Example: "fr_BE" finds {"fr","fr_CA","fr_FR"}, matches neither entry and becomes
				// "fr_CA"; "de_AT" hits a two-entry row and becomes "de_DE".
				if(!isSupported)
					mLanguageStr = tmpArray[1];
			}
		}
		return mLanguageStr;
	}

}
