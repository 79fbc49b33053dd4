package com.telrato.android.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.telephony.PhoneNumberUtils;

/**
 * One phone number of an address-book entry: the contact, its raw contact and the data row
 * holding the number. The name and number are read by load().
 */
public final class Contact {
	private final ContentResolver resolver;
	private final long id;
	private final long rawId;
	private final long dataId;
	private String name = null;
	private String number = null;
	/**
	 * Set by markSaved; saveContact refuses a contact once it is set.
	 */
	boolean saved = false;

	Contact(ContentResolver resolver, long id, long rawId, long dataId) {
		this.resolver = resolver;
		this.id = id;
		this.rawId = rawId;
		this.dataId = dataId;
	}

	/**
	 * Reads the contact's display name and the number from the data row.
	 */
	public final void load() {
		// Reads one data row by its id.
		Cursor c = resolver.query(ContentUris.withAppendedId(Data.CONTENT_URI, dataId),
				new String[] { Data.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (c != null) {
			// With no row, or a null cursor, name and number keep their earlier values, which are
			// null before the first load.
			if (c.moveToFirst()) {
				name = c.getString(0);
				number = c.getString(1);
			}
			// The cursor is closed whether or not a row was found.
			c.close();
		}
	}

	public final long getId() {
		return id;
	}

	final long getRawId() {
		return rawId;
	}

	public final String getName() {
		return name;
	}

	public final String getDisplayName() {
		return name;
	}

	public final String getNumber() {
		return number;
	}

	public final String getPhoneNumber() {
		return number;
	}

	/**
	 * The number without separators, so one number written two ways gives one key.
	 */
	public final String getNumberKey() {
		// Removes separators, e.g. "030 123-45" gives "03012345"; a null number gives null.
		return number == null ? null : PhoneNumberUtils.stripSeparators(number);
	}

	public final void markSaved() {
		saved = true;
	}
}
