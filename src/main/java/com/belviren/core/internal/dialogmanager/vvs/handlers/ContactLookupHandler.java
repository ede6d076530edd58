package com.belviren.core.internal.dialogmanager.vvs.handlers;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.contacts.ContactData;
import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.contacts.ContactMatchListener;
import com.belviren.core.internal.contacts.ContactMatcher;
import com.belviren.core.internal.contacts.ContactType;
import com.belviren.core.internal.dialogmanager.DecoratorType;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.util.OrdinalUtil;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

import java.util.Collections;
import java.util.List;

/**
 * ContactLookup: shows a contact's phone numbers, emails, addresses or birthday. The action names the contact
 * ("Name") and what is asked ("Query": pn, mpn, hpn, wpn, email, homeemail, workemail, address, homeaddress,
 * workaddress or birthday); a turn without them goes on with the dialog's contact and query, and "Which" picks one
 * of the contacts shown.
 */
public class ContactLookupHandler extends VVSActionHandler implements WidgetActionListener, ContactMatchListener {
    protected static final int[] ALL_PHONE_TYPES = {Phone.TYPE_MOBILE, Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_OTHER};
    protected static final int[] ALL_EMAIL_TYPES = {Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_MOBILE, Email.TYPE_OTHER};
    protected static final int[] ALL_ADDRESS_TYPES = {StructuredPostal.TYPE_HOME, StructuredPostal.TYPE_WORK,
            StructuredPostal.TYPE_OTHER};

    protected WidgetDecorator decor;
    protected List<ContactMatch> displayedContacts;
    protected String name;
    protected String query;
    protected ContactType type = ContactType.UNDEFINED;

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        Object chosen = OrdinalUtil.getElement(listener, VLActionUtil.getParamString(action, "Which", false));
        name = remember(listener, DialogDataType.CONTACT_NAME, VLActionUtil.getParamString(action, "Name", false));
        query = remember(listener, DialogDataType.CONTACT_QUERY, VLActionUtil.getParamString(action, "Query", false));
        type = query == null ? ContactType.UNDEFINED : query.contains("pn") ? ContactType.CALL
                : query.contains("email") ? ContactType.EMAIL : query.contains("address") ? ContactType.ADDRESS
                : query.contains("birthday") ? ContactType.BIRTHDAY : ContactType.UNDEFINED;
        decor = getDecorator(query);
        if (chosen instanceof ContactMatch) {
            openContact((ContactMatch) chosen);
            return false;
        }
        if (StringUtils.isNullOrWhiteSpace(name)) {
            return false;
        }
        matchContacts(type);
        return true;
    }

    private static String remember(VVSActionHandlerListener listener, DialogDataType key, String value) {
        if (value != null) {
            listener.storeState(key, value);
            return value;
        }
        return (String) listener.getState(key);
    }

    private static WidgetDecorator getDecorator(String query) {
        if (query == null) {
            return null;
        }
        switch (query) {
            case "hpn": return new WidgetDecorator(DecoratorType.ContactShowHomePhone);
            case "mpn": return new WidgetDecorator(DecoratorType.ContactShowMobilePhone);
            case "wpn": return new WidgetDecorator(DecoratorType.ContactShowWorkPhone);
            case "homeemail": return new WidgetDecorator(DecoratorType.ContactShowHomeEmail);
            case "workemail": return new WidgetDecorator(DecoratorType.ContactShowWorkEmail);
            case "homeaddress": return new WidgetDecorator(DecoratorType.ContactShowHomeAddress);
            case "workaddress": return new WidgetDecorator(DecoratorType.ContactShowWorkAddress);
            case "birthday": return WidgetDecorator.makeContactShowBirthday();
            default: return null;
        }
    }

    /** Matches the name against the contacts (within the contacts of the last choice, if any). */
    @SuppressWarnings("unchecked")
    protected void matchContacts(ContactType type) {
        new ContactMatcher(getListener().getActivityContext(), this, type, ALL_PHONE_TYPES, ALL_EMAIL_TYPES, null,
                ALL_ADDRESS_TYPES, name, 100.0f, 0, (List<ContactMatch>) getListener().getState(DialogDataType.CONTACT_MATCHES));
    }

    protected void openContact(ContactMatch contact) {
        getListener().storeState(DialogDataType.SELECTED_CONTACT, contact);
        getListener().storeState(DialogDataType.CONTACT_MATCHES, null);
        showSystemTurn(getString(ResourceIdProvider.string.core_single_contact,
                StringUtils.formatNameForTTS(contact.primaryDisplayName)));
        getListener().showWidget(WidgetUtil.WidgetKey.ContactDetail, decor, contact, this);
    }

    protected void multipleContacts(List<ContactMatch> contacts) {
        getListener().storeState(DialogDataType.CONTACT_MATCHES, contacts);
        displayedContacts = OrdinalUtil.getListControlData(getListener()).filterElementsForCurrentPage(contacts);
        showSystemTurn(getString(ResourceIdProvider.string.core_multiple_contacts, Integer.toString(contacts.size())));
        getListener().startReco();
        getListener().showWidget(WidgetUtil.WidgetKey.AddressBook, null, displayedContacts, this);
    }

    protected String getContactNotFoundString(String name) {
        return getString(ResourceIdProvider.string.core_contact_not_found, StringUtils.formatNameForTTS(name));
    }

    /** The contact's data of the asked type, one a line (a birthday as "yyyy-MM-dd", or "--MM-dd" without a year). */
    protected String getContactData(ContactMatch contact) {
        StringBuilder text = new StringBuilder();
        List<ContactData> all = contact.getData(type);
        for (ContactData data : all != null ? all : Collections.<ContactData>emptyList()) {
            text.append(text.length() == 0 ? "" : "\n").append(data.getAddress());
        }
        return text.toString();
    }

    /** Birthdays that carry a time ("1980-03-05 00:00:00", as some accounts store them) are cut to their date. */
    protected void checkWrongDateOfBirthday(ContactMatch contact) {
        if (contact.getBirthdayData() != null) {
            for (ContactData data : contact.getBirthdayData()) {
                if (data.address != null && data.address.matches("(\\d{4}|-)-\\d{2}-\\d{2}[ T].*")) {
                    data.address = data.address.replaceFirst("[ T].*", "");
                }
            }
        }
    }

    protected void throwUnknownActionException(String action) {
        throw new IllegalArgumentException("Unknown action: " + action);
    }

    @Override
    public void handleIntent(Intent intent, Object data) throws IllegalArgumentException {
        if ("com.belviren.core.internal.dialogmanager.ContactChoice".equals(intent.getAction())) {
            openContact(displayedContacts.get(intent.getIntExtra("choice", 0)));
        } else {
            throwUnknownActionException(intent.getAction());
        }
    }

    @Override
    public void onAutoAction(ContactMatch autoActionMatch) {
    }

    @Override
    public void onContactMatchingFinished(List<ContactMatch> contacts) {
        try {
            if (contacts == null || contacts.isEmpty()) {
                showSystemTurn(getContactNotFoundString(name));
            } else if (contacts.size() == 1) {
                openContact(contacts.get(0));
            } else {
                OrdinalUtil.storeOrdinalData(getListener(), contacts);
                multipleContacts(contacts);
            }
        } finally {
            getListener().asyncHandlerDone();
        }
    }

    @Override
    public void onContactMatchingFailed() {
        getListener().asyncHandlerDone();
    }

    @Override
    public void onContactMatchResultsUpdated(List<ContactMatch> contacts) {
    }
}
