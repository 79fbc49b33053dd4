package com.telrato.android.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;

import com.telrato.model.ContactDetail;
import com.telrato.model.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact access over ContactsContract (SDK 5 and above). ContactApi loads it by name.
 */
public final class ContactApiSdk5 extends ContactApi {

	@Override
	protected String resolveNameInternal(Context context, String number) {
		// Null or empty numbers never reach the query.
		if (number == null || number.length() == 0)
			return null;
		String name = null;
		// PhoneLookup matches the number in other formats too. Uri.encode keeps characters such as
		// '#' or '/' from breaking the path.
		Cursor c = context.getContentResolver().query(
				Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (c != null) {
			// With several matches, the first row's name is used.
			if (c.moveToFirst())
				name = c.getString(0);
			c.close();
		}
		return name;
	}

	/**
	 * One entry per phone number in the address book, not yet loaded.
	 */
	@Override
	public ArrayList loadContactItems(Context context) {
		ContentResolver resolver = context.getContentResolver();
		ArrayList items = new ArrayList();
		// One row per phone data row, so a contact with two numbers gives two entries; rows come
		// sorted by display name.
		Cursor c = resolver.query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.RAW_CONTACT_ID, Phone._ID }, null, null,
				Phone.DISPLAY_NAME);
		if (c != null) {
			while (c.moveToNext())
				items.add(new Contact(resolver, c.getLong(0), c.getLong(1), c.getLong(2)));
			c.close();
		}
		return items;
	}

	@Override
	public List loadContacts(Context context) {
		ArrayList items = loadContactItems(context);
		for (Object contact : items)
			((Contact) contact).load();
		return items;
	}

	/**
	 * A name of the contact's own (not just its number) is overwritten only with force.
	 */
	@Override
	public boolean saveContact(Context context, Contact contact, Subscriber s, boolean force) {
		// The person's display name wins; the fallback name is used only when that is null.
		String name = Subscriber.getPersonDisplayName(s);
		if (name == null && s != null)
			name = s.getFallbackName();
		if (name == null || contact.saved)
			return false;
		String current = contact.getName();
		// A current name equal to the contact's own number counts as no name.
		if (!force && current != null && current.length() > 0 && !current.equals(contact.getNumber()))
			return false;

		ContentValues values = new ContentValues();
		values.put(StructuredName.DISPLAY_NAME, name);
		// Matches every StructuredName row of this raw contact.
		String where = Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?";
		String[] args = new String[] { String.valueOf(contact.getRawId()), StructuredName.CONTENT_ITEM_TYPE };
		// No name row yet, so one is inserted for the raw contact.
		if (context.getContentResolver().update(Data.CONTENT_URI, values, where, args) == 0) {
			values.put(Data.RAW_CONTACT_ID, contact.getRawId());
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			context.getContentResolver().insert(Data.CONTENT_URI, values);
		}
		// Reloads so getName returns the stored name. This does not mark the contact saved.
		contact.load();
		return true;
	}

	/**
	 * Opens the address book's editor to add the subscriber's name and first number to a new or
	 * existing contact.
	 */
	@Override
	public void openContactPicker(Activity activity, Subscriber subscriber) {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		String name = Subscriber.getPersonDisplayName(subscriber);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name != null ? name : subscriber.getFallbackName());
		ContactDetail phone = Subscriber.getFirstPhone(subscriber);
		if (phone != null)
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone.getValue());
		// Request code 0; the editor's result comes back to the activity.
		activity.startActivityForResult(intent, 0);
	}
}
