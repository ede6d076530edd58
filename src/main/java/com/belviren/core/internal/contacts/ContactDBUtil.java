package com.belviren.core.internal.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.util.Log;

import com.belviren.core.api.contacts.ContactLookupType;
import com.belviren.core.internal.contacts.contentprovider.DataTable;
import com.belviren.core.internal.contacts.rules.ContactRuleSet;
import com.belviren.core.internal.contacts.rules.EFIGSContactRuleSet;
import com.belviren.core.internal.contacts.rules.FrenchContactRuleSet;
import com.belviren.core.internal.contacts.rules.GermanContactRuleSet;
import com.belviren.core.internal.contacts.rules.JapaneseContactRuleSet;
import com.belviren.core.internal.contacts.rules.KoreanContactRuleSet;
import com.belviren.core.internal.contacts.rules.KoreanSamelessContactRuleSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds contacts by name with the language rule sets on the contact matching data (the
 * mirror table with normalised and phonetically encoded names), then loads their phones,
 * emails, addresses and birthdays from the contacts provider.
 */
public class ContactDBUtil implements IContactDBUtil {
    private static final String TAG = ContactDBUtil.class.getSimpleName();
    private static ContactDBUtil sInstance;

    /**
     * Read by position in runRule: 0 contact id, 1 display name, 2 lookup key, 3 starred, 4 times
     * contacted, 5 mimetype, 6 to 8 data1 to data3, 9 phonetic name. Keep the order when adding
     * columns.
     */
    private static final String[] MATCH_PROJECTION = { "contact_id", "display_name", "lookup", "starred",
            "times_contacted", "mimetype", "data1", "data2", "data3", "phonetic_name" };

