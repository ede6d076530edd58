/*
 * Finds contacts that match a pattern, optionally limited to a set of lookup types, or finds one
 * exact match. It also refreshes the matching data and registers or unregisters a contact name
 * mapper.
 */
package com.belviren.core.api.contacts;

import android.content.Context;

import com.belviren.core.api.contacts.mapping.IContactNameMapper;

import java.util.EnumSet;
import java.util.List;

public interface IContactsMatchManager {
	public abstract List<IContactMatch> getContactMatches(Context context, String mPattern, EnumSet<ContactLookupType> types);
	public abstract List<IContactMatch> getContactMatches(Context context, String mPattern);
	public abstract IContactMatch getExactContactMatch(Context context, String mPattern);

    public abstract void updateContactMatchingData();
    public abstract void registerContactNameMapper(IContactNameMapper contactNameMapper);
    public abstract void unregisterContactNameMapper();
}
