package com.zensatro.myscript.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.hwr.VO_CASING_SCHEME;

/**
 * The {@code CasingScheme} enumeration defines how the recognition engine
 * handles upper and lower case letters.
 */
public final class CasingScheme extends TypeSafeEnum {

	private static final long serialVersionUID = 1L;


	/**
	 * Strict casing.
	 */
	public final static CasingScheme STRICT_CASE = new CasingScheme(VO_CASING_SCHEME.VO_STRICT_CASE);


	/**
	 * Legacy casing.
	 */
	public final static CasingScheme LEGACY_CASE = new CasingScheme(VO_CASING_SCHEME.VO_LEGACY_CASE);


	/**
	 * Lax casing.
	 */
	public final static CasingScheme LAX_CASE = new CasingScheme(VO_CASING_SCHEME.VO_LAX_CASE);


	/**
	 * Creates a casing scheme from its internal value.  Private constructor for
	 * internal use only.
	 * @param scheme a native enum value
	 */
	private CasingScheme(TypeSafeEnum scheme) {
		super(scheme);
	}
}
