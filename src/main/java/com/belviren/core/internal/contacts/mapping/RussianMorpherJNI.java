package com.belviren.core.internal.contacts.mapping;

import android.util.Log;

import com.belviren.core.internal.logging.Logger;
import com.belviren.sdk.util.SystemUtil;

import java.util.regex.Pattern;

public class RussianMorpherJNI {

	private static Logger LOG = Logger.getLogger(RussianMorpherJNI.class);
	
	public static boolean LOAD_NATIVE_LIBRARY_SUCCESS = true;
	
	private final static Pattern RUSSIAN_LETTERS_PATTERN = Pattern.compile("[а-яА-Я\u0451\u0401\\- ]+");
	
	public static enum MorphCase {
		/** substantive or adjective genitive (кого? чего?) **/
		GENITIVE,
		/** substantive or adjective dative (кому? чему?) **/
		DATIVE,
		/** substantive or adjective accusative (кого? что?) **/
		ACCUSATIVE,
		/** substantive or adjective instrumental (кем? чем?) **/
		INSTRUMENTAL,
		/** substantive or adjective prepositional (о ком? о чем?) **/
		PREPOSICIONAL,
		/** substantive or adjective prepositional, alternative form **/
		PREPOSICIONAL0,
		/** substantive or adjective locative **/
		LOCATIVE,
	}

	public static void init() {
		try {
			SystemUtil.loadLibrary("vlg_morpher");
		} catch (UnsatisfiedLinkError e) {
			LOG.error("Failed to load native library: " + Log.getStackTraceString(e));
			RussianMorpherJNI.LOAD_NATIVE_LIBRARY_SUCCESS = false;
		}
	}
	
	/**
	 * Initialize all internal morphological rules
	 * @return handle of the native morpher
	 */
	public native long initializeNativeMorpher(int[] com_error_int);
	
	/**
	 * Release the native morphological rules
	 */
	public native void uninitializeNativeMorpher();

	public String getMorph(long morpherObject, MorphCase morphCase, String nominativeForm) {
		String morphForm = nominativeForm;
		if (checkIfAllRussianLetters(nominativeForm)) {
			switch (morphCase) {
				case GENITIVE:
					morphForm = getGenitiveForm(morpherObject, nominativeForm);
					break;
				case DATIVE:
					morphForm = getDativeForm(morpherObject, nominativeForm);
					break;
				case ACCUSATIVE:
					morphForm = getAccusativeForm(morpherObject, nominativeForm);
					break;
				case INSTRUMENTAL:
					morphForm = getInstrumentalForm(morpherObject, nominativeForm);
					break;
				case PREPOSICIONAL:
					morphForm = getPreposicionalForm(morpherObject, nominativeForm);
					break;
				case PREPOSICIONAL0:
					morphForm = getPreposicional0Form(morpherObject, nominativeForm);
					break;
				case LOCATIVE:
					morphForm = getLocativeForm(morpherObject, nominativeForm);
					break;
			}
		}
		return morphForm;
	}
	
	public native String getGenitiveForm(long morphObject, String nominative);
	public native String getDativeForm(long morphObject, String nominative);
	public native String getAccusativeForm(long morphObject, String nominative);
	public native String getInstrumentalForm(long morphObject, String nominative);
	public native String getPreposicionalForm(long morphObject, String nominative);
	public native String getPreposicional0Form(long morphObject, String nominative);
	public native String getLocativeForm(long morphObject, String nominative);

	public static boolean checkIfAllRussianLetters(String query) {
		return  (query!=null) ? RUSSIAN_LETTERS_PATTERN.matcher(query).matches() : false;
	}
}
