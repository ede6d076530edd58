/*
 * Narrows an item's words before they become upload terminals; implementations may keep state
 * between calls.
 */
package com.belviren.core.internal.lmttvocon.vocon.interfaces;

import java.util.Collection;

public interface OrthographiesFilter {

	Collection<String> filter(Collection<String> originalWords);

}
