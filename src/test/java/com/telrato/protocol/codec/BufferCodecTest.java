package com.telrato.protocol.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.telrato.model.ContactDetail;
import com.telrato.model.PersonName;
import com.telrato.model.ProvisioningResponse;
import com.telrato.model.Subscriber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class BufferCodecTest {

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void fieldsCarryAnyBytesAndRecordsSplitAtSemicolons() throws IOException {
		// the event log separates rows itself
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		BufferCodec.writeField(buf, "code", "12");
		// The number after '=' is the value's size in bytes, so "12" gives 2.
		assertEquals("code=2:12", buf.toString("UTF-8"));
		// The value holds '=', '#', ';', ':' and a two-byte ü. Its 13 characters make 14 bytes,
		// and the length prefix keeps all of it one value.
		BufferCodec.writeField(buf, "info", "ct=5#at=3;x:ü");
		// writeField writes no separator, so this bare ';' is what ends the first record and
		// starts the second.
		buf.write(';');
		BufferCodec.writeField(buf, "code", "7");

		byte[] events = buf.toByteArray();
		List<BufferCodec.Record> rows = BufferCodec.read(events);
		assertEquals(2, rows.size());
		assertEquals("12", rows.get(0).get("code"));
		assertEquals("ct=5#at=3;x:ü", rows.get(0).get("info"));
		assertEquals("7", rows.get(1).get("code"));
		// A key missing from a record reads as null.
		assertNull(rows.get(1).get("info"));

		// null values are left out; an empty buffer has no records
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BufferCodec.writeField(out, "none", (String) null);
		assertEquals(0, out.size());
		assertEquals(0, BufferCodec.read(new byte[0]).size());
	}

	@Test
	public void malformedBuffersAreRejected() {
		// In turn: a length past the end, no length or value, an empty key, and a length far
		// beyond the buffer.
		for (String bad : new String[] {"code=3:12", "code=2", "=2:12", "code=1234567890:1"}) {
			try {
				BufferCodec.read(bytes(bad));
				fail(bad);
			} catch (IOException expected) {
			}
		}
	}

	@Test
	public void replyRecordsBecomeModelObjects() throws IOException {
		ByteArrayOutputStream tel = new ByteArrayOutputStream();
		BufferCodec.writeField(tel, "kind", "BUSINESS_PHONE");
		BufferCodec.writeField(tel, "number", "+4930123456");
		ByteArrayOutputStream sub = new ByteArrayOutputStream();
		BufferCodec.writeField(sub, "name", "Pizza Roma");
		BufferCodec.writeField(sub, "street", "Hauptstrasse");
		BufferCodec.writeField(sub, "house", "12");
		BufferCodec.writeField(sub, "lat", "52.5");
		BufferCodec.writeField(sub, "lon", "13.4");
		BufferCodec.writeField(sub, "kv", "phid=1001;detailsurl=http://x");
		BufferCodec.writeField(sub, "tel", tel.toByteArray());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BufferCodec.writeField(out, "src", "City Directory");
		BufferCodec.writeField(out, "sub", sub.toByteArray());
		// Keys may repeat within a record, so writing the same sub twice gives two subscribers.
		BufferCodec.writeField(out, "sub", sub.toByteArray());

		ProvisioningResponse response = BufferCodec.readResponse(BufferCodec.read(out.toByteArray()).get(0));
		assertEquals(2, response.getSubscribers().size());
		assertEquals("City Directory", response.getSource());
		Subscriber first = ProvisioningResponse.getFirstSubscriber(response);
		assertEquals("Pizza Roma", Subscriber.getPersonMiddleName(first));
		// The address line puts the house number before the street.
		assertEquals("12 Hauptstrasse", Subscriber.formatAddressLine(first));
		PersonName person = Subscriber.getFirstPerson(first);
		assertEquals("52.5", person.getLatitude());
		assertEquals("13.4", person.getLongitude());
		ContactDetail phone = Subscriber.getFirstPhone(first);
		assertEquals("BUSINESS_PHONE", phone.getType());
		assertEquals("+4930123456", phone.getValue());
		// The kv text comes back whole, ';' included, not split into pairs.
		assertEquals("phid=1001;detailsurl=http://x", first.getFields());

		// a nested subscriber must be exactly one record
		out = new ByteArrayOutputStream();
		// This value parses as two records, which readResponse rejects.
		BufferCodec.writeField(out, "sub", "name=1:a;name=1:b");
		try {
			BufferCodec.readResponse(BufferCodec.read(out.toByteArray()).get(0));
			fail("two records in one subscriber");
		} catch (IOException expected) {
		}
	}
}
