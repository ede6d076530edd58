/*
 * Runs the contact-lookup turn of a voice dialog: it matches a spoken name against the contacts,
 * then speaks and shows either a page of matching contacts or one contact's details. Match results
 * arrive in LocalContactMatchListener, which stores them as ordinal data and calls
 * multipleContacts for several matches or openContact for one. openContact builds the spoken turn
 * from the query kind and, when a contact has several entries of the requested type, stores them
 * as ordinal data and sets the current action to "multipleContactDetailControl". Later
 * executeAction calls read that marker to page or pick among detail entries or among contacts, and
 * pass everything else to the parent handler.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.contacts.ContactData;
import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.contacts.ContactMatchListener;
import com.belviren.core.internal.contacts.ContactMatcher;
import com.belviren.core.internal.contacts.ContactType;
import com.belviren.core.internal.dialogmanager.DecoratorType;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.FieldIds;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.handlers.ContactLookupHandler;
import com.belviren.core.internal.schedule.DateUtil;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.core.internal.util.ListControlData;
import com.belviren.core.internal.util.OrdinalUtil;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.R;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.util.log.PreloadAppLogging;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.sdk.util.CollectionUtils;
import com.belviren.sdk.util.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on inherited state set by ContactLookupHandler: type selects the data kind, query the
 * requested detail (such as "pn", "hpn", "email", "workaddress" or "birthday"), name the spoken
 * contact name, and decor the widget decorator that several methods here read and replace.
 */
public class SamsungContactLookupHandler extends ContactLookupHandler {
    private static final String TAG = SamsungContactLookupHandler.class.getSimpleName();
    /**
     * Query value that sends openContact down the birthday path, where the date is spoken and no
     * detail widget is shown.
     */
    private String birthdayType = "birthday";
    /**
     * Static, so one value is shared by every instance of this handler. It holds a clone of the
     * contact last passed to createContactMatch. The detail branches of executeAction rebuild the
     * detail widget from it, so they need an earlier openContact to have set it.
     */
    private static ContactMatch staticContactMatchClone = null;
    /**
     * Entries of the current contact for the current type. openContact fills it from
     * contact.getData(type), and getTurnFoundTypeData may narrow it to one subtype before
     * openContact reads it again for the widget.
     */
    List<ContactData> contactDetail;
    /**
     * Text of the system turn being built; the query helpers write it and openContact shows or
     * speaks it.
     */
    private String systemTurn = "";
    /**
     * Cap on how many items are read aloud or added to a detail widget. It is read once, when the
     * handler is created.
     */
    private int maxWidget = ClientSuppliedValues
            .getRegularWidgetMax();
    
    /**
     * Detail view of a contact holding only the selected entries; createContactMatch replaces it
     * with an empty copy and contactMatchDetailCheck fills it.
     */
    ContactMatch contactMatchDetail = null;

    
    /**
     * Handles paging ("next"/"prev") and ordinal picks for whichever list the dialog is showing,
     * and otherwise hands the action to the parent. The value returned is false on the paging path
     * and otherwise whatever the parent returned or the initial false.
     */
    @Override
    public boolean executeAction(VLAction action,
            VVSActionHandlerListener actionListener) {
        // A null value means this action is not a paging request, so control falls through to the
        // ordinal/parent branch below.
        String listPositionChange = VLActionUtil.getParamString(action,
                "ListPositionChange", false);
        // Paging also needs list-control data from the listener; without it the action is treated
        // like any other.
        ListControlData listControlPos = OrdinalUtil.getListControlData(actionListener);
        boolean ret = false ;
        Log.d(TAG, " executeAction " + action);
        Log.d(TAG, "action.getParameterNames().size()=" + action.getParameterNames().size());
		// An action carrying no parameters clears the stored contact name before anything else
		// runs.
		if(action.getParameterNames().size()==0){
			getListener().storeState(DialogDataType.CONTACT_NAME, null);
		}
        if (listPositionChange != null && listControlPos != null) {
            if ("next".equalsIgnoreCase(listPositionChange)) {
                try {
                    // At the last page incCurrentPage throws PageExceptionBoundReached, and the
                    // handler speaks the "that is all" prompt instead of the "which one" prompt.
                    listControlPos.incCurrentPage();
                    getListener().tts(getListener().getActivityContext()
                                    .getResources()
                                    .getString(
                                            R.string.which_one_for_disambiguation));
                } catch (ListControlData.PageExceptionBoundReached e) {
                    getListener().tts(getListener().getActivityContext()
                                    .getResources()
                                    .getString(
                                            R.string.that_is_all_for_disambiguation));
                    
                }

            }

            if ("prev".equalsIgnoreCase(listPositionChange)) {
                try {
                    // Same as "next" but moving back; at the first page the bound exception gives
                    // the "that is all" prompt.
                    listControlPos.decCurrentPage();
                    getListener().tts(getListener().getActivityContext()
                                    .getResources()
                                    .getString(
                                            R.string.which_one_for_disambiguation));
                } catch (ListControlData.PageExceptionBoundReached e) {
                    getListener().tts(getListener().getActivityContext()
                                    .getResources()
                                    .getString(
                                            R.string.that_is_all_for_disambiguation));
                    
                }

            }

            // After the page moves, the list is redrawn. The stored current action tells whether
            // the list holds one contact's entries or several contacts.
            String currentAction = (String) getListener().getState(
                    DialogDataType.CURRENT_ACTION);
            if (!StringUtils.isNullOrWhiteSpace(currentAction)
                    && currentAction.equals("multipleContactDetailControl")) {
                // These are the detail entries that openContact stored with
                // OrdinalUtil.storeOrdinalData when it set the "multipleContactDetailControl"
                // marker.
                List<ContactData> ordinalList = OrdinalUtil
                        .<ContactData> getOrdinalData(actionListener);
                List<ContactData> currentItems = OrdinalUtil.getListControlData(actionListener)
                        .filterElementsForCurrentPage(ordinalList);

                // createContactMatch makes a new, empty detail match each time, so only the
                // entries of the new page are added and earlier pages do not pile up.
                createContactMatch(staticContactMatchClone);
                contactMatchDetailCheck(currentItems);

                getListener()
                        .showWidget(WidgetUtil.WidgetKey.ContactDetail,
                                decor, contactMatchDetail, this);

            } else {

                // Otherwise the ordinal data holds the contacts that LocalContactMatchListener
                // stored before calling multipleContacts.
                List<ContactMatch> ordinalList = OrdinalUtil
                        .<ContactMatch> getOrdinalData(actionListener);
                List<ContactMatch> currentItems = OrdinalUtil.getListControlData(actionListener)
                        .filterElementsForCurrentPage(ordinalList);
                // Keeps the inherited displayedContacts in step with the page now on screen.
                displayedContacts =currentItems;

                getListener().showWidget(WidgetUtil.WidgetKey.AddressBook,
                        WidgetDecorator.makeReplaceable(), currentItems, this);
            }

            ret = false;

        } else {

		    // Spoken ordinal used to pick one entry; when it is empty or does not resolve, the
		    // parent handles the action.
		    String ordinalString = VLActionUtil.getParamString(action,
		            "Which", false);

		    String currentAction = (String) getListener().getState(
		            DialogDataType.CURRENT_ACTION);

		    if (!StringUtils.isNullOrWhiteSpace(currentAction)
		            && currentAction.equals("multipleContactDetailControl")) {
		        if (!StringUtils.isNullOrWhiteSpace(ordinalString)) {

		            // A non-null element means the ordinal resolves against the stored ordinal
		            // data.
		            if (OrdinalUtil.getElement(getListener(), ordinalString) != null) {
		                List<ContactData> ordinalList = OrdinalUtil
		                        .<ContactData> getOrdinalData(getListener());
		                List<ContactData> currentItems = OrdinalUtil.getListControlData(actionListener)
		                        .filterElementsForCurrentPage(ordinalList);

		                // The pick is taken from the current page, so the ordinal counts from the
		                // first item the user can see.
		                ContactData contactInfo = OrdinalUtil.getElementFromList(
		                        currentItems, ordinalString);

		                // The page list is cut down to the chosen entry so the detail widget below
		                // shows just that one.
		                currentItems.clear();
		                currentItems.add(contactInfo);

						createContactMatch(staticContactMatchClone);
						contactMatchDetailCheck(currentItems);

		                getListener().showWidget(
		                        WidgetUtil.WidgetKey.ContactDetail,
		                        decor,contactMatchDetail, this);
		                // Returns the field to plain contact lookup and clears the marker, so the
		                // next executeAction goes to the parent; asyncHandlerDone then ends this
		                // turn.
		                getListener().setFieldId(
		                        BelvirenAndroidCore
		                                .getFieldId(
		                                        FieldIds.VP_CAR_CONTACTLOOKUP));
		                getListener().storeState(DialogDataType.CURRENT_ACTION,
		                        null);
		                getListener().asyncHandlerDone();

		            } else {
		                // The ordinal did not resolve to a stored element, so the parent's
		                // handling applies.
		                ret = super.executeAction(action, actionListener);
		            }

		        } else {
		            ret = super.executeAction(action, actionListener);
		        }
			} else {
                // With no detail list active, ordinal picks among contacts are left to the parent.
                ret = super.executeAction(action, actionListener);
            }
		}
        return ret ;
    }

