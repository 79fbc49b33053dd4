package com.telrato.android.service;

import com.telrato.android.TelratoSettings;
import com.telrato.android.numbersharing.ContactUpdatePayload;
import com.telrato.protocol.codec.BufferCodec;

import java.io.ByteArrayOutputStream;

/**
 * Sends the "contact" command with the address book changes of the pending payload.
 */
public class NumberSharingContactUpdate extends CommService {
	public NumberSharingContactUpdate() {
		super("NumberSharingContactUpdate");
	}

	@Override
	void addFields(TelratoSettings settings, ByteArrayOutputStream request) {
		ContactUpdatePayload payload = settings.getContactUpdatePayload();
		// A null payload adds no "upd" field. Each entry becomes one nested "upd" record holding
		// name, number and del.
		for (int i = 0; payload != null && i < payload.size(); i++) {
			ByteArrayOutputStream update = new ByteArrayOutputStream();
			// writeField leaves out null values, so a null name or number is absent from that
			// record.
			BufferCodec.writeField(update, "name", payload.getName(i));
			BufferCodec.writeField(update, "number", payload.getNumber(i));
			// del is "1" for a removed entry and "0" otherwise.
			BufferCodec.writeField(update, "del", payload.isDeleted(i) ? "1" : "0");
			BufferCodec.writeField(request, "upd", update.toByteArray());
		}
	}
}
