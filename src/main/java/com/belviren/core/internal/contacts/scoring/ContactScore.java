/*
 * Base scorer: getScore rates one matched contact against the query string.
 */
package com.belviren.core.internal.contacts.scoring;

import com.belviren.core.internal.contacts.ContactMatch;

public abstract class ContactScore {
    public abstract int getScore(String query, ContactMatch match);
}
