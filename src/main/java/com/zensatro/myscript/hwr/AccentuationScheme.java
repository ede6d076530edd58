package com.zensatro.myscript.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.hwr.VO_ACCENTUATION_SCHEME;

/**
 * The {@code AccentuationScheme} enumeration lets you specify how accents are
 * interpreted when performing handwriting-to-text conversion.
 * <p>
 * Accents mentioned in this documentation are diacritic marks and symbols that
 * modify the pronunciation of characters but which also serve to distinguish
 * characters that would be otherwise identical: for example, the French
 * <i>é</i> in the word <b>fiancé</b> or the German <i>ü</i> in the word
 * <b>hübsch</b>.
 * <p>
 * <b>Strict accentuation</b> means that input characters containing accents
 * are considered distinct from their plain versions.
 * <p>
 * <b>Lax accentuation</b> means that input characters containing accents are
 * considered mere variants of their plain versions.
 */
public final class AccentuationScheme extends TypeSafeEnum {

	private static final long serialVersionUID = 1L;


	/**
	 * The recognizer must consider characters containing accents as different
	 * from their respective plain version.
	 */
	public final static AccentuationScheme STRICT_ACCENTUATION = new AccentuationScheme(VO_ACCENTUATION_SCHEME.VO_STRICT_ACCENTUATION);


	/**
	 * The recognizer must consider characters containing accents to be similar
	 * to their respective plain version.
	 */
	public final static AccentuationScheme LAX_ACCENTUATION = new AccentuationScheme(VO_ACCENTUATION_SCHEME.VO_LAX_ACCENTUATION);


	/**
	 * Creates an accentuation scheme from its internal value.  Private constructor
	 * for internal use only.
	 * @param scheme a native enum value
	 */
	private AccentuationScheme(TypeSafeEnum scheme) {
		super(scheme);
	}
}
