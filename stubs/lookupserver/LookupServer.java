/*
 * Stand-in for the lookup server the app talks to (registration, caller lookup, alternatives,
 * Facebook answers, branding, events, number sharing and ads). It serves plain HTTP on 127.0.0.1
 * from the small data file directory.txt next to this file; every reply is computed from the
 * request and that file.
 *
 * Wire format (encoded and decoded only by com.telrato.protocol.codec.BufferCodec):
 *   buffer = record *(";" record)      record = *field      field = key "=" length ":" value
 *   key is letters, digits, '-' or '_'; length is the value's size in bytes (decimal); the value
 *   is any bytes (UTF-8 text, PNG data or a nested buffer). A key may repeat within a record.
 * Request: POST / with one record:
 *   cmd (init, config, wic, ab, search, contact, banner), guid ("0" before registration), phone,
 *   contact ("1" for an address-book lookup), fb ("1" when Facebook answers are wanted),
 *   ver (client tag, e.g. "mrk-and-glb-2.9.5"), stamp, evt (the event log buffer: records with
 *   code, phid, info, time), upd (contact: one record name, number, del per change),
 *   dev (banner: device id, user agent, width, height, latitude, longitude, in that order).
 * Reply: 200 with one record per message; the client broadcasts each as the intent
 *   com.telrato.android.intent.<msg> with "commStamp", then COMM_END:
 *   msg=EVT_OK count                        the events of the request were received
 *   msg=CONFIG id ct ctx rt pt tt we fb tw ab host br by lc
 *   msg=BRAND bid kv img...                 msg=UPDATE mode url
 *   msg=WIC_REPLY | AB_REPLY  req cid src sub...   (AB_REPLY: the number's entry first)
 *   msg=FB_REPLY  req cid src sub img imageName
 *   msg=ABORT errorString                   (the ErrorCode text, e.g. "Phone Number not found")
 *   msg=NUMBER_SHARING_CLUB_CONTACT_BOOK_UPDATES_RESPONSE count
 *   msg=AD_RESPONSE statusCode (0, or 1 when there is no ad) providerType ("server" or "client")
 *                   providerName (e.g. "admob") adId refreshInterval contentType ("click" or
 *                   "purchase") format (the click url) clickUrl (the ad text) [img (the picture)]
 *   sub = record guid name street house city zip lat lon kv tel...;  tel = record kind number
 *   img = record name mime data
 */
package lookupserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telrato.model.ErrorCode;
import com.telrato.protocol.codec.BufferCodec;
import com.telrato.protocol.codec.BufferCodec.Record;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class LookupServer implements HttpHandler {
	public static final String DATA = "stubs/lookupserver/directory.txt";

	private final File dir;
	private final Map<String, String> config = new LinkedHashMap<>();
	private final Map<String, String> brand = new LinkedHashMap<>();
	private final Map<String, String> update = new LinkedHashMap<>();
	private final List<Map<String, String>> ads = new ArrayList<>();
	private final List<Map<String, String>> entries = new ArrayList<>();
	private final Set<String> clients = new HashSet<>();
	/** Numbers shared by club members: number -> name. */
	private final Map<String, String> shared = new LinkedHashMap<>();
	private HttpServer http;

	public LookupServer(File data) throws IOException {
		dir = data.getAbsoluteFile().getParentFile();
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] parts = line.split("\\|");
			Map<String, String> item = new LinkedHashMap<>();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				item.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
			}
			switch (parts[0]) {
			case "config": config.putAll(item); break;
			case "brand": brand.putAll(item); break;
			case "update": update.putAll(item); break;
			case "ad": ads.add(item); break;
			case "entry": entries.add(item); break;
			default: throw new IOException("unknown line: " + line);
			}
		}
	}

	/** Listens on 127.0.0.1:port (0 picks a free port) and returns the port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			List<Record> request = BufferCodec.read(in.readAllBytes());
			if (!"POST".equals(exchange.getRequestMethod()) || request.size() != 1)
				throw new IOException("expected a POST with one record");
			body = reply(request.get(0), exchange.getRequestHeaders().getFirst("Host"));
		} catch (IOException | RuntimeException e) {
			status = 400;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized byte[] reply(Record req, String host) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<Record> events = BufferCodec.read(req.getBytes("evt"));
		if (!events.isEmpty()) {
			message(out, "EVT_OK");
			BufferCodec.writeField(out, "count", String.valueOf(events.size()));
		}
		String cmd = String.valueOf(req.get("cmd"));
		String phone = req.get("phone");
		switch (cmd) {
		case "init":
		case "config": {
			String guid = req.get("guid");
			if (!clients.contains(guid)) {
				guid = UUID.randomUUID().toString().replace("-", "");
				clients.add(guid);
			}
			message(out, "CONFIG");
			BufferCodec.writeField(out, "id", guid);
			for (Map.Entry<String, String> e : config.entrySet())
				BufferCodec.writeField(out, e.getKey(), e.getValue());
			BufferCodec.writeField(out, "fb", "1".equals(req.get("fb")) ? "1" : "0");
			BufferCodec.writeField(out, "host", host);
			if (cmd.equals("init")) {
				message(out, "BRAND");
				BufferCodec.writeField(out, "bid", brand.get("bid"));
				BufferCodec.writeField(out, "kv", brand.get("kv"));
				String[] img = brand.get("img").split(":");
				BufferCodec.writeField(out, "img", image(img[0], img[1]));
				String ver = String.valueOf(req.get("ver"));
				int dash = ver.lastIndexOf('-');
				if (ver.substring(0, Math.max(dash, 0)).equals(update.get("channel"))
						&& older(ver.substring(dash + 1), update.get("version"))) {
					message(out, "UPDATE");
					BufferCodec.writeField(out, "mode", update.get("mode"));
					BufferCodec.writeField(out, "url", update.get("url"));
				}
			}
			break;
		}
		case "wic": {
			List<Map<String, String>> hits = find(phone, false);
			if (hits.isEmpty()) {
				abort(out, ErrorCode.PHONE_NUMBER_NOT_FOUND);
			} else if ("1".equals(req.get("fb")) && hits.get(0).containsKey("picture")) {
				Map<String, String> e = hits.get(0);
				message(out, "FB_REPLY");
				response(out, req, false, e);
				BufferCodec.writeField(out, "img", image(e.get("picture"), e.get("picture")));
				BufferCodec.writeField(out, "imageName", e.get("picture"));
			} else {
				message(out, "WIC_REPLY");
				response(out, req, true, hits.get(0));
			}
			break;
		}
		case "ab": {
			List<Map<String, String>> hits = find(phone, false);
			if (hits.isEmpty()) {
				abort(out, ErrorCode.PHONE_NUMBER_NOT_FOUND);
				break;
			}
			List<Map<String, String>> list = new ArrayList<>();
			list.add(hits.get(0));
			for (Map<String, String> e : entries)
				if (e != hits.get(0) && e.get("category").equals(hits.get(0).get("category")))
					list.add(e);
			if (list.size() == 1) {
				abort(out, ErrorCode.ALTERNATIVE_PHONE_NUMBERS_NOT_FOUND);
			} else {
				message(out, "AB_REPLY");
				response(out, req, true, list.toArray(new Map[0]));
			}
			break;
		}
		case "search": {
			List<Map<String, String>> hits = find(phone, true);
			if (hits.isEmpty()) {
				abort(out, ErrorCode.PHONE_NUMBER_NOT_FOUND);
			} else {
				message(out, hits.size() == 1 ? "WIC_REPLY" : "AB_REPLY");
				response(out, req, true, hits.toArray(new Map[0]));
			}
			break;
		}
		case "contact": {
			List<byte[]> updates = req.getAll("upd");
			for (byte[] u : updates) {
				Record r = BufferCodec.read(u).get(0);
				if ("1".equals(r.get("del")))
					shared.remove(digits(r.get("number")));
				else
					shared.put(digits(r.get("number")), r.get("name"));
			}
			message(out, "NUMBER_SHARING_CLUB_CONTACT_BOOK_UPDATES_RESPONSE");
			BufferCodec.writeField(out, "count", String.valueOf(updates.size()));
			break;
		}
		case "banner": {
			message(out, "AD_RESPONSE");
			if (ads.isEmpty()) {
				BufferCodec.writeField(out, "statusCode", "1");
				break;
			}
			Map<String, String> ad = ads.get(req.getInt("stamp", 0) % ads.size());
			BufferCodec.writeField(out, "statusCode", "0");
			BufferCodec.writeField(out, "providerType", ad.get("type"));
			BufferCodec.writeField(out, "providerName", ad.get("provider"));
			BufferCodec.writeField(out, "adId", ad.get("id"));
			BufferCodec.writeField(out, "refreshInterval", ad.get("refresh"));
			BufferCodec.writeField(out, "contentType", ad.get("content"));
			BufferCodec.writeField(out, "format", ad.get("url"));
			BufferCodec.writeField(out, "clickUrl", ad.get("text"));
			if (ad.containsKey("picture"))
				BufferCodec.writeField(out, "img", image(ad.get("picture"), ad.get("picture")));
			break;
		}
		default:
			abort(out, ErrorCode.PROVISIONING_ACTION_INVALID);
		}
		return out.toByteArray();
	}

	private static void message(ByteArrayOutputStream out, String msg) {
		if (out.size() > 0)
			out.write(';');
		BufferCodec.writeField(out, "msg", msg);
	}

	private static void abort(ByteArrayOutputStream out, ErrorCode code) {
		message(out, "ABORT");
		BufferCodec.writeField(out, "errorString", code.toString());
	}

	/** Without phones (a Facebook profile) a subscriber is only its name. */
	private static void response(ByteArrayOutputStream out, Record req, boolean phones, Map<String, String>... list) {
		BufferCodec.writeField(out, "req", req.get("stamp"));
		BufferCodec.writeField(out, "cid", req.get("guid"));
		BufferCodec.writeField(out, "src", list[0].get("source"));
		for (Map<String, String> e : list) {
			ByteArrayOutputStream sub = new ByteArrayOutputStream();
			BufferCodec.writeField(sub, "guid", e.get("id"));
			BufferCodec.writeField(sub, "name", e.get("name"));
			BufferCodec.writeField(sub, "kv", "phid=" + e.get("id") + (e.containsKey("url") ? ";detailsurl=" + e.get("url") : ""));
			if (phones) {
				for (String key : new String[] {"street", "house", "city", "zip", "lat", "lon"})
					BufferCodec.writeField(sub, key, e.get(key));
				ByteArrayOutputStream tel = new ByteArrayOutputStream();
				BufferCodec.writeField(tel, "kind", e.get("kind"));
				BufferCodec.writeField(tel, "number", e.get("number"));
				BufferCodec.writeField(sub, "tel", tel.toByteArray());
			}
			BufferCodec.writeField(out, "sub", sub.toByteArray());
		}
	}

	private byte[] image(String name, String file) throws IOException {
		ByteArrayOutputStream img = new ByteArrayOutputStream();
		BufferCodec.writeField(img, "name", name);
		BufferCodec.writeField(img, "mime", "image/png");
		BufferCodec.writeField(img, "data", Files.readAllBytes(new File(dir, file).toPath()));
		return img.toByteArray();
	}

	/**
	 * Entries whose digits end in the other's ("030 123456" matches "+4930123456"), or contain
	 * them for a search; else the club's shared numbers.
	 */
	private List<Map<String, String>> find(String phone, boolean part) {
		List<Map<String, String>> hits = new ArrayList<>();
		String q = digits(phone);
		if (q.isEmpty())
			return hits;
		for (Map<String, String> e : entries) {
			String n = digits(e.get("number"));
			if (part ? n.contains(q) : same(n, q))
				hits.add(e);
		}
		for (Map.Entry<String, String> s : shared.entrySet()) {
			if (hits.isEmpty() && same(s.getKey(), q)) {
				Map<String, String> e = new LinkedHashMap<>();
				e.put("id", "club-" + s.getKey());
				e.put("number", phone);
				e.put("kind", "PRIVATE_PHONE");
				e.put("name", s.getValue());
				e.put("category", "person");
				e.put("source", "Number sharing club");
				hits.add(e);
			}
		}
		return hits;
	}

	private static boolean same(String a, String b) {
		return Math.min(a.length(), b.length()) >= 6 && (a.endsWith(b) || b.endsWith(a));
	}

	private static String digits(String phone) {
		String d = phone == null ? "" : phone.replaceAll("[^0-9]", "");
		return d.replaceFirst("^0+", "");
	}

	/** "2.9.5" is older than "3.0" and "2.10". */
	private static boolean older(String version, String latest) {
		String[] a = version.split("\\."), b = latest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y)
				return x < y;
		}
		return false;
	}

	/** java lookupserver.LookupServer [port [data file]]: runs until stopped. */
	public static void main(String[] args) throws IOException {
		LookupServer server = new LookupServer(new File(args.length > 1 ? args[1] : DATA));
		int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("lookup server stand-in on 127.0.0.1:" + port);
	}
}
