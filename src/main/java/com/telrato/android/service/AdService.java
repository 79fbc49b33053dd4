package com.telrato.android.service;

import com.telrato.android.TelratoSettings;
import com.telrato.protocol.codec.BufferCodec;

import java.io.ByteArrayOutputStream;

/**
 * Sends the "banner" command with the device info AdView stored.
 */
public class AdService extends CommService {
	public AdService() {
		// The name only labels the IntentService worker thread.
		super("AdService");
	}

	@Override
	void addFields(TelratoSettings settings, ByteArrayOutputStream request) {
		// Each stored parameter becomes its own "dev" field, in list order; an empty list adds
		// none.
		for (Object value : settings.getParameterList())
			BufferCodec.writeField(request, "dev", (String) value);
	}
}