    /**
     * Starts a contact match for the spoken name, passing the stored earlier matches as the list
     * to narrow. The match type is always UNDEFINED, whatever type is given. The matcher object is
     * not kept: results reach this handler only through the LocalContactMatchListener callbacks.
     */
    @Override
    protected void matchContacts(ContactType type) {
        Context context = getListener().getActivityContext();
        @SuppressWarnings("unchecked")
        List<ContactMatch> disambiguationList = (List<ContactMatch>) getListener()
                .getState(DialogDataType.CONTACT_MATCHES);

        @SuppressWarnings("unused")
        ContactMatcher matcher = new ContactMatcher(context,
                new LocalContactMatchListener(), ContactType.UNDEFINED, ALL_PHONE_TYPES,
                ALL_EMAIL_TYPES, null, ALL_ADDRESS_TYPES, name, 100.0f, 0,
                disambiguationList);
    }

    /**
     * Clones the given contact into the shared static field and builds contactMatchDetail from the
     * clone's display name, contact id, lookup key and starred flag only. The new match carries no
     * phone, email or address entries until contactMatchDetailCheck adds them. The argument must
     * not be null, since clone() is called on it.
     */
    protected void createContactMatch(ContactMatch onlyAddress) {
        staticContactMatchClone = onlyAddress.clone();
        String primaryDisplayName = staticContactMatchClone.primaryDisplayName;
        String lookupKey = staticContactMatchClone.lookupKey;
        Long primaryContactID = staticContactMatchClone.primaryContactID;
        boolean starred = staticContactMatchClone.starred;
        contactMatchDetail = new ContactMatch(primaryDisplayName, primaryContactID,
                lookupKey, starred);
    }

    /**
     * Adds entries from startNumber up to but not including endNumber to contactMatchDetail. The
     * type test comes before each entry test, so with type CALL every entry is added as a phone;
     * otherwise each entry is placed by its own kind. endNumber must not exceed the list size.
     */
    protected void addContactMatchDetailData(List<ContactData> contactDetail,
            int startNumber, int endNumber) {

        for (int i = startNumber; i < endNumber; i++) {
            if (type == ContactType.CALL || contactDetail.get(i).isPhoneNumber()) {
                contactMatchDetail.addPhone(contactDetail.get(i));
            } else if (type == ContactType.EMAIL || contactDetail.get(i).isEmail()) {
                contactMatchDetail.addEmail(contactDetail.get(i));
            } else if (type == ContactType.ADDRESS || contactDetail.get(i).isAddress()) {
                contactMatchDetail.addAddress(contactDetail.get(i));
            }
        }
    }

    /**
     * Copies at most maxWidget entries into the detail match. With maxWidget 5, a list of 8 adds
     * entries 0 to 4 and a list of 3 adds all three. Nothing happens when createContactMatch has
     * not built a detail match yet.
     */
    protected void contactMatchDetailCheck(List<ContactData> contactDetail) {
        if (contactMatchDetail != null) {
            if (contactDetail.size() > maxWidget) {
                addContactMatchDetailData(contactDetail, 0, maxWidget);
            } else if (contactDetail.size() <= maxWidget) {
                addContactMatchDetailData(contactDetail, 0, contactDetail.size());
            }
        }
    }