    public static synchronized ContactDBUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ContactDBUtil();
        }
        return sInstance;
    }

    /** The table the rule where clauses run on. */
    protected Uri getMatchUri() {
        return DataTable.getContentUri();
    }

    /** Rule sets in the order they are tried; the first one that finds contacts wins. */
    protected List<ContactRuleSet> getRuleSets() {
        return Arrays.asList(new JapaneseContactRuleSet(), new KoreanContactRuleSet(), new KoreanSamelessContactRuleSet(),
                new GermanContactRuleSet(), new FrenchContactRuleSet(), new EFIGSContactRuleSet());
    }

    @Override
    public List<ContactMatch> getContactMatches(Context context, String name, EnumSet<ContactLookupType> searchLookupTypes,
            boolean allowNicknames) {
        List<ContactMatch> result = new ArrayList<ContactMatch>();
        // A null or blank name returns an empty list without querying.
        if (name == null || name.trim().length() == 0) {
            return result;
        }
        // Rule sets that cannot process the name are skipped. The first whose rules yield matches
        // ends the search, so a later set never adds to an earlier one's result.
        for (ContactRuleSet ruleSet : getRuleSets()) {
            if (!ruleSet.canProcess(name)) {
                continue;
            }
            result = matchRuleSet(context, ruleSet, name, allowNicknames);
            if (!result.isEmpty()) {
                if (!ruleSet.skipExtraData()) {
                    loadData(context, result, searchLookupTypes);
                }
                break;
            }
        }
        return result;
    }

    private List<ContactMatch> matchRuleSet(Context context, ContactRuleSet ruleSet, String name, boolean allowNicknames) {
        // Keyed by contact id, so each contact appears once, in the order it was first matched.
        Map<Long, ContactMatch> matches = new LinkedHashMap<Long, ContactMatch>();
        ContactExitCriteria criteria = ruleSet.getExitCriteria();
        List<ContactRule> rules = ruleSet.generateRules(name);
        if (rules == null) {
            return new ArrayList<ContactMatch>();
        }
        for (ContactRule rule : rules) {
            Map<Long, ContactMatch> found = runRule(context, rule, allowNicknames);
            for (ContactMatch match : found.values()) {
                int score = rule.getScorer().getScore(name, match);
                ContactMatch known = matches.get(match.primaryContactID);
                // A contact is kept only with a positive score that the exit criteria accept. It
                // replaces an earlier hit only with a strictly higher score. tallyScore is asked
                // about every positive score, including ones that then lose to an earlier hit.
                if (score <= 0 || !criteria.tallyScore(score) || (known != null && known.score >= score)) {
                    continue;
                }
                // The match object of the higher-scoring rule replaces the earlier one, with the
                // names that rule's rows gave it.
                match.score = score;
                matches.put(match.primaryContactID, match);
            }
            // Checked only after a whole rule, so every hit of the rule that first finds something
            // is still scored.
            if (!matches.isEmpty() && criteria.returnMatches()) {
                break;
            }
        }
        List<ContactMatch> result = new ArrayList<ContactMatch>();
        for (ContactMatch match : matches.values()) {
            // The score is narrowed to int for the final filter.
            if (criteria.keepMatch((int) match.score)) {
                result.add(match);
            }
        }
        return result;
    }

    // contacts whose rows satisfy the rule, with the matching nicknames and company names as extra names
    private Map<Long, ContactMatch> runRule(Context context, ContactRule rule, boolean allowNicknames) {
        Map<Long, ContactMatch> found = new LinkedHashMap<Long, ContactMatch>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(getMatchUri(), MATCH_PROJECTION, "(" + rule.getWhereClause() + ")", null, null);
            while (c != null && c.moveToNext()) {
                String mimetype = c.getString(5);
                // Nickname rows are dropped before a contact is created from them, so a contact
                // matched only by nickname is not found.
                if (!allowNicknames && mimetype.startsWith(Nickname.CONTENT_ITEM_TYPE)) {
                    continue;
                }
                long id = c.getLong(0);
                ContactMatch match = found.get(id);
                if (match == null) {
                    match = new ContactMatch(c.getString(1), id, c.getString(2), c.getInt(3) != 0);
                    match.timesContacted = c.getInt(4);
                    match.phoneticName = c.getString(9);
                    found.put(id, match);
                }
                // On the structured-name row, data2 and data3 hold the given and family names.
                if (mimetype.equals(StructuredName.CONTENT_ITEM_TYPE)) {
                    match.firstName = c.getString(7);
                    match.lastName = c.getString(8);
                } else if (!mimetype.startsWith(StructuredName.CONTENT_ITEM_TYPE) && c.getString(6) != null) {
                    match.addExtraName(c.getString(6));
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "rule " + rule.getName() + " failed: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return found;
    }

    /** Adds the phones, emails, postal addresses and birthdays asked for to the contacts. */
    protected void loadData(Context context, List<ContactMatch> matches, EnumSet<ContactLookupType> types) {
        List<String> mimetypes = new ArrayList<String>();
        if (types.contains(ContactLookupType.PHONE_NUMBER)) {
            mimetypes.add(Phone.CONTENT_ITEM_TYPE);
        }
        if (types.contains(ContactLookupType.EMAIL_ADDRESS)) {
            mimetypes.add(Email.CONTENT_ITEM_TYPE);
        }
        if (types.contains(ContactLookupType.ADDRESS)) {
            mimetypes.add(StructuredPostal.CONTENT_ITEM_TYPE);
        }
        if (types.contains(ContactLookupType.BIRTHDAY)) {
            mimetypes.add(Event.CONTENT_ITEM_TYPE);
        }
        // With nothing asked for or no contacts, no query is made.
        if (mimetypes.isEmpty() || matches.isEmpty()) {
            return;
        }
        Map<Long, ContactMatch> byId = new LinkedHashMap<Long, ContactMatch>();
        StringBuilder ids = new StringBuilder();
        for (ContactMatch match : matches) {
            byId.put(match.primaryContactID, match);
            // Contact ids are numbers and are joined without quotes: contacts 12 and 40 give
            // "12,40".
            ids.append(ids.length() == 0 ? "" : ",").append(match.primaryContactID);
        }
        StringBuilder quotedMimetypes = new StringBuilder();
        for (String mimetype : mimetypes) {
            // The mimetypes are provider constants, each wrapped in single quotes and separated by
            // commas.
            quotedMimetypes.append(quotedMimetypes.length() == 0 ? "'" : ",'").append(mimetype).append("'");
        }
        String where = "contact_id IN (" + ids + ") AND mimetype IN (" + quotedMimetypes + ")";
        Cursor c = null;
        try {
            c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[] { "_id", "contact_id", "mimetype", "data1", "data2", "is_super_primary" }, where, null, null);
            while (c != null && c.moveToNext()) {
                // Column 4 is data2, the type of the phone, email, address or event. Column 0 is
                // the row id, read as an int.
                addData(byId.get(c.getLong(1)), c.getString(2), c.getString(3), c.getInt(4), c.getInt(0), c.getInt(5) != 0);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "loadData failed: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static void addData(ContactMatch match, String mimetype, String value, int type, int dataId, boolean isDefault) {
        // Rows of contacts not in the list, and rows without a value, are skipped.
        if (match == null || value == null) {
            return;
        }
        if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
            match.addPhone(new ContactData(match, ContactLookupType.PHONE_NUMBER, value, type, dataId, isDefault));
        } else if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
            match.addEmail(new ContactData(match, ContactLookupType.EMAIL_ADDRESS, value, type, dataId, isDefault));
        } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimetype)) {
            match.addAddress(new ContactData(match, ContactLookupType.ADDRESS, value, type, dataId, isDefault));
        } else if (Event.CONTENT_ITEM_TYPE.equals(mimetype) && type == Event.TYPE_BIRTHDAY) {
            match.addBirthday(new ContactData(match, ContactLookupType.BIRTHDAY, value, type, dataId, isDefault));
        }
    }

    // the contact of the first row of a contacts provider query, with all its data
    private ContactMatch firstContact(Context context, Uri uri, String where, String[] args) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] { "contact_id", "display_name", "lookup", "starred" }, where, args, null);
            if (c != null && c.moveToFirst()) {
                ContactMatch match = new ContactMatch(c.getString(1), c.getLong(0), c.getString(2), c.getInt(3) != 0);
                // Single-contact lookups load every kind of data.
                loadData(context, Collections.singletonList(match), EnumSet.allOf(ContactLookupType.class));
                return match;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "query failed: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    @Override
    public ContactMatch getExactContactMatch(Context context, String fullOrDisplayName) {
        // LIKE treats % and _ in the given name as wildcards, and in SQLite it ignores ASCII case.
        return firstContact(context, ContactsContract.Data.CONTENT_URI, "mimetype = ? AND display_name LIKE ?",
                new String[] { StructuredName.CONTENT_ITEM_TYPE, fullOrDisplayName });
    }

    @Override
    public ContactData getContactDataByEmail(Context context, String email) {
        ContactMatch match = firstContact(context, ContactsContract.Data.CONTENT_URI, "mimetype = ? AND data1 LIKE ?",
                new String[] { Email.CONTENT_ITEM_TYPE, email });
        if (match != null && match.getEmailData() != null) {
            for (ContactData data : match.getEmailData()) {
                // The LIKE query can pick a contact by another address that matches the pattern,
                // and a contact may have several addresses. Only an address equal to the one asked
                // for, ignoring case, is returned.
                if (data.address.equalsIgnoreCase(email)) {
                    return data;
                }
            }
        }
        return null;
    }

    @Override
    public ContactMatch getContactMatchByPhoneNumber(String phoneNumber, Context context) {
        // The _id column of PhoneLookup rows is the contact id.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] { "_id", "display_name", "lookup", "starred" }, null, null, null);
            if (c != null && c.moveToFirst()) {
                ContactMatch match = new ContactMatch(c.getString(1), c.getLong(0), c.getString(2), c.getInt(3) != 0);
                loadData(context, Collections.singletonList(match), EnumSet.allOf(ContactLookupType.class));
                return match;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "phone lookup failed: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    @Override
    public boolean isProviderStatusNormal(ContentResolver cvr) {
        Cursor c = null;
        try {
            c = cvr.query(ContactsContract.ProviderStatus.CONTENT_URI, new String[] { ContactsContract.ProviderStatus.STATUS }, null, null, null);
            // No cursor, no row or a failing query all count as a normal provider.
            return c == null || !c.moveToFirst() || c.getInt(0) == ContactsContract.ProviderStatus.STATUS_NORMAL;
        } catch (RuntimeException e) {
            return true;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public boolean isAddressBookEmpty(Context context) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { "_id" }, null, null, null);
            // No cursor or a failing query counts as an empty address book.
            return c == null || c.getCount() == 0;
        } catch (RuntimeException e) {
            return true;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
