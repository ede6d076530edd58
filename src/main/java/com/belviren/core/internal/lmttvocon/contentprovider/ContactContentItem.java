package com.belviren.core.internal.lmttvocon.contentprovider;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.belviren.core.api.contacts.IContactName;
import com.belviren.core.internal.contacts.mapping.ContactMappingManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ContactContentItem extends ContentItem {

	@Deprecated
	public static IContactName makeContactName(String fullName, String firstName, String middleName, String lastName, long contactId) {
		return new ContactName(fullName, firstName, middleName, lastName, contactId);
	}

	private final List<String> orthographies;

	public ContactContentItem(long id, List<String> orthographies) {
		super(id, 0L, makeChecksum(id, orthographies));
		this.orthographies = orthographies != null ? orthographies : new ArrayList<String>();
	}

	@Override
	public Collection<String> getOrthographies() {
		return orthographies;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof ContactContentItem) {
			ContactContentItem contact = (ContactContentItem)obj;
			return this.getId() == contact.getId()
					&& this.orthographies.containsAll(contact.orthographies)
					&& this.orthographies.size() == contact.orthographies.size();
		}

		return false;
	}

	@Override
	public int hashCode() {
		return this.getChecksum();
	}

	static ContactContentItem mergeRawContacts(ContactContentItem c1, ContactContentItem c2) {
		List<String> orthographies = new ArrayList<String>(c1.getOrthographies());
		orthographies.addAll(c2.getOrthographies());
		return new ContactContentItem(c1.getId(), orthographies);
	}

	static ContactContentItem parse(Cursor cursor) {
		String mimetype = cursor.getString(cursor.getColumnIndex(StructuredName.MIMETYPE));
		int idIndex = cursor.getColumnIndex(StructuredName.CONTACT_ID);
		Long id = cursor.getLong(idIndex);
		return Nickname.CONTENT_ITEM_TYPE.equals(mimetype)
				? new ContactContentItem(id, parseNickname(cursor, id))
				: new ContactContentItem(id, parseRawContact(cursor, id));
	}

	private static List<String> parseNickname(Cursor cursor, long contactId) {
		int nicknameIndex = cursor.getColumnIndex(Nickname.NAME);
		String nickName = cursor.getString(nicknameIndex);
		ContactName contactName = new ContactName(nickName, contactId);
		return ContactMappingManager.getInstance().getAllRecognizedNamesForContact(contactName);
	}

	private static List<String> parseRawContact(Cursor cursor, long contactId) {
		int firstNameIndex = cursor.getColumnIndex(StructuredName.GIVEN_NAME);
		int middleNameIndex = cursor.getColumnIndex(StructuredName.MIDDLE_NAME);
		int lastNameIndex = cursor.getColumnIndex(StructuredName.FAMILY_NAME);
		int fullNameIndex = cursor.getColumnIndex(StructuredName.DISPLAY_NAME);

		String firstName = cursor.getString(firstNameIndex);
		String lastName = cursor.getString(lastNameIndex);
		String middleName = cursor.getString(middleNameIndex);
		String fullName = cursor.getString(fullNameIndex);

		ContactName contactName = new ContactName(fullName, firstName, middleName, lastName, contactId);
		return ContactMappingManager.getInstance().getAllRecognizedNamesForContact(contactName);
	}


	private static class ContactName implements IContactName {

		private final String firstName;
		private final String lastName;
		private final String middleName;
		private final String fullName;
		private final long contactId;
		private final String nickname;

		public ContactName(String fullName, String firstName, String middleName, String lastName, long contactId) {
			this.fullName = fullName == null ? "" : fullName;
			this.firstName = firstName == null ? "" : firstName;
			this.middleName = middleName == null ? "" : middleName;
			this.lastName = lastName == null ? "" : lastName;
			this.nickname = "";
			this.contactId = contactId;
		}

		public ContactName(String nickname, long contactId) {
			this.fullName = "";
			this.firstName = "";
			this.middleName = "";
			this.lastName = "";
			this.nickname = nickname == null ? "" : nickname;
			this.contactId = contactId;
		}

		@Override
		public String getFirstName() {
			return firstName;
		}

		@Override
		public String getMiddleName() {
			return middleName;
		}

		@Override
		public String getLastName() {
			return lastName;
		}

		@Override
		public String getPrimaryDisplayName() {
			return fullName;
		}

		@Override
		public long getPrimaryContactID() {
			return contactId;
		}

		@Override
		public String getCompanyName() {
			return "";
		}

		@Override
		public String getNickname() {
			return nickname;
		}

		@Override
		public String toString()
		{
			return "ID: "+getPrimaryContactID()+"; Full name: "+fullName+"; First name: "+firstName+"; Last name: "+lastName+"; Nickname="+nickname;
		}

	}

}
