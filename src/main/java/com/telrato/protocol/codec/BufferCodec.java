package com.telrato.protocol.codec;

import com.telrato.android.ads.AdResponse;
import com.telrato.model.Address;
import com.telrato.model.Attachment;
import com.telrato.model.ContactDetail;
import com.telrato.model.PersonName;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Encoding and decoding of the lookup protocol (written out at the top of
 * stubs/lookupserver/LookupServer.java).
 */
public final class BufferCodec {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Appends one field; a null value is left out.
	 */
	public static void writeField(ByteArrayOutputStream out, String key, byte[] value) {
		// A null value writes nothing. An empty array is still written, as "key=0:".
		if (value != null) {
			// A field is the key, "=", the byte length, ":", then the raw bytes, with no
			// terminator. For example, "Jö" is three UTF-8 bytes, so it is written as name=3:Jö.
			byte[] head = (key + "=" + value.length + ":").getBytes(UTF8);
			out.write(head, 0, head.length);
			out.write(value, 0, value.length);
		}
	}

	public static void writeField(ByteArrayOutputStream out, String key, String value) {
		writeField(out, key, value == null ? null : value.getBytes(UTF8));
	}

	/**
	 * Splits a buffer into its records; a malformed buffer throws.
	 */
	public static ArrayList<Record> read(byte[] buf) throws IOException {
		ArrayList<Record> records = new ArrayList<Record>();
		// No input gives no records, so readOne throws on an empty nested value.
		if (buf == null || buf.length == 0)
			return records;
		Record record = new Record();
		records.add(record);
		int pos = 0;
		while (pos < buf.length) {
			// A ';' between fields starts a new record. A leading or trailing ';' adds an empty
			// record.
			if (buf[pos] == ';') {
				record = new Record();
				records.add(record);
				pos++;
				continue;
			}
			int eq = pos;
			while (eq < buf.length && isKeyChar(buf[eq]))
				eq++;
			// A key is one or more of A-Z, a-z, 0-9, '-' or '_', directly followed by '='.
			if (eq == pos || eq == buf.length || buf[eq] != '=')
				throw new IOException("bad key at " + pos);
			int colon = eq + 1;
			int len = 0;
			// At most nine digits are read, so len stays below 10^9 and fits an int. A tenth digit
			// fails the ':' check.
			while (colon < buf.length && buf[colon] >= '0' && buf[colon] <= '9' && colon - eq <= 9)
				len = len * 10 + (buf[colon++] - '0');
			// At least one digit is required. Leading zeros are accepted, and "0:" gives an empty
			// value.
			if (colon == eq + 1 || colon == buf.length || buf[colon] != ':')
				throw new IOException("bad length at " + eq);
			// The bound is written as a subtraction so that colon + 1 + len cannot overflow.
			if (len > buf.length - colon - 1)
				throw new IOException("value past end at " + colon);
			byte[] value = new byte[len];
			System.arraycopy(buf, colon + 1, value, 0, len);
			// Key bytes are ASCII by isKeyChar, so decoding them as UTF-8 is exact.
			record.keys.add(new String(buf, pos, eq - pos, UTF8));
			record.values.add(value);
			// Parsing resumes right after the value bytes, so values may contain ';', '=' or any
			// byte.
			pos = colon + 1 + len;
		}
		return records;
	}

