/*
 * Implements the public contact-matching API as a process-wide singleton that holds no state of
 * its own. Name lookups go straight to the ContactDBUtil singleton, and its ContactMatch results
 * are copied into lists typed by the API interface. Refreshing the matching data is handed to a
 * background service, and name-mapper registration is forwarded to the static
 * ContactMappingManager.
 */
package com.belviren.core.internal.contacts;

import android.content.Context;
import android.content.Intent;

import com.belviren.core.api.contacts.ContactLookupType;
import com.belviren.core.api.contacts.IContactMatch;
import com.belviren.core.api.contacts.IContactsMatchManager;
import com.belviren.core.api.contacts.mapping.IContactNameMapper;
import com.belviren.core.api.manifest.services.BackgroundServices;
import com.belviren.core.internal.contacts.mapping.ContactMappingManager;
import com.belviren.core.internal.util.ApplicationAdapter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class ContactsMatchManager implements IContactsMatchManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ContactsMatchManager mInstance = null;

    private ContactsMatchManager() { }

    public static ContactsMatchManager getInstance() {
        if (mInstance == null) {
            mInstance = new ContactsMatchManager();
        }
        return mInstance;
    }

    @Override
    public IContactMatch getExactContactMatch(Context context, String contactNameQueryString) {
        return ContactDBUtil.getInstance().getExactContactMatch(context, contactNameQueryString);
    }

    @Override
    public List<IContactMatch> getContactMatches(Context context, String contactNameQueryString) {
        // With no lookup types given, an empty set is passed; both overloads allow nicknames.
        List<ContactMatch> lst = ContactDBUtil.getInstance().getContactMatches(context, contactNameQueryString, EnumSet.noneOf(ContactLookupType.class), true);
        return convertList(lst);
    }

    @Override
    public List<IContactMatch> getContactMatches(Context context, String contactNameQueryString, EnumSet<ContactLookupType> searchTypes) {
        List<ContactMatch> lst = ContactDBUtil.getInstance().getContactMatches(context, contactNameQueryString, searchTypes, true);
        return convertList(lst);
    }
    
    @Override
    public void updateContactMatchingData() {
        // Uses the application context, so the request does not depend on any caller's context.
        Context context = ApplicationAdapter.getInstance().getApplicationContext();

        Intent intent = new Intent(context, BackgroundServices.class);
        intent.setAction("com.belviren.core.bgservices.action.UPDATE_CONTACT_MATCHING_DATA");
        // startService returns at once, and the update itself runs in the service.
        context.startService(intent);
        
    }
    
    private  List<IContactMatch> convertList(List<ContactMatch> lst) {
        // A List<ContactMatch> cannot be returned as a List<IContactMatch> because Java generics
        // are invariant, so the elements are copied into a new list sized to fit.
        List<IContactMatch> ret = new ArrayList<IContactMatch>(lst.size());
        ret.addAll(lst);
        return ret;
    }

    @Override
    public void registerContactNameMapper(IContactNameMapper mapper) {
        ContactMappingManager.registerContactNameMapper(mapper);
        
    }

    @Override
    public void unregisterContactNameMapper() {
        ContactMappingManager.unregisterContactNameMapper();
        
    }

}
