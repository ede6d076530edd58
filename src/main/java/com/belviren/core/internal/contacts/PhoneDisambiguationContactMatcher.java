/*
 * Contact matcher that differs from its parent only in the request it creates: its constructor
 * forwards every argument unchanged, and the request factory returns the phone-disambiguation
 * variant, so matches come back narrowed to one phone each.
 */
package com.belviren.core.internal.contacts;

import android.content.Context;

import java.util.List;

public class PhoneDisambiguationContactMatcher extends ContactMatcher {

    public PhoneDisambiguationContactMatcher(final Context context, final ContactMatchListener listener, final ContactType actionType,
            final int[] phoneTypes, final int[] emailTypes, final int[] socialTypes, final int[] addressTypes, final String musticMatch,
            final float musticCutoff, final int exitCriteria, final List<ContactMatch> superList) {
        super(context, listener, actionType, phoneTypes, emailTypes, socialTypes, addressTypes, musticMatch, musticCutoff, exitCriteria, superList);
    }

    @Override
    protected ContactFetchAndSortRequestBase getContactFetchAndSortRequest() {
        // This matcher is passed as the request's callback.
        return new PhoneDisambiguationContactFetchAndSortRequest(getContext(), getQuery(), getActionType(), getRequestedTypes(), this);
    }

}
