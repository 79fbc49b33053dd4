package com.telrato.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.telrato.android.TelratoApplication;
import com.telrato.android.TelratoSettings;
import com.telrato.android.helper.EventLog;
import com.telrato.comm.ItemData;
import com.telrato.model.ErrorCode;
import com.telrato.protocol.codec.BufferCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The exchange every service makes: one request to the lookup server, each reply message broadcast
 * as its intent, last COMM_END (with "errorString" on failure).
 */
public abstract class CommService extends IntentService {
	static final String ACTION = "com.telrato.android.intent.";

	CommService(String name) {
		super(name);
	}

	/**
	 * Fields a service adds to the request.
	 */
	void addFields(TelratoSettings settings, ByteArrayOutputStream request) {
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		TelratoSettings settings = TelratoApplication.fromContext(getApplicationContext()).getDataStore();
		// The item's stamp goes on every broadcast of this exchange.
		ItemData item = settings.addCommandItem();
		ArrayList<Intent> replies = new ArrayList<Intent>();
		String error = null;
		try {
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			// The common fields come first; addFields appends after "evt".
			BufferCodec.writeField(request, "cmd", item.getCommand());
			BufferCodec.writeField(request, "guid", settings.getUserId());
			BufferCodec.writeField(request, "phone", item.getPhone());
			BufferCodec.writeField(request, "contact", item.isContact() ? "1" : "0");
			BufferCodec.writeField(request, "fb", settings.isFacebookEnquiryEnabled() ? "1" : "0");
			BufferCodec.writeField(request, "ver", settings.getSourceTag());
			BufferCodec.writeField(request, "stamp", String.valueOf(item.getCommStamp()));
			BufferCodec.writeField(request, "evt", EventLog.getEventBuffer(this));
			addFields(settings, request);
			// A failed connection, a timeout or a non-200 status throws and takes the error path.
			byte[] reply = post(settings.getEffectiveHost(), request.toByteArray());
			// the whole reply is decoded before anything is sent, so a bad reply sends only the error
			for (BufferCodec.Record record : BufferCodec.read(reply))
				replies.add(toIntent(record, item.getCommStamp()));
		} catch (Exception e) {
			Log.d("telrato", "comm " + item.getCommand(), e);
			// On failure none of the decoded messages go out, only COMM_END with the error.
			replies.clear();
			error = ErrorCode.CLIENT_COMMUNICATION_PROBLEM.toString();
		}
		for (Intent reply : replies)
			sendBroadcast(reply);
		// Always sent, after all replies, on success or failure.
		Intent end = new Intent(ACTION + "COMM_END");
		end.putExtra("commStamp", item.getCommStamp());
		if (error != null)
			end.putExtra("errorString", error);
		sendBroadcast(end);
	}

	/**
	 * Plain fields become string extras; subscribers, images and ads become model objects.
	 */
	private static Intent toIntent(BufferCodec.Record record, int stamp) throws IOException {
		// A record without "msg" fails the whole reply.
		String msg = record.get("msg");
		if (msg == null)
			throw new IOException("reply without msg");
		Intent intent = new Intent(ACTION + msg);
		intent.putExtra("commStamp", stamp);
		// "sub" and "img" are skipped here because they are read as objects.
		for (String key : record.getKeys())
			if (!key.equals("msg") && !key.equals("sub") && !key.equals("img"))
				intent.putExtra(key, record.get(key));
		// E.g. "FB_REPLY" gets both "reply" and "imageList", "BRAND" gets only "imageList".
		if (msg.endsWith("_REPLY"))
			intent.putExtra("reply", BufferCodec.readResponse(record));
		if (msg.equals("BRAND") || msg.equals("FB_REPLY"))
			intent.putExtra("imageList", BufferCodec.readAttachments(record));
		if (msg.equals("AD_RESPONSE"))
			intent.putExtra("adReply", BufferCodec.readAd(record));
		return intent;
	}

	private static byte[] post(String host, byte[] body) throws IOException {
		// Plain HTTP, always to the root path of the host.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + "/").openConnection();
		try {
			// 20 seconds to connect and 20 seconds for each read.
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode());
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Stops when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;)
				reply.write(buf, 0, n);
			in.close();
			return reply.toByteArray();
		} finally {
			// Runs on error too.
			connection.disconnect();
		}
	}
}
