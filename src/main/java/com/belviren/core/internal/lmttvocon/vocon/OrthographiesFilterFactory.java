/*
 * Picks the filter for an upload type: contact uploads drop words already seen on the same filter
 * instance, and every other type keeps all words.
 */
package com.belviren.core.internal.lmttvocon.vocon;

import com.belviren.core.internal.lmttvocon.UploadType;
import com.belviren.core.internal.lmttvocon.vocon.interfaces.OrthographiesFilter;

public class OrthographiesFilterFactory {

	public static OrthographiesFilter create(UploadType uploadType) {
		switch (uploadType) {
			case CONTACT:
				return new KeepUniqueOrthographiesFilter();
			default:
				return new KeepAllOrhtographiesFilter();
		}
	}

}
