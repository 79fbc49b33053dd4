package com.telrato.android.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.TelephonyManager;

import com.android.a.a.a;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Stand-ins for the phone's own stores (host parts, test code only): contacts (ContactsContract:
 * contacts, raw_contacts, data, data/phones[/filter], phone_lookup), call log (CallLog.Calls) and
 * SMS (content://sms, inbox, sent), each an in-memory SQLite provider, plus the hidden telephony
 * service (com.android.a.a.a) that counts ended calls. install() fills in two contacts, three
 * calls and three SMS.
 */
public final class TestPhone {

	/**
	 * ANNA and BEN become contacts; OTHER only appears in the call log and SMS.
	 */
	public static final String ANNA = "+49 171 1234567", BEN = "030 9876543", OTHER = "040 5550101";

	/**
	 * Each call registers new providers, each with an empty in-memory database, then fills them.
	 */
	public static void install(Context app) {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(Sms.class, "sms");
		TelephonyManager.setupITelephonyForTest(new a());
		// Times are relative to now: calls 2 h, 1 h and 1 min ago; SMS 90, 30 and 10 min ago.
		long now = System.currentTimeMillis();
		addContact(app, "Anna Berg", ANNA);
		addContact(app, "Ben Meyer", BEN);
		addCall(app, ANNA, CallLog.Calls.INCOMING_TYPE, now - 7200000, 95);
		addCall(app, OTHER, CallLog.Calls.MISSED_TYPE, now - 3600000, 0);
		addCall(app, BEN, CallLog.Calls.OUTGOING_TYPE, now - 60000, 40);
		addSms(app, ANNA, "See you at 8", now - 5400000);
		// A sender name rather than a number, so code reading addresses must cope with no digits.
		addSms(app, "Bank Info", "Your code is 1234", now - 1800000);
		addSms(app, OTHER, "Please call back", now - 600000);
	}

	/** Adds a contact (one raw contact with a name and a mobile number); returns its id. */
	public static long addContact(Context context, String name, String number) {
		// An empty insert still makes a row; the trigger sets contact_id to the new _id, so the
		// returned raw id is also the contact id.
		Uri raw = context.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues());
		long rawId = ContentUris.parseId(raw);
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, rawId);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		// Every data insert bumps the raw contact's version and sets dirty through the trigger.
		context.getContentResolver().insert(Data.CONTENT_URI, v);
		v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, rawId);
		v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		// Phone.NUMBER is data1, so fill() adds its last seven digits as min_match.
		v.put(Phone.NUMBER, number);
		v.put(Phone.TYPE, Phone.TYPE_MOBILE);
		context.getContentResolver().insert(Data.CONTENT_URI, v);
		return rawId;
	}

	/** Adds a call log entry; type is a CallLog.Calls type, duration in seconds. */
	public static void addCall(Context context, String number, int type, long date, int duration) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.DURATION, duration);
		context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** Adds a received SMS. */
	public static void addSms(Context context, String address, String body, long date) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("date", date);
		// Inserted through inbox, so fill() sets type 1.
		context.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
	}

	/** An in-memory SQLite store; where() names the table or view and the rows a uri means. */
	abstract static class Store extends ContentProvider {
		/**
		 * Lives only as long as this provider instance.
		 */
		SQLiteDatabase db;

		/**
		 * Statements run in order on create, so tables come before the triggers and views built on
		 * them.
		 */
		abstract String[] schema();

		/** {table, selection or null, argument or null} for the uri. */
		abstract String[] where(Uri uri, boolean write);

		/**
		 * The default leaves the values as given.
		 */
		void fill(Uri uri, ContentValues values) {
		}

		@Override
		public boolean onCreate() {
			// A null path opens an in-memory database.
			db = SQLiteDatabase.create(null);
			for (String sql : schema())
				db.execSQL(sql);
			return true;
		}

		/**
		 * The uri's filter is ANDed with the caller's, which is parenthesised so an OR stays
		 * inside: "_id = ?" plus "a OR b" gives "_id = ? AND (a OR b)".
		 */
		private static String select(String[] w, String selection) {
			if (w[1] == null)
				return selection;
			return selection == null ? w[1] : w[1] + " AND (" + selection + ")";
		}

		/**
		 * The uri's argument goes first because its "?" comes first in the combined selection,
		 * e.g. {"5"} plus {"x"} gives {"5", "x"}.
		 */
		private static String[] args(String[] w, String[] args) {
			if (w[2] == null)
				return args;
			String[] all = new String[1 + (args == null ? 0 : args.length)];
			all[0] = w[2];
			if (args != null)
				System.arraycopy(args, 0, all, 1, args.length);
			return all;
		}

		private void changed(Uri uri) {
			// Sent after every write, even one that changed no row.
			getContext().getContentResolver().notifyChange(uri, null);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			String[] w = where(uri, false);
			Cursor c = db.query(w[0], projection, select(w, selection), args(w, selectionArgs), null, null, sortOrder);
			// The cursor watches the query uri, so observers see later writes to it.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// A copy, so fill() never changes the caller's values.
			values = new ContentValues(values);
			fill(uri, values);
			// "_id" as the null column lets an empty ContentValues insert a row, as addContact
			// needs for its raw contact.
			long id = db.insert(where(uri, true)[0], "_id", values);
			changed(uri);
			// The returned uri ends in the new row id, which ContentUris.parseId reads back.
			return ContentUris.withAppendedId(uri, id);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			values = new ContentValues(values);
			fill(uri, values);
			String[] w = where(uri, true);
			int n = db.update(w[0], values, select(w, selection), args(w, selectionArgs));
			changed(uri);
			return n;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			String[] w = where(uri, true);
			int n = db.delete(w[0], select(w, selection), args(w, selectionArgs));
			changed(uri);
			return n;
		}

		@Override
		public String getType(Uri uri) {
			// No MIME types are reported.
			return null;
		}
	}

	/** ContactsContract: one raw contact per contact, the name in data1 of its name row. */
	public static final class Contacts extends Store {
		/**
		 * The data1 of the raw contact's name row; null when it has none.
		 */
		private static final String NAME = "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = '"
				+ StructuredName.CONTENT_ITEM_TYPE + "')";

		@Override
		String[] schema() {
			// Deleted raw contacts are left out of every view; phone_lookup renames data1 to
			// number and data2 to type.
			return new String[] {
					"CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, deleted INTEGER DEFAULT 0,"
							+ " version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 1, account_name TEXT, account_type TEXT)",
					"CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
							+ " is_primary INTEGER DEFAULT 0, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, min_match TEXT)",
					"CREATE TRIGGER raw_contact AFTER INSERT ON raw_contacts WHEN new.contact_id IS NULL"
							+ " BEGIN UPDATE raw_contacts SET contact_id = new._id WHERE _id = new._id; END",
					"CREATE TRIGGER data_insert AFTER INSERT ON data BEGIN"
							+ " UPDATE raw_contacts SET version = version + 1, dirty = 1 WHERE _id = new.raw_contact_id; END",
					"CREATE TRIGGER data_update AFTER UPDATE ON data BEGIN"
							+ " UPDATE raw_contacts SET version = version + 1, dirty = 1 WHERE _id = new.raw_contact_id; END",
					"CREATE VIEW contacts AS SELECT r.contact_id AS _id, " + NAME + " AS display_name, " + NAME
							+ " AS display_name_primary, EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = '"
							+ Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number, r._id AS name_raw_contact_id FROM raw_contacts r"
							+ " WHERE r.deleted = 0",
					"CREATE VIEW view_data AS SELECT d.*, r.contact_id AS contact_id, " + NAME + " AS display_name, r.version AS version"
							+ " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id WHERE r.deleted = 0",
					"CREATE VIEW phones AS SELECT * FROM view_data WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'",
					"CREATE VIEW phone_lookup AS SELECT contact_id AS _id, display_name, data1 AS number, data2 AS type,"
							+ " data3 AS label, min_match FROM phones" };
		}

		/**
		 * Last seven digits: "+49 171 1234567" gives "1234567", so "0171 1234567" matches too;
		 * five digits like "12345" stay whole.
		 */
		static String minMatch(String number) {
			String digits = number.replaceAll("[^0-9]", "");
			return digits.length() > 7 ? digits.substring(digits.length() - 7) : digits;
		}

		@Override
		void fill(Uri uri, ContentValues values) {
			// Only data rows get min_match; a name row also has data1, so "Anna Berg" gets the
			// empty string.
			if (values.containsKey(Data.DATA1) && uri.getPathSegments().get(0).equals("data"))
				values.put("min_match", values.getAsString(Data.DATA1) == null ? null : minMatch(values.getAsString(Data.DATA1)));
		}

		@Override
		String[] where(Uri uri, boolean write) {
			List<String> p = uri.getPathSegments();
			String last = p.get(p.size() - 1);
			// Lookups match the last path segment by its last seven digits, whatever the rest of
			// the path.
			if (p.get(0).equals("phone_lookup") || p.contains("filter"))
				return new String[] { "phone_lookup", "min_match = ?", minMatch(last) };
			// Data writes go to the data table; reads use view_data, or phones for data/phones.
			String table = p.get(0).equals("raw_contacts") ? "raw_contacts"
					: p.get(0).equals("contacts") ? "contacts"
					: write ? "data" : p.size() > 1 && p.get(1).equals("phones") ? "phones" : "view_data";
			// A numeric last segment picks that row; in the contacts view _id is the contact id.
			if (last.matches("[0-9]+"))
				return new String[] { table, "_id = ?", last };
			return new String[] { table, null, null };
		}
	}

	/** CallLog.Calls (content://call_log/calls[/#]). */
	public static final class Calls extends Store {
		@Override
		String[] schema() {
			return new String[] { "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
					+ " duration INTEGER DEFAULT 0, type INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT, new INTEGER DEFAULT 1)" };
		}

		@Override
		String[] where(Uri uri, boolean write) {
			// Only a numeric last segment filters; anything else means all calls.
			String last = uri.getLastPathSegment();
			return last.matches("[0-9]+") ? new String[] { "calls", "_id = ?", last } : new String[] { "calls", null, null };
		}
	}

	/** content://sms, sms/inbox (type 1), sms/sent (type 2), each with /#. */
	public static final class Sms extends Store {
		@Override
		String[] schema() {
			return new String[] { "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
					+ " person INTEGER, date INTEGER, read INTEGER DEFAULT 0, type INTEGER DEFAULT 1, body TEXT)" };
		}

		private static String box(Uri uri) {
			List<String> p = uri.getPathSegments();
			return p.isEmpty() ? null : p.get(0).equals("inbox") ? "1" : p.get(0).equals("sent") ? "2" : null;
		}

		@Override
		void fill(Uri uri, ContentValues values) {
			// A type given by the caller is kept.
			if (box(uri) != null && !values.containsKey("type"))
				values.put("type", Integer.parseInt(box(uri)));
		}

		@Override
		String[] where(Uri uri, boolean write) {
			String last = uri.getLastPathSegment();
			if (last != null && last.matches("[0-9]+"))
				return new String[] { "sms", "_id = ?", last };
			// A row id wins over the box: sms/inbox/5 selects row 5 even if it was sent.
			return box(uri) == null ? new String[] { "sms", null, null } : new String[] { "sms", "type = ?", box(uri) };
		}
	}
}
