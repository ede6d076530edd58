/*
 * Collects phone numbers from the contacts provider for emergency features.
 * getEmergencyContactNumbers reads numbers directly from the members of a contact group addressed
 * by its title. getContactNumbers first picks contact ids in one of two ways. For the normal type
 * it takes all contacts that have a phone, in sort-key order; for the other types it filters and
 * orders data rows through getSelection and getSortOrder. It then reduces each contact to a single
 * number with getDefaultOrLastUsedNumber.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactNumberUtils {

  /**
   * Contact-type codes for getContactNumbers; TYPE_NORMAL_CONTACT takes its own query path, and
   * the other three choose the selection and sort order of the data query.
   */
  public static final int TYPE_EMERGENCY_CONTACT = 1;
  public static final int TYPE_FAVORITE_CONTACT = 2;
  public static final int TYPE_FREQUENT_CONTACT = 3;
  public static final int TYPE_NORMAL_CONTACT = 4;

  public static List<String> getEmergencyContactNumbers(Context context) {
    List<String> numbers = new ArrayList<String>();
    // Group-contacts URI naming the group by the title in its path, with the query parameters
    // passed to the provider as given.
    Uri contactsUri =
        ContactsContract.Groups.CONTENT_URI.buildUpon()
            .appendEncodedPath("title").appendEncodedPath("ICE")
            .appendEncodedPath("contacts").appendQueryParameter("emergency", "1")
            .appendQueryParameter("defaultId", "3").build();

    String projection[] =
        new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
    ContentResolver cr = context.getContentResolver();

    Cursor cursor = null;

    try {
      cursor = cr.query(contactsUri, projection, null, null, null);

      if (cursor != null) {
        while (cursor.moveToNext()) {
          // Column 0 is the number, following the projection order.
          final String phone = cursor.getString(0);
          numbers.add(phone);
        }
      }
    } catch (IllegalArgumentException e) {
      // A provider that rejects the URI throws here; the list is then returned with whatever was
      // read, possibly empty but never null.
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return numbers;
  }

  /**
   * Returns at most one number per picked contact, in the order the ids were picked. Contacts with
   * no non-empty number are dropped, so the result can be shorter than numberOfContsacts, and a
   * limit of zero or less means no limit.
   */
  public static List<String> getContactNumbers(Context context, int contactType, int numberOfContsacts) {
    List<Long> contactIds;
    if (contactType == TYPE_NORMAL_CONTACT) {
      contactIds = getNormalContactIds(context, numberOfContsacts);
    } else {
      // Every type other than TYPE_NORMAL_CONTACT comes here; for a value outside 1 to 3, both
      // selection and sort order are null, so data rows of any kind are read in the provider's
      // order.
      contactIds = getLastUsedContactIds(context, contactType, numberOfContsacts);
    }

    List<String> phoneNumbers = new ArrayList<String>();
    for (long contactId : contactIds) {
      final String phoneNumber = getDefaultOrLastUsedNumber(context, contactId);
      if (!TextUtils.isEmpty(phoneNumber)) {
        phoneNumbers.add(phoneNumber);
      }
    }
    return phoneNumbers;
  }

  private static List<Long> getNormalContactIds(Context context, int limit) {
    Uri.Builder builder = ContactsContract.Contacts.CONTENT_URI.buildUpon();
    // Only a positive limit is passed to the provider as a LIMIT parameter.
    if (limit > 0) {
      builder.appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY,
          String.valueOf(limit));
    }
    Uri contactUri = builder.build();
    // On the contacts URI the _ID column is the contact id itself.
    String[] projection = new String[] {ContactsContract.CommonDataKinds.Phone._ID};
    String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
    // Keeps only contacts that have at least one phone number.
    String selection = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER+"!=0";
    
    Cursor c = context.getContentResolver().query(contactUri, projection,
        selection, null,
        sortOrder);
    List<Long> contactIds = new ArrayList<Long>();
    if (c != null) {
      while (c.moveToNext()) {
        contactIds.add(c.getLong(0));
      }
      c.close();
    }
    return contactIds;
  }

  private static List<Long> getLastUsedContactIds(Context context, int contactType,
      int limit) {
    final String[] projection = {ContactsContract.Data.CONTACT_ID,
        ContactsContract.Data.LAST_TIME_USED, ContactsContract.Data.DISPLAY_NAME};

    final String selection = getSelection(contactType);
    final String sortOrder = getSortOrder(contactType);

    Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
        projection, selection, null, sortOrder);

    List<Long> contactIds = new ArrayList<Long>();
    if (c != null) {
      while (c.moveToNext()) {
        // Rows arrive in sort order, so each contact keeps the position of its first row; for
        // example, ids 7, 7, 3 give [7, 3].
        long contactId = c.getLong(0);
        // need to skip duplicated contacts, this could happen for contact with
        // multiple numbers
        if (!contactIds.contains(contactId)) {
          contactIds.add(contactId);
        }
        // The limit counts distinct contacts, not rows; with limit 2, the rows 7, 7, 3, 9 stop
        // after 3.
        if (limit > 0 && contactIds.size() >= limit) {
          break;
        }
      }
      c.close();
    }

    return contactIds;
  }

  private static String getSelection(int contactType) {
    String selection = null;
    if (contactType == TYPE_EMERGENCY_CONTACT) {
      // The subquery finds the ids of contacts in the group whose title matches, read from
      // view_data_restricted; the outer condition then keeps only their phone rows.
      String contIdSelection="( SELECT "+GroupMembership.CONTACT_ID+
          " FROM view_data_restricted WHERE "+ContactsContract.Data.MIMETYPE
          +"='"+GroupMembership.CONTENT_ITEM_TYPE+"' AND "+ContactsContract.Groups.TITLE+"='ICE')";
      selection= ContactsContract.Data.CONTACT_ID + " in "+contIdSelection
          +" AND "+ContactsContract.Data.MIMETYPE+"='"+Phone.CONTENT_ITEM_TYPE+"'";    
    } else if (contactType == TYPE_FAVORITE_CONTACT) {
      // Phone rows of starred contacts.
      selection =
          Contacts.STARRED + "!=" +0 + " AND "  
              + ContactsContract.Data.MIMETYPE + "='"
              + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";

    } else if (contactType == TYPE_FREQUENT_CONTACT) {
      // Phone rows that have been used at least once.
      selection =
          ContactsContract.Data.TIMES_USED 
          + ">" +0 + " AND "           
          + ContactsContract.Data.MIMETYPE + "='"
          + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
    }

    // Null for TYPE_NORMAL_CONTACT or any unknown type.
    return selection;
  }


  private static String getSortOrder(int contactType)
  {
    String sortOrder = null;
    switch (contactType) {
      // Most-used first, with ties broken by most recent use and then by sort key.
      case TYPE_FREQUENT_CONTACT:
        sortOrder = ContactsContract.Data.TIMES_USED + " DESC, "
            + ContactsContract.Data.LAST_TIME_USED + " DESC, "
            + ContactsContract.Data.SORT_KEY_PRIMARY;
        break;
      case TYPE_FAVORITE_CONTACT:
      // Favourite and emergency contacts are ordered by most recent use, then by sort key; any
      // other type gets null and so the provider's default order.
      case TYPE_EMERGENCY_CONTACT:
        sortOrder = ContactsContract.Data.LAST_TIME_USED + " DESC" + ", "
            + ContactsContract.Data.SORT_KEY_PRIMARY;
        break;
    }
    return sortOrder;
  }

  /**
   * Returns null when the contact has no phone row or the query yields no cursor.
   */
  private static String getDefaultOrLastUsedNumber(Context context, long contactId) {
    String number = null;
    String sortOrder;

    final String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.LAST_TIME_USED};

    final String selection =
        ContactsContract.Data.MIMETYPE + "='"
            + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' AND "
            + ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId;

    // The super-primary number sorts first, then the most recently used one; only the first row is
    // read below.
    sortOrder =
        ContactsContract.Data.IS_SUPER_PRIMARY + " DESC, " + ContactsContract.CommonDataKinds.Phone.LAST_TIME_USED
            + " DESC";

    Cursor c =
        context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
            selection, null, sortOrder);

    if (c != null) {

      // get the first number
      // for CONTENT_ITEM_TYPE, super primary should be the first
      // and then the most recent used number
      if (c.moveToFirst()) {
        number = c.getString(0);
      }

      c.close();
    }

    return number;
  }
}
