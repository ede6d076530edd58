package com.belviren.core.internal.dialogmanager.events;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.belviren.core.internal.contacts.ContactData;
import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.contacts.ContactType;
import com.belviren.sdk.recognition.dialog.VLDialogEvent;
import com.belviren.sdk.recognition.dialog.VLDialogEventFieldGroup;

import java.util.List;

/**
 * The contacts found for a ResolveContact action, with their phone numbers, emails or addresses.
 */
public class ContactResolvedEvent extends CountQueryEvent<ContactMatch> {

    private final String NAME = "contact-resolved";
    private final String query;

    public ContactResolvedEvent(String query, List<ContactMatch> contacts) {
        super(contacts, 0, contacts.size());
        this.query = query;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** The dialog manager knows home, mobile, work and other. */
    private static String typeName(int type) {
        switch (type) {
            case Phone.TYPE_HOME:
                return "home";
            case Phone.TYPE_MOBILE:
                return "mobile";
            case Phone.TYPE_WORK:
                return "work";
            default:
                return "other";
        }
    }

    @Override
    public VLDialogEvent getVLDialogEvent() {
        VLDialogEvent.Builder eventBuilder = new VLDialogEvent.Builder(NAME);
        writeTotalCount(eventBuilder);
        if (query != null) {
            eventBuilder.eventField("query", query);
        }
        VLDialogEventFieldGroup.Builder contactsBuilder = new VLDialogEventFieldGroup.Builder("contacts");
        for (ContactMatch match : getItems()) {
            VLDialogEventFieldGroup.Builder contactBuilder = new VLDialogEventFieldGroup.Builder("contact")
                    .eventField("id", String.valueOf(match.primaryContactID))
                    .eventField("name", match.primaryDisplayName)
                    .eventField("score", String.valueOf(match.score));
            VLDialogEventFieldGroup.Builder addressesBuilder = new VLDialogEventFieldGroup.Builder("addresses");
            for (ContactData data : match.getData(ContactType.UNDEFINED)) {
                addressesBuilder.eventFieldGroup(new VLDialogEventFieldGroup.Builder("address")
                        .eventField("id", String.valueOf(data.dataId))
                        .eventField("type", typeName(data.type))
                        .eventField("detail", data.address).build());
            }
            contactBuilder.eventFieldGroup(addressesBuilder.build());
            contactsBuilder.eventFieldGroup(contactBuilder.build());
        }
        eventBuilder.eventFieldGroup(contactsBuilder.build());
        return eventBuilder.build();
    }
}