	private static boolean isKeyChar(byte b) {
		return (b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_';
	}

	/**
	 * A nested value holding exactly one record.
	 */
	private static Record readOne(byte[] buf) throws IOException {
		ArrayList<Record> records = read(buf);
		// A ';' outside the value bytes of a nested value makes it fail here.
		if (records.size() != 1)
			throw new IOException("expected one record, got " + records.size());
		return records.get(0);
	}

	/**
	 * One subscriber per "sub" field; "src" is the data source name.
	 */
	public static ProvisioningResponse readResponse(Record record) throws IOException {
		ProvisioningResponse response = new ProvisioningResponse();
		response.setRequestId(record.get("req"));
		response.setClientId(record.get("cid"));
		response.setSource(record.get("src"));
		// Subscribers keep the order of their "sub" fields. The other keys read their first
		// occurrence.
		for (byte[] sub : record.getAll("sub")) {
			Record r = readOne(sub);
			Subscriber subscriber = new Subscriber();
			subscriber.setClientGuid(r.get("guid"));
			subscriber.setFallbackName(r.get("fallback"));
			subscriber.setFields(r.get("kv"));
			PersonName person = new PersonName();
			// the name is shown as the middle name
			person.setMiddleName(r.get("name"));
			person.setLatitude(r.get("lat"));
			person.setLongitude(r.get("lon"));
			Subscriber.addPerson(subscriber, person);
			Address address = new Address();
			address.setStreet(r.get("street"));
			address.setHouseNumber(r.get("house"));
			address.setCity(r.get("city"));
			address.setZipCode(r.get("zip"));
			Subscriber.addAddress(subscriber, address);
			for (byte[] tel : r.getAll("tel")) {
				Record t = readOne(tel);
				Subscriber.addPhone(subscriber, new ContactDetail(t.get("kind"), t.get("number")));
			}
			ProvisioningResponse.addSubscriber(response, subscriber);
		}
		return response;
	}

	/**
	 * One attachment per "img" field (name, mime, data).
	 */
	public static ArrayList<Attachment> readAttachments(Record record) throws IOException {
		ArrayList<Attachment> list = new ArrayList<Attachment>();
		for (byte[] img : record.getAll("img")) {
			Record r = readOne(img);
			Attachment attachment = new Attachment();
			attachment.setFileName(r.get("name"));
			attachment.setMimeType(r.get("mime"));
			attachment.setData(r.getBytes("data"));
			list.add(attachment);
		}
		return list;
	}

	/**
	 * Fields are named after the AdResponse members; "img" is the ad's picture.
	 */
	public static AdResponse readAd(Record r) throws IOException {
		AdResponse ad = new AdResponse();
		// A missing statusCode gives -1 and a missing refreshInterval gives 0. A non-numeric value
		// throws instead.
		ad.setStatusCode(r.getInt("statusCode", -1));
		ad.setProviderType(r.get("providerType"));
		ad.setProviderName(r.get("providerName"));
		ad.setAdId(r.get("adId"));
		ad.setRefreshInterval(r.getInt("refreshInterval", 0));
		ad.setContentType(r.get("contentType"));
		ad.setFormat(r.get("format"));
		ad.setClickUrl(r.get("clickUrl"));
		ad.setTrackingUrl(r.get("trackingUrl"));
		ArrayList<Attachment> images = readAttachments(r);
		// Only the first "img" is used. Without one, no ad data is set.
		if (images.size() > 0)
			ad.setAdData(images.get(0));
		return ad;
	}

	/**
	 * One decoded record: its fields in order, a key may repeat.
	 */
	public static final class Record {
		final ArrayList<String> keys = new ArrayList<String>();
		final ArrayList<byte[]> values = new ArrayList<byte[]>();

		public ArrayList<String> getKeys() {
			return keys;
		}

		public byte[] getBytes(String key) {
			// get and getBytes return the first field with this key. getAll returns every field
			// with it, in order.
			int i = keys.indexOf(key);
			return i < 0 ? null : values.get(i);
		}

		public String get(String key) {
			byte[] value = getBytes(key);
			// An empty value gives "". Null means the key is absent.
			return value == null ? null : new String(value, UTF8);
		}

		public int getInt(String key, int fallback) throws IOException {
			String value = get(key);
			if (value == null)
				return fallback;
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				throw new IOException("bad number in " + key);
			}
		}

		public ArrayList<byte[]> getAll(String key) {
			ArrayList<byte[]> all = new ArrayList<byte[]>();
			for (int i = 0; i < keys.size(); i++)
				if (keys.get(i).equals(key))
					all.add(values.get(i));
			return all;
		}
	}
}
