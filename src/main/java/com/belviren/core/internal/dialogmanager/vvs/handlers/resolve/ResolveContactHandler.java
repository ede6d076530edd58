package com.belviren.core.internal.dialogmanager.vvs.handlers.resolve;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.util.Log;

import com.belviren.core.internal.contacts.ContactData;
import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.contacts.ContactMatchListener;
import com.belviren.core.internal.contacts.ContactMatcher;
import com.belviren.core.internal.contacts.ContactType;
import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.VideoDialAction;
import com.belviren.core.internal.dialogmanager.actions.VoiceDialAction;
import com.belviren.core.internal.dialogmanager.events.ContactResolvedEvent;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.sdk.recognition.VLAction;

import java.util.Collections;
import java.util.List;

/**
 * ResolveContact: matches the spoken name against the contacts and answers the dialog manager with a
 * contact-resolved event of the matches, their phone numbers, emails or addresses.
 */
public class ResolveContactHandler extends VVSActionHandler implements ContactMatchListener {
    private static final String TAG = ResolveContactHandler.class.getSimpleName();
    private static final int[] PHONE_TYPES = {Phone.TYPE_MOBILE, Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_OTHER};
    private static final int[] EMAIL_TYPES = {Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_MOBILE, Email.TYPE_OTHER};
    private static final int[] ADDRESS_TYPES = {StructuredPostal.TYPE_HOME, StructuredPostal.TYPE_WORK, StructuredPostal.TYPE_OTHER};

    private String query;
    private String capability;

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        return executeQuery(action);
    }

    /** Starts matching the action's name for what its capability needs; true: the handler answers later. */
    protected boolean executeQuery(VLAction action) {
        capability = action.getParamValue("capability");
        ContactType type = "email".equals(capability) ? ContactType.EMAIL
                : "address".equals(capability) ? ContactType.ADDRESS : ContactType.CALL;
        processContactMatching(action.getParamValue("name"), type);
        return true;
    }

    protected void processContactMatching(String name, ContactType type) {
        query = name;
        new ContactMatcher(getListener().getActivityContext(), this, type, PHONE_TYPES, EMAIL_TYPES, null,
                ADDRESS_TYPES, name, 100f, 0, null);
    }

    private void resolved(List<ContactMatch> contacts) {
        VVSActionHandlerListener listener = getListener();
        ContactResolvedEvent event = new ContactResolvedEvent(query, contacts);
        Log.d(TAG, "resolved " + event.getVLDialogEvent().getXML());
        listener.sendEvent(event, turn);
        listener.asyncHandlerDone();
    }

    /**
     * A call or video call that the request names as the capability goes at once to the first phone of the one
     * contact that clearly matches (the dialog manager's own queries name none: it dials after the event).
     */
    @Override
    public void onAutoAction(ContactMatch autoActionMatch) {
        List<ContactData> phones = autoActionMatch.getPhoneData();
        if (phones.isEmpty()) {
            return;
        }
        if ("call".equals(capability)) {
            getAction(DMActionType.VOICE_DIAL, VoiceDialAction.class).address(phones.get(0).getAddress()).queue();
        } else if ("videocall".equals(capability)) {
            getAction(DMActionType.VIDEO_DIAL, VideoDialAction.class).address(phones.get(0).getAddress()).queue();
        }
    }

    @Override
    public void onContactMatchingFinished(List<ContactMatch> contacts) {
        resolved(contacts);
    }

    @Override
    public void onContactMatchingFailed() {
        resolved(Collections.<ContactMatch>emptyList());
    }

    @Override
    public void onContactMatchResultsUpdated(List<ContactMatch> contacts) {
    }
}
