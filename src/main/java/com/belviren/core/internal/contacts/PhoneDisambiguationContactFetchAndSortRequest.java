/*
 * Phone-disambiguation variant of the contact fetch-and-sort request: it reuses the parent's
 * matching, then cuts each match down to one phone number chosen from the requested types, leaving
 * every other step of the request to the parent.
 */
package com.belviren.core.internal.contacts;

import android.content.Context;

import java.util.List;

public class PhoneDisambiguationContactFetchAndSortRequest extends ContactFetchAndSortRequest {

    public PhoneDisambiguationContactFetchAndSortRequest(Context context, String queryString,
            ContactType contactType, int[] requestedTypes, AsyncContactSorterCallback listener) {
        super(context, queryString, contactType, requestedTypes, listener);
    }

    @Override
    protected List<ContactMatch> getContactMatches(Context context, String queryString,
            ContactType contactType) {
        List<ContactMatch> contactMatchList = super.getContactMatches(context, queryString, contactType);

        // Narrow each match to a single phone based on the requested types
        for (ContactMatch contactMatch : contactMatchList) {
            contactMatch.chooseSinglePhone(getRequestedTypes());
        }

        // Returns the parent's list itself, not a copy.
        return contactMatchList;
    }

}