    /**
     * Presents one contact. When a query is set, the turn text comes from createSystemTurn, and a
     * birthday query with a stored date speaks the date and suppresses the widget. Without a query
     * the single-contact prompt is spoken. The widget then shows either a capped list of several
     * entries, which are set up for ordinal picks, or the whole contact. The contact is saved as
     * the selection, and the query and stored matches are cleared so the next turn starts fresh.
     */
    @Override
    protected void openContact(ContactMatch contact) {
        boolean showWidget = true;

        // Read before createSystemTurn, which may narrow it to one subtype through
        // getTurnFoundTypeData; the widget code below uses the narrowed list.
        contactDetail = contact.getData(type);
        if (!StringUtils.isNullOrWhiteSpace(query)) {
            // Writes systemTurn and may replace decor, which the widget calls below then use.
            createSystemTurn(contact);
            String ttsmsg = "";
            if (query.equals(birthdayType)) {
                String birthday = getBirthday(contact);
                if (!TextUtils.isEmpty(birthday)) {
                    showWidget = false;
                    // With no year in the date, the formatted date is both shown and spoken.
                    // Otherwise the display text comes from getContactData and only the date is
                    // spoken.
                    if (DateUtil.isMissingYear(birthday)) {
                        systemTurn = DateUtil.getTTSPlayingFormat(birthday);
                        ttsmsg = systemTurn;
                    } else {
                        checkWrongDateOfBirthday(contact);
                        systemTurn = getContactData(contact);
                        ttsmsg = DateUtil.getTTSPlayingFormat(birthday);
                    }
                }
            }
            // Birthday turns go through showSystemTurn with separate display and speech text; all
            // other query turns are only spoken here.
            if (!showWidget) {
                Log.d(TAG, "!showWidget systemTurn=" + systemTurn + ", to TTS=" + ttsmsg);
                showSystemTurn(systemTurn, ttsmsg);
            } else {
                getListener().tts(systemTurn);
            }
        } else {
        	
            String ttsmsg = getString(ResourceIdProvider.string.core_single_contact,
                            StringUtils.formatNameForTTS(contact.primaryDisplayName));
            getListener().tts(ttsmsg);
        }

        if (showWidget) {
            // More than one entry of a defined type gives a pickable detail list. One entry, none,
            // or an UNDEFINED type shows the whole contact instead.
            if (type != ContactType.UNDEFINED && contactDetail != null
                    && contactDetail.size() > 1) {
                createContactMatch(contact);
                
                // Stored as ordinal data so that later "Which" and paging actions in executeAction
                // resolve against these entries.
                OrdinalUtil.storeOrdinalData(getListener(), contactDetail);
                contactMatchDetailCheck(contactDetail);

                getListener().showWidget(
                        WidgetUtil.WidgetKey.ContactDetail,
                        decor, contactMatchDetail, this);
                getListener()
                        .setFieldId(
                                BelvirenAndroidCore
                                        .getFieldId(FieldIds.VP_CAR_CONTACTLOOKUP_CHOOSE));
                // This marker sends the next executeAction into its detail-list branches.
                getListener().storeState(
                        DialogDataType.CURRENT_ACTION,
                        "multipleContactDetailControl");
            } else {
                getListener().showWidget(
                        WidgetUtil.WidgetKey.ContactDetail,
                        decor, contact, this);
                getListener().setFieldId(
                        BelvirenAndroidCore
                                .getFieldId(FieldIds.VP_CAR_CONTACTLOOKUP));
            }
        } else {
            getListener().setFieldId(
                    BelvirenAndroidCore
                            .getFieldId(FieldIds.VP_CAR_CONTACTLOOKUP));
        }

        // Stored before the query and matches are cleared, so the chosen contact outlives them.
        getListener().storeState(DialogDataType.SELECTED_CONTACT, contact);
        getListener().storeState(DialogDataType.CONTACT_QUERY, null);
        getListener().storeState(DialogDataType.CONTACT_MATCHES, null);

    }

    /**
     * Shows several matching contacts: it stores them as the disambiguation list, speaks the count
     * prompt, sets the choose field, and restarts recognition for the user's pick. The widget gets
     * only the current page, and the caller must already have stored these contacts as ordinal
     * data.
     */
    @Override
    protected void multipleContacts(List<ContactMatch> contactData) {
        getListener().storeState(DialogDataType.CONTACT_MATCHES, contactData);
        getListener().tts(getMultipleContactsString(contactData));
        getListener().setFieldId(
                BelvirenAndroidCore.getFieldId(FieldIds.VP_CAR_CONTACTLOOKUP_CHOOSE));
        getListener().startReco();
        displayedContacts = contactData;

        List<ContactMatch> currentItems = OrdinalUtil.getListControlData(getListener())
                .filterElementsForCurrentPage(contactData);

        getListener().showWidget(WidgetUtil.WidgetKey.AddressBook, null,
                currentItems, this);

    }

    /**
     * Handles widget callbacks. A ContactChoice intent carries the position tapped on the visible
     * page, so it indexes the current page rather than the whole list. The ongoing turn is
     * interrupted before that contact opens. A DataTransfered intent with an Integer payload
     * passes that value to OrdinalUtil.storeOrdinalData. Any other action is reported through
     * throwUnknownActionException.
     */
    @Override
    public void handleIntent(Intent intent, Object data)
            throws IllegalArgumentException {

        if (intent.getAction().equalsIgnoreCase("com.belviren.core.internal.dialogmanager.ContactChoice")) {
            int choice = intent.getExtras().getInt("choice");
            getListener().interruptTurn();
            List<ContactMatch> ordinalList = OrdinalUtil.<ContactMatch> getOrdinalData(getListener());

            List<ContactMatch> currentItems = OrdinalUtil.getListControlData(getListener())
                    .filterElementsForCurrentPage(ordinalList);

            // The choice index must be within the current page; get throws
            // IndexOutOfBoundsException otherwise.
            ContactMatch contact = currentItems.get(choice);
            openContact(contact);
        } else if (getListener() != null && "com.belviren.core.internal.dialogmanager.DataTransfered".equals(intent.getAction())) {
            if (data instanceof Integer) {
                OrdinalUtil.storeOrdinalData(getListener(), (Integer) data);
            }
        }

        else {
            throwUnknownActionException(intent.getAction());
        }
    }
    
    /**
     * Tells whether any of the contacts has data of the current type. An UNDEFINED type returns
     * true on the first contact, so an empty list still gives false. A type outside the four
     * listed leaves mData null and adds nothing. Example: for CALL, with three contacts of which
     * only the second has a phone, the result is true.
     */
    private boolean hasContactsData(List<ContactMatch> contact) {
    	boolean hasData = false;
    	for(ContactMatch contactMatch : contact) {
    		List<ContactData> mData = null;
    	    if(type == ContactType.UNDEFINED) {
    	    	return true;
    	    }
    	    if(type == ContactType.CALL) {
    	       mData = contactMatch.getPhoneData();
    	    } else if(type == ContactType.ADDRESS) {
    	      mData = contactMatch.getAddressData();
    	    } else if(type == ContactType.EMAIL) {
    	       mData = contactMatch.getEmailData();
    	    } else if(type == ContactType.BIRTHDAY) {
    	       mData = contactMatch.getBirthdayData();
    	    }
    	    hasData = (hasData | (mData != null && !mData.isEmpty()));
    		
    	}
    	return hasData;
    }

