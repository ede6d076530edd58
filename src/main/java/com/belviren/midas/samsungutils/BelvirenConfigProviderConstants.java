/*
 * Constants for reaching a settings content provider: the authority comes from a client-supplied
 * value when the class loads, and the URI adds the content scheme.
 */
package com.belviren.midas.samsungutils;

import com.belviren.core.internal.util.ClientSuppliedValues;

public class BelvirenConfigProviderConstants {

	public static final String SVOICE_CONTENT_PROVIDER_AUTHORITY = ClientSuppliedValues.getSettingsProviderName();
	/**
	 * Depends on the authority field above being initialized first, so keep this declaration after
	 * it.
	 */
	public static final String SVOICE_CONTENT_PROVIDER_URI = "content://"
			+ SVOICE_CONTENT_PROVIDER_AUTHORITY;
	public static final int SVOICE_CONTENT_PROVIDER_VERSION = 0;
}
