/*
 * Declares contact lookups by name (fuzzy, filtered by lookup types and with optional nicknames,
 * or exact), by email and by phone number, plus checks on the contacts provider's status and on
 * whether the address book is empty.
 */
package com.belviren.core.internal.contacts;

import android.content.ContentResolver;
import android.content.Context;

import com.belviren.core.api.contacts.ContactLookupType;

import java.util.EnumSet;
import java.util.List;

public interface IContactDBUtil {

    public abstract List<ContactMatch> getContactMatches(Context context,
            String name, EnumSet<ContactLookupType> searchLookupTypes,
            boolean allowNicknames);

    public abstract ContactMatch getExactContactMatch(Context context,
            String fullOrDisplayName);

    public abstract ContactData getContactDataByEmail(Context context,
            String email);

    /**
     * Takes the phone number before the context, unlike the other methods.
     */
    public abstract ContactMatch getContactMatchByPhoneNumber(
            String phoneNumber, Context context);

    public abstract boolean isProviderStatusNormal(ContentResolver cvr);

    public abstract boolean isAddressBookEmpty(Context context);

}