    /**
     * Picks the contact's entries and a type-wide decorator for the current type, then lets
     * queryShowType build the turn. When no entries exist, or the type is not one of the four, the
     * turn says the contact has no such information and decor is cleared.
     */
    private void createSystemTurn(ContactMatch contact) {
        List<ContactData> contactData = null;
        
        WidgetDecorator tempDecor = null;
        if (type == ContactType.CALL) {
            contactData = contact.getPhoneData();
            tempDecor = WidgetDecorator.makeContactShowPhone();
        } else if (type == ContactType.ADDRESS) {
            contactData = contact.getAddressData();
            tempDecor = WidgetDecorator.makeContactShowAddress();
        } else if (type == ContactType.EMAIL) {
            contactData = contact.getEmailData();
            tempDecor = WidgetDecorator.makeContactShowEmail();
        } else if (type == ContactType.BIRTHDAY) {
            contactData = contact.getBirthdayData();
            tempDecor = WidgetDecorator.makeContactShowBirthday();
        }
        if (contactData != null && !contactData.isEmpty()) {
            queryShowType(contactData, tempDecor);
        } else {
            systemTurn = getTurnDoNotInformation();
        }
        
    }

    /**
     * Builds systemTurn for the non-empty entries given. A plain query ("pn", "email", "address")
     * sets the type-wide decorator and chooses a prompt by count; with maxWidget 5, 7 entries give
     * the large-list prompt, 1 the single-item prompt and 3 the short list. Any other query is
     * checked against the subtype in the current decor. If no entry has that subtype, the decor
     * falls back to the type-wide one and a "no such type" turn is built.
     */
    private void queryShowType(List<ContactData> contactData, WidgetDecorator tempDecor) {
        if (query.equals("pn") || query.equals("email")
                || query.equals("address")) {
            decor = tempDecor;
            if ("pn".equals(query)) {
                if (contactData.size() > maxWidget) {
                    systemTurn = getTtsStringOver5(getListener(), contactData, R.string.contact_phone_number_large_list,
                            R.string.number_list_over5_for_bt, contactData.size());
                } else if (contactData.size() == 1) {
                       systemTurn = getTtsStringSingleItem(query, getListener(), contactData,
                            StringUtils.formatNameForTTS(name), R.string.contact_phone_number_one);
                } else {
                    systemTurn = getTtsStringUnder5(query, getListener(), contactData,
                            ResourceIdProvider.string.core_contact_phone_number,
                            R.string.contact_phone_number_large_list, R.array.number_list_under5_for_bt,
                            contactData.size());
                }
            } else if ("email".equals(query)) {
                if (contactData.size() > maxWidget) {
                    systemTurn = getTtsStringOver5(getListener(), contactData, R.string.contact_email_large_list,
                            R.string.email_list_over5_for_bt, contactData.size());
                } else if (contactData.size() == 1) {
                    systemTurn = getTtsStringSingleItem(query, getListener(), contactData,
                            StringUtils.formatNameForTTS(name), R.string.contact_email_one);
                } else {
                    systemTurn = getTtsStringUnder5(query, getListener(), contactData,
                            ResourceIdProvider.string.core_contact_email,
                            R.string.contact_email_large_list, R.array.email_list_under5_for_bt,
                            contactData.size());
                }
            } else if ("address".equals(query)) {
                if (contactData.size() > maxWidget) {
                    systemTurn = getTtsStringOver5(getListener(), contactData, R.string.contact_address_large_list,
                            R.string.address_list_over5_for_bt, contactData.size());
                } else if (contactData.size() == 1) {
                    systemTurn = getTtsStringSingleItem(query, getListener(), contactData,
                            StringUtils.formatNameForTTS(name), R.string.contact_address_one);
                } else {
                    systemTurn = getTtsStringUnder5(query, getListener(), contactData,
                            ResourceIdProvider.string.core_contact_address,
                            R.string.contact_address_large_list, R.array.address_list_under5_for_bt,
                            contactData.size());
                }
            }
        } else {
            boolean isType = false;
            int searhcType = getSearchType(decor);
            // A search type of -1 means the decor names no subtype, so the data counts as found
            // without checking entries.
            if (searhcType == -1) {
                isType = true;
            } else {
                for (ContactData cd : contactData) {
                    if (cd.type == searhcType) {
                        isType = true;
                    }
                }
            }
            if (!isType) {
                decor = tempDecor;
                systemTurn = getTurnDoNoTypeInformation();
            } else {
                systemTurn = getTurnFoundTypeData(contactData);
            }
        }
    }

    /**
     * Builds the turn for a subtype query and narrows contactDetail to that subtype for the
     * widget. Because query.contains("pn") also holds for "hpn", "mpn" and "wpn", a prompt is
     * first built from the full count. A matching subtype query then replaces it with one based on
     * the subtype count. Example: "mpn" with 4 numbers, 2 of them mobile, and maxWidget 5 gives
     * the 4-item list prompt, then the mobile prompt for 2.
     */
    private String getTurnFoundTypeData(List<ContactData> contactData) {
        String turn = null;
        int searchTypeCount = 0;
        // Counts the entries whose numeric type equals the decor's search type; this count drives
        // the subtype prompts below.
        for (ContactData cd : contactData) {
            if (cd.type == getSearchType(decor)) {
                searchTypeCount++;
            }
        }
        contactDetail = filterPhonesByType(getSearchType(decor), contactData);
        if (query.contains("pn")) {
            if (contactData.size() > maxWidget) {
            	 turn = getTtsStringOver5(getListener(), contactData, R.string.contact_phone_number_large_list,
                         R.string.number_list_over5_for_bt, contactData.size());
            	 // Each branch that matches calls PreloadAppLogging.insertLog with a category and
            	 // an event tag next to building its prompt.
            	 PreloadAppLogging.insertLog(getListener().getActivityContext(), "com.belviren.midas", "CONT", "FindPhone");
            } else if (contactData.size() == 1) {
            	PreloadAppLogging.insertLog(getListener().getActivityContext(), "com.belviren.midas", "CONT", "FindPhone");
                turn = getTtsStringSingleItem(query, getListener(), contactData,
                        StringUtils.formatNameForTTS(name), R.string.contact_phone_number_one);
            } else {
                turn = getTtsStringUnder5(query, getListener(), contactData,
                        ResourceIdProvider.string.core_contact_phone_number,
                        R.string.contact_phone_number_large_list, R.array.number_list_under5_for_bt,
                        contactData.size());
            }
            if (query.equalsIgnoreCase("hpn")) {
                if (searchTypeCount > maxWidget) {
                    turn = getTtsStringOver5(getListener(), contactData,
                            R.string.contact_home_phone_found_large_list, R.string.home_phone_list_over5_for_bt,
                            searchTypeCount);
                	PreloadAppLogging.insertLog(getListener().getActivityContext(), "com.belviren.midas", "CONT", "FindHome");
                } else if (searchTypeCount == 1) {
                    turn = getTtsStringSingleItem(query, getListener(), contactData,
                            StringUtils.formatNameForTTS(name), R.string.contact_home_phone_found_one);
                	PreloadAppLogging.insertLog(getListener().getActivityContext(), "com.belviren.midas", "CONT", "FindHome");
                } else {
                    turn = getTtsStringUnder5(query, getListener(), contactData,
                            ResourceIdProvider.string.core_contact_home_phone_found,
                            R.string.contact_home_phone_found_large_list, R.array.home_phone_list_under5_for_bt,
                            searchTypeCount);
                }
            }
            if (query.equalsIgnoreCase("mpn")) {
                if (searchTypeCount > maxWidget) {
                    turn = getTtsStringOver5(getListener(), contactData,
                            R.string.contact_mobile_phone_found_large_list, R.string.mobile_phone_list_over5_for_bt,
                            searchTypeCount);
                	PreloadAppLogging.insertLog(getListener().getActivityContext(), "com.belviren.midas", "CONT", "FindHome");
                } else if (searchTypeCount == 1) {
                    turn = getTtsStringSingleItem(query, getListener(), contactData,
                            StringUtils.formatNameForTTS(name), R.string.contact_mobile_phone_found_one);
                	PreloadAppLogging.insertLog(getListener().getActivityContext(), "com.belviren.midas", "CONT", "FindHome");
                } else {
                    turn = getTtsStringUnder5(query, getListener(), contactData,
                            ResourceIdProvider.string.core_contact_mobile_phone_found,
                            R.string.contact_mobile_phone_found_large_list, R.array.mobile_phone_list_under5_for_bt,
                            searchTypeCount);
                }
            }
            if (query.equalsIgnoreCase("wpn")) {
                if (searchTypeCount > maxWidget) {
                    turn = getTtsStringOver5(getListener(), contactData, R.string.contact_work_phone_found_large_list,
                            R.string.work_phone_list_over5_for_bt, searchTypeCount);
                	PreloadAppLogging.insertLog(getListener().getActivityContext(), "com.belviren.midas", "CONT", "FindWork");
                } else if (searchTypeCount == 1) {
                    turn = getTtsStringSingleItem(query, getListener(), contactData,
                            StringUtils.formatNameForTTS(name), R.string.contact_work_phone_found_one);
                	PreloadAppLogging.insertLog(getListener().getActivityContext(), "com.belviren.midas", "CONT", "FindWork");
                } else {
                    turn = getTtsStringUnder5(query, getListener(), contactData,
                            ResourceIdProvider.string.core_contact_work_phone_found,
                            R.string.contact_work_phone_found_large_list, R.array.work_phone_list_under5_for_bt,
                            searchTypeCount);
                }
            }
        } else if (query.contains("email")) {
            // Email and address queries follow the same two steps as phones: a prompt over all
            // entries, then a subtype prompt based on searchTypeCount.
            if (contactData.size() > maxWidget) {
            	turn = getTtsStringOver5(getListener(), contactData, R.string.contact_email_large_list,
                                         R.string.email_list_over5_for_bt, contactData.size());
            	PreloadAppLogging.insertLog(getListener().getActivityContext(), "com.belviren.midas", "CONT", "FindEMail");
            } else if (contactData.size() == 1) {
            	turn = getTtsStringSingleItem(query, getListener(), contactData,
                                             name, R.string.contact_email_one);
            	PreloadAppLogging.insertLog(getListener().getActivityContext(), "com.belviren.midas", "CONT", "FindEMail");
            } else {
            	turn = getTtsStringUnder5(query, getListener(), contactData,
                                         ResourceIdProvider.string.core_contact_email,
                                         R.string.contact_email_large_list, R.array.email_list_under5_for_bt,
                                         contactData.size());
            }
            if (query.equalsIgnoreCase("homeemail")) {
                if (searchTypeCount > maxWidget) {
                	turn = getTtsStringOver5(getListener(), contactData,
                                             R.string.contact_home_email_found_large_list, R.string.work_email_list_over5_for_bt,
                                             searchTypeCount);
                } else if (searchTypeCount == 1) {
                	turn = getTtsStringSingleItem(query, getListener(), contactData,
                                                 StringUtils.formatNameForTTS(name), R.string.contact_home_email_found_one);
                } else {
                	turn = getTtsStringUnder5(query, getListener(), contactData,
                                             ResourceIdProvider.string.core_contact_home_email_found,
                                             R.string.contact_home_email_found_large_list, R.array.work_email_list_under5_for_bt,
                                             searchTypeCount);
                }
            }
            if (query.equalsIgnoreCase("workemail")) {
                if (searchTypeCount > maxWidget) {
                	turn = getTtsStringOver5(getListener(), contactData, R.string.contact_work_email_found_large_list,
                                             R.string.work_email_list_over5_for_bt, searchTypeCount);
                } else if (searchTypeCount == 1) {
                	turn = getTtsStringSingleItem(query, getListener(), contactData,
                                                 StringUtils.formatNameForTTS(name), R.string.contact_work_email_found_one);
                } else {
                	turn = getTtsStringUnder5(query, getListener(), contactData,
                                             ResourceIdProvider.string.core_contact_work_email_found,
                                             R.string.contact_work_email_found_large_list, R.array.work_email_list_under5_for_bt,
                                             searchTypeCount);
                }
            }
        } else if (query.contains("address")) {
            if (contactData.size() > maxWidget) {
            	turn = getTtsStringOver5(getListener(), contactData, R.string.contact_address_large_list,
                                         R.string.address_list_over5_for_bt, contactData.size());
            } else if (contactData.size() == 1) {
            	turn = getTtsStringSingleItem(query, getListener(), contactData,
                                             name, R.string.contact_address_one);
            } else {
            	turn = getTtsStringUnder5(query, getListener(), contactData,
                                         ResourceIdProvider.string.core_contact_address,
                                         R.string.contact_address_large_list, R.array.address_list_under5_for_bt,
                                         contactData.size());
            }
            if (query.equalsIgnoreCase("workaddress")) {
                if (searchTypeCount > maxWidget) {
                	turn = getTtsStringOver5(getListener(), contactData, R.string.contact_work_address_found_large_list,
                                             R.string.work_address_list_over5_for_bt, searchTypeCount);
                } else if (searchTypeCount == 1) {
                	turn = getTtsStringSingleItem(query, getListener(), contactData,
                                                 StringUtils.formatNameForTTS(name), R.string.contact_work_address_found_one);
                } else {
                	turn = getTtsStringUnder5(query, getListener(), contactData,
                                             ResourceIdProvider.string.core_contact_work_address_found,
                                             R.string.contact_address_large_list, R.array.work_address_list_under5_for_bt,
                                             searchTypeCount);
                }
            }
            if (query.equalsIgnoreCase("homeaddress")) {
                if (searchTypeCount > maxWidget) {
                	turn = getTtsStringOver5(getListener(), contactData, R.string.contact_home_address_found_large_list,
	                                         R.string.home_address_list_over5_for_bt, searchTypeCount);
                } else if (searchTypeCount == 1) {
                	turn = getTtsStringSingleItem(query, getListener(), contactData,
                                                 StringUtils.formatNameForTTS(name), R.string.contact_home_address_found_one);
                } else {
                	turn = getTtsStringUnder5(query, getListener(), contactData,
                                             ResourceIdProvider.string.core_contact_home_address_found,
                                             R.string.contact_home_address_found_large_list, R.array.home_address_list_under5_for_bt,
                                             searchTypeCount);
                }
            }
        }
        return turn;
    }
    
    /**
     * Turn for several matching contacts of which none has data of the current type; it is null
     * for a type outside the four listed.
     */
    private String getTurnContactsDoNotType() {
        String turn = null;
        if (type == ContactType.CALL) {
            turn = getString(ResourceIdProvider.string.core_contacts_do_not_phone);
        } else if (type == ContactType.ADDRESS) {
            turn = getString(ResourceIdProvider.string.core_contacts_do_not_address);
        } else if (type == ContactType.EMAIL) {
            turn = getString(ResourceIdProvider.string.core_contacts_do_not_email);
        } else if (type == ContactType.BIRTHDAY) {
            turn = getString(ResourceIdProvider.string.core_contacts_do_not_birthday);
        }
        return turn;
    }
    
    /**
     * Turn saying the contact lacks the requested subtype, with the subtype label from
     * getTypeData. It is null when the query is empty or the type is not CALL, ADDRESS or EMAIL.
     */
    private String getTurnDoNoTypeInformation() {
        String turn = null;

        if (!TextUtils.isEmpty(query)) {
            String typeData = getTypeData(query);

            if (type == ContactType.CALL) {
                turn = getString(ResourceIdProvider.string.core_contact_do_not_phone_type,
                        StringUtils.formatNameForTTS(name), typeData);
            } else if (type == ContactType.ADDRESS) {
                turn = getString(ResourceIdProvider.string.core_contact_do_not_address_type,
                        StringUtils.formatNameForTTS(name), typeData);
            } else if (type == ContactType.EMAIL) {
                turn = getString(ResourceIdProvider.string.core_contact_do_not_email_type,
                        StringUtils.formatNameForTTS(name), typeData);
            }
        }
        return turn;
    }

    /**
     * Turn saying the contact has no data of the queried kind. "pn" is tested first, so "hpn",
     * "mpn" and "wpn" also land in the phone case. Any non-null query clears decor; a null query
     * returns null and leaves decor as it was.
     */
    private String getTurnDoNotInformation() {
        String turn = null;

        if (query != null) {
            if (query.contains("pn")) {
                turn = getString(ResourceIdProvider.string.core_contact_do_not_phone,
                        StringUtils.formatNameForTTS(name));
            } else if (query.contains("email")) {
                turn = getString(ResourceIdProvider.string.core_contact_do_not_email,
                        StringUtils.formatNameForTTS(name));
            } else if (query.contains("address")) {
                turn = getString(ResourceIdProvider.string.core_contact_do_not_address,
                        StringUtils.formatNameForTTS(name));
            } else if (query.contains("birthday")) {
                turn = getString(ResourceIdProvider.string.core_contact_do_not_birthday,
                        StringUtils.formatNameForTTS(name));
            }
            decor = null;
        }
        return turn;
    }

    /**
     * Maps a subtype query to a localized label, case-insensitively: home, work or mobile, and
     * "other" for anything else.
     */
    private String getTypeData(String val) {
        String typeData;
        if (val.equalsIgnoreCase("hpn") || val.equalsIgnoreCase("homeemail")
                || val.equalsIgnoreCase("homeaddress")) {
            typeData = getString(ResourceIdProvider.string.core_phone_type_home);
        } else if (val.equalsIgnoreCase("wpn") || val.equalsIgnoreCase("workemail")
                || val.equalsIgnoreCase("workaddress")) {
            typeData = getString(ResourceIdProvider.string.core_phone_type_work);
        } else if (val.equalsIgnoreCase("mpn")) {
            typeData = getString(ResourceIdProvider.string.core_phone_type_mobile);
        } else {
            typeData = getString(ResourceIdProvider.string.core_phone_type_other);
        }
        return typeData;
    }

    /**
     * Collects, into a new list, the entries whose numeric type equals getSearchType(decor). The
     * input list is left as it was.
     */
    private List<ContactData> filterPhonesByType(final int requestedTypes,
            List<ContactData> phonesList) {
        List<ContactData> filteredPhonesList = new ArrayList<ContactData>();
        CollectionUtils.select(phonesList, new Predicate<ContactData>() {
            @Override
            public boolean apply(ContactData object) {
                int objectType = object.type;
                return objectType == getSearchType(decor);
            }
        }, filteredPhonesList);
        return filteredPhonesList;
    }

    /**
     * The first birthday entry keeps its date string in the address field; null is returned when
     * there is no birthday data.
     */
    private String getBirthday(ContactMatch contact) {
        String birthday = null;
        List<ContactData> mData = contact.getBirthdayData();
        if (mData != null && !mData.isEmpty()) {
            ContactData cd = mData.get(0);
            birthday = cd.address;
        }
        return birthday;
    }

    /**
     * Maps the subtype flag in the decorator to the numeric entry type used in comparisons. Phones
     * use home 1, mobile 2 and work 3, the same codes filterNumberString checks; addresses and
     * emails use home 1 and work 2. A null decorator, no matching flag, or another type gives -1.
     */
    private int getSearchType(WidgetDecorator mWidgetDecor) {
        int searchType = -1;

        if (mWidgetDecor != null) {
            if (type == ContactType.CALL) {
                if (mWidgetDecor.has(DecoratorType.ContactShowHomePhone)) {
                    searchType = 1;
                } else if (mWidgetDecor.has(DecoratorType.ContactShowMobilePhone)) {
                    searchType = 2;
                } else if (mWidgetDecor.has(DecoratorType.ContactShowWorkPhone)) {
                    searchType = 3;
                }
            } else if (type == ContactType.ADDRESS) {
                if (mWidgetDecor.has(DecoratorType.ContactShowHomeAddress)) {
                    searchType = 1;
                } else if (mWidgetDecor.has(DecoratorType.ContactShowWorkAddress)) {
                    searchType = 2;
                }
            } else if (type == ContactType.EMAIL) {
                if (mWidgetDecor.has(DecoratorType.ContactShowHomeEmail)) {
                    searchType = 1;
                } else if (mWidgetDecor.has(DecoratorType.ContactShowWorkEmail)) {
                    searchType = 2;
                }
            }
        }
        return searchType;
    }

    /**
     * Spoken prompt for several matches: more than maxWidget contacts give the large-list wording,
     * otherwise the short list with names.
     */
    protected String getMultipleContactsString(List<ContactMatch> contacts) {
        return contacts.size() > maxWidget ?
        		getTtsStringOver5(getListener(), contacts, R.string.multiple_contacts_large_list, R.string.contact_list_over5_for_bt)
        		: getTtsStringUnder5(getListener(), contacts, ResourceIdProvider.string.core_multiple_contacts,
        		R.string.multiple_contacts_large_list, R.array.contact_list_under5_for_bt);
    }

    /**
     * Single-item prompt. Without a Bluetooth headset the item slot is an empty string. With one,
     * the first entry's value is spoken, and for "mpn", "hpn" and "wpn" it is spelled digit by
     * digit. mData must not be empty.
     */
    private String getTtsStringSingleItem(String query, VVSActionHandlerListener mListener, List<ContactData> mData,
                                          String name, int ttsStringIndex) {
        String ttsString;
        if(!BluetoothManager.isHeadsetConnected()) {
        	ttsString = MidasSettings.getString(ttsStringIndex, name, "");
        } else {
        	String contactString;
		    if (query.equalsIgnoreCase("mpn") || query.equalsIgnoreCase("hpn") || query.equalsIgnoreCase("wpn")) {
		    	contactString = getPhoneNumberTTS(mData.get(0).address);
		    } else {
		    	contactString = mData.get(0).address;
		    }
	        ttsString = MidasSettings.getString(ttsStringIndex, name, contactString);
        }
        return ttsString;
    }
    
    /**
     * Large-list prompt for entries. Only with a Bluetooth headset connected, up to maxWidget
     * values are collected, skipping the empty strings filterNumberString gives for other
     * subtypes. Example: "mpn" with types 1, 2, 2, 3, 2 collects the three mobile numbers. Format
     * arguments are size, name, maxWidget and the formatted list.
     */
    private String getTtsStringOver5(VVSActionHandlerListener mListener, List<ContactData> mData,
                                     int normalStringIndex, int stringIndexforBT, int size) {
        String ttsString;
        if(BluetoothManager.isHeadsetConnected()) {
        	String[] contactString = new String[5];
		    int i=0,j=0;
            while (j<maxWidget && i<mData.size()) {
            	String contactStringData;
                if (query.equalsIgnoreCase("pn") || query.equalsIgnoreCase("mpn") || query.equalsIgnoreCase("hpn") || query.equalsIgnoreCase("wpn")) {
            	    contactStringData = filterNumberString(query, i, mData);
                } else {
            	    contactStringData = mData.get(i).address;
                }
                if(!contactStringData.isEmpty()) {
		            contactString[j] = contactStringData;
		            j++;
                }
		        i++;
            }

	        String bluetoothVersion = MidasSettings.getString(stringIndexforBT, (Object[])contactString);
        	ttsString = mListener.getActivityContext().getString(normalStringIndex, Integer.toString(size),StringUtils.formatNameForTTS(name),Integer.toString(maxWidget),bluetoothVersion);
        } else {
        	ttsString =  mListener.getActivityContext().getString(normalStringIndex, Integer.toString(size),StringUtils.formatNameForTTS(name),Integer.toString(maxWidget),"");
        }
	    return ttsString;
    }
    
    /**
     * Large-list prompt for contacts. With a headset, first and last names fill consecutive slots,
     * so two contacts use slots 0 to 3 and a missing last name becomes "". Without one, the list
     * slot is empty.
     */
    private String getTtsStringOver5(VVSActionHandlerListener mListener, List<ContactMatch> mData,
                                     int normalStringIndex, int stringIndexforBT) {
        String ttsString;
        if(BluetoothManager.isHeadsetConnected()) {
        	String[] contactString = new String[10];
		    int i=0;
            int j;
            for (j=0; j<maxWidget && j<mData.size();j++) {
        		contactString[i]=mData.get(j).getFirstName();
        		i++;

		    	if(mData.get(j).getLastName() == null) {
        			contactString[i] = "";
				}else {
        			contactString[i] = mData.get(j).getLastName();
				}

        		i++;
            }



	        String bluetoothVersion = MidasSettings.getString(stringIndexforBT, (Object[])contactString);
        	ttsString = mListener.getActivityContext().getString(normalStringIndex, mData.size(),Integer.toString(maxWidget),bluetoothVersion);
        } else {
	    	ttsString =  mListener.getActivityContext().getString(normalStringIndex, mData.size(),Integer.toString(maxWidget),"");
        }
	    return ttsString;
    }
    
    
    /**
     * Short-list prompt for entries. Without a headset only the count and name are used. With one,
     * each non-empty value is put into the next template from the string array and the results are
     * concatenated; templates go by output position, so the array needs as many items as values
     * spoken.
     */
    private String getTtsStringUnder5(String query, VVSActionHandlerListener mListener, List<ContactData> mData,
                                     ResourceIdProvider.string normalStringIndex, int stringIndexforBTUnderSix, int stringArrayIndex, int size) {
        String ttsString;
        if(!BluetoothManager.isHeadsetConnected()) {
        	ttsString = getString(normalStringIndex, Integer.toString(size),StringUtils.formatNameForTTS(name));
        } else {
        	String[] contactStringArray = mListener.getActivityContext().getResources().getStringArray(stringArrayIndex);
            String contactDetailsStringData;
            StringBuffer contactDetails = new StringBuffer();
            int bluetothStringDataIndex=0, contactStringDataIndex=0;
            while (bluetothStringDataIndex<maxWidget &&  contactStringDataIndex<mData.size()) {
                if(query.equalsIgnoreCase("pn") || query.equalsIgnoreCase("mpn") || query.equalsIgnoreCase("hpn") || query.equalsIgnoreCase("wpn")) {
        			contactDetailsStringData = filterNumberString(query, contactStringDataIndex, mData);
        		} else {
        			contactDetailsStringData = mData.get(contactStringDataIndex).address;
        		}
        		if(!contactDetailsStringData.isEmpty()) {
    				contactDetailsStringData = String.format(contactStringArray[bluetothStringDataIndex],contactDetailsStringData);
    				contactDetails.append(contactDetailsStringData);
    				bluetothStringDataIndex++;
        		}
        		contactStringDataIndex++;
			}
        	ttsString =  mListener.getActivityContext().getString(stringIndexforBTUnderSix, Integer.toString(size),StringUtils.formatNameForTTS(name),Integer.toString(size),contactDetails.toString()); 
        }
	    return ttsString;
    }
    
    /**
     * Short-list prompt for contacts, formatting each contact's first and last name into the next
     * template from the string array. No entries are skipped here, so at most maxWidget contacts
     * fill the templates in order.
     */
    private String getTtsStringUnder5(VVSActionHandlerListener mListener, List<ContactMatch> mData,
                                     ResourceIdProvider.string normalStringIndex, int stringIndexforBTUnderSix, int stringArrayIndex) {
        String ttsString;
		if (!BluetoothManager.isHeadsetConnected()) {
			ttsString = getString(normalStringIndex, Integer.toString(mData.size()));
		} else {
			String[] contactStringArray = mListener.getActivityContext().getResources().getStringArray(stringArrayIndex);
			String contactDetailsStringData;
			StringBuffer contactDetails = new StringBuffer();
			int bluetothStringDataIndex = 0, contactStringDataIndex = 0;
			while (bluetothStringDataIndex < maxWidget && contactStringDataIndex < mData.size()) {
				contactDetailsStringData = String.format(contactStringArray[bluetothStringDataIndex], mData.get(contactStringDataIndex).getFirstName(),mData.get(contactStringDataIndex).getLastName());
				contactDetails.append(contactDetailsStringData);
				bluetothStringDataIndex++;
				contactStringDataIndex++;
			}
			ttsString = mListener.getActivityContext().getString(stringIndexforBTUnderSix,
					Integer.toString(mData.size()),
					Integer.toString(mData.size()),
					contactDetails.toString());
		}
	    return ttsString;
    }

    /**
     * Returns the spelled-out number when entry i matches the requested subtype; "pn" accepts any
     * phone. Otherwise it returns "", which the list builders treat as "skip".
     */
    private String filterNumberString(String query, int i, List<ContactData> mData) {
		if(query.equalsIgnoreCase("mpn") && mData.get(i).getType() == 2) {
			return getPhoneNumberTTS(mData.get(i).getAddress());
		}else if(query.equalsIgnoreCase("hpn") && mData.get(i).getType() == 1) {
			return getPhoneNumberTTS(mData.get(i).getAddress());
		}else if(query.equalsIgnoreCase("wpn") && mData.get(i).getType() == 3) {
			return getPhoneNumberTTS(mData.get(i).getAddress());
		}else if(query.equalsIgnoreCase("pn")) {
			return getPhoneNumberTTS(mData.get(i).getAddress());
		} else {
			return "";
		}
	}

	/**
	 * Strips separators, then replace("", " ") puts a space before each character and one at the
	 * end, so the number is read digit by digit. Example: "555-12" becomes "55512", then " 5 5 5 1
	 * 2 ".
	 */
	private String getPhoneNumberTTS(String stripSeparators) {
		String phoneNumberTTS = PhoneNumberUtils.stripSeparators(stripSeparators);
        return phoneNumberTTS.replace("", " ");
	}

	/**
	 * Receives the results of the matcher that matchContacts starts.
	 */
	private class LocalContactMatchListener implements ContactMatchListener {

        @Override
        public void onAutoAction(ContactMatch autoActionMatch) {

        }

        /**
         * Clears stored matches first. With several results it shows the list if any contact has
         * data of the current type, and otherwise speaks the no-data turn. One result opens
         * directly; none clears the name and speaks "not found". The finally block always calls
         * asyncHandlerDone, so the turn ends even if a step throws.
         */
        @Override
        public void onContactMatchingFinished(List<ContactMatch> contacts) {
            try {
                getListener().storeState(DialogDataType.CONTACT_MATCHES,
                        null);
                if (contacts != null && contacts.size() != 0) {
                    if (contacts.size() > 1) {
                    	PreloadAppLogging.insertLog(getListener().getActivityContext(), "com.belviren.midas", "CONT", "FindName");
                    	if(hasContactsData(contacts)) {
                    	    OrdinalUtil.storeOrdinalData(getListener(),
                                contacts);
                            multipleContacts(contacts);
                    	} else {
                            showSystemTurn(getTurnContactsDoNotType());
                        }
                    } else if (contacts.size() == 1) {
                    	PreloadAppLogging.insertLog(getListener().getActivityContext(), "com.belviren.midas", "CONT", "FindName");
                        openContact(contacts.get(0));
                    }
                } else {
                    getListener().storeState(DialogDataType.CONTACT_NAME, null);
                    showSystemTurn(getContactNotFoundString(name));
                }
            } finally {
                getListener().asyncHandlerDone();
            }
        }
        @Override
        public void onContactMatchingFailed() {
            // A failed match ends the turn without speaking anything.
            getListener().asyncHandlerDone();
        }
        @Override
        public void onContactMatchResultsUpdated(List<ContactMatch> contacts) {
        }
    }

}
