/*
 * Stand-in for the MultipleX service's back end, which is not in this repository: the request
 * processor the phone speaks to (../shared/PROTOCOL.md), its SMS network and its billing service.
 * Accounts, messages, preferences, SMS and walkie-talkie clips are kept in memory; the catalogue
 * (groups, ad categories, songs, radio, contests, yellow pages, plan rents, audio) comes from
 * catalogue.txt beside this file. Billing always answers not paid; only a test's own call
 * (MxServer.billingPaid) may change that.
 *
 * Start from the repository root: java stubs/server/MxServer.java [jad] [catalogue]
 * It reads SERVER_PORT, SERVER_SSL_PORT and SERVICE_NO from the JAD, listens on both ports
 * (HTTPS with a self-signed key it makes with keytool in target/mx-server.jks) and serves the SMS
 * network to the phones' sms:// stand-in on /sms.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MxServer {
	static final byte OK = 7, INVALID_LOGIN = 9, GONE = 6, NOT_PAID = 8;
	static final String PATH = "/servlet/MxRequestProcessor";

	/** Billing: only a test's own call sets it. */
	public static volatile boolean billingPaid = false;

	/** A stored message: parts are type byte + data; a plain message has one part. */
	static final class Message {
		final String sender, subject;
		final int type;
		final List<byte[]> parts;
		final List<Integer> partTypes;

		Message(String sender, int type, String subject, List<Integer> partTypes, List<byte[]> parts) {
			this.sender = sender;
			this.type = type;
			this.subject = subject;
			this.partTypes = partTypes;
			this.parts = parts;
		}
	}

	static final class Account {
		String password;
		final List<Message> waiting = new ArrayList<>();
		final List<Message> listed = new ArrayList<>();
		final Map<String, Boolean> preferences = new HashMap<>();
		int catalogueSent;
		final Map<String, List<byte[]>> clips = new HashMap<>();

		Account(String password) {
			this.password = password;
		}
	}

	final String serviceNo;
	final File catalogueFile;
	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<String, String> pendingUids = new HashMap<>();
	final Map<String, List<String[]>> sms = new HashMap<>();
	final Map<String, List<String>> calls = new HashMap<>();
	final List<String> mails = new ArrayList<>();
	List<String[]> catalogue = new ArrayList<>();
	long catalogueRead;
	HttpServer http;
	HttpsServer https;

	MxServer(String serviceNo, File catalogueFile) {
		this.serviceNo = serviceNo;
		this.catalogueFile = catalogueFile;
	}

	public static void main(String[] args) throws Exception {
		Properties jad = new Properties();
		try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "src/main/jad/MultipleX.jad")) {
			jad.load(in);
		}
		MxServer server = new MxServer(jad.getProperty("SERVICE_NO"),
				new File(args.length > 1 ? args[1] : "stubs/server/catalogue.txt"));
		server.start(Integer.parseInt(jad.getProperty("SERVER_PORT")),
				Integer.parseInt(jad.getProperty("SERVER_SSL_PORT")), new File("target/mx-server.jks"));
		System.out.println("MxServer: http " + server.http.getAddress().getPort() + ", https "
				+ server.https.getAddress().getPort() + ", service no " + server.serviceNo);
	}

	/** Listens on the given ports (0: any free one). */
	void start(int port, int sslPort, File keyStore) throws Exception {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 50);
		https = HttpsServer.create(new InetSocketAddress("localhost", sslPort), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext(PATH, this::handle);
			s.createContext("/sms", this::handleSms);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
	}

	void stop() {
		http.stop(0);
		https.stop(0);
	}

	static SSLContext sslContext(File keyStore) throws Exception {
		char[] pass = "changeit".toCharArray();
		if (!keyStore.exists()) {
			keyStore.getAbsoluteFile().getParentFile().mkdirs();
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "mx", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname",
					"CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-keystore", keyStore.getPath(),
					"-storetype", "JKS", "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
			if (p.waitFor() != 0)
				throw new IOException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keyStore)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	// ---- the request processor ----

	void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String r = q.getOrDefault("R", "");
			if (r.equals("SR")) {
				streamRadio(ex, q);
				return;
			}
			byte[] answer;
			synchronized (this) {
				answer = answer(r, q, body);
			}
			ex.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
			if (answer.length > 0)
				ex.getResponseBody().write(answer);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	byte[] answer(String r, Map<String, String> q, byte[] body) throws IOException {
		String user = q.get("U");
		if (r.equals("GPRS"))
			return ascii("77");
		if (r.equals("IA")) {
			String name = pendingUids.get(q.get("P"));
			return ascii(pad(name == null ? "" : name, 20));
		}
		if (r.equals("D") && "register".equals(q.get("T")))
			return ascii(register(new String(body, StandardCharsets.ISO_8859_1)));
		Account account = login(user, q.get("P"));
		if (account == null)
			return r.equals("N") ? ascii(pad("", 92)) : new byte[] { INVALID_LOGIN };
		switch (r) {
		case "A":
			return new byte[] { OK };
		case "SU":
			return new byte[] { accounts.containsKey(q.get("SU")) ? OK : NOT_PAID };
		case "QR":
			return ascii(pad(setting("plan", q.get("S"), "0"), 3));
		case "BS":
			return new byte[] { billingPaid ? OK : NOT_PAID };
		case "D":
			return deliver(user, account, q, body);
		case "N":
			return headers(account);
		case "F":
			return fetch(account, q.get("F"), q.get("TS"));
		case "SS":
			return song(q.get("SID"), true);
		case "DS":
			return song(q.get("SID"), false);
		case "WTI":
			List<String> members = call(q.get("WTSID"), user);
			for (String m : q.get("WTEP").split(","))
				if (!members.contains(m))
					members.add(m);
			return new byte[] { OK };
		case "WTP":
			for (String m : call(q.get("WTSID"), user))
				if (!m.equals(user) && accounts.containsKey(m))
					accounts.get(m).clips.computeIfAbsent(q.get("WTSID"), k -> new ArrayList<>()).add(body);
			return new byte[] { OK };
		case "WTG":
			call(q.get("WTSID"), user);
			List<byte[]> clips = account.clips.remove(q.get("WTSID"));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(ascii(pad(String.valueOf(clips == null ? 0 : clips.size()), 2)));
			for (int i = 0; clips != null && i < clips.size(); i++) {
				out.write(ascii(pad(String.valueOf(clips.get(i).length), 10)));
				out.write(clips.get(i));
			}
			return out.toByteArray();
		default:
			return new byte[] { NOT_PAID };
		}
	}

	Account login(String user, String password) {
		Account a = user == null ? null : accounts.get(user);
		return a != null && a.password.equals(password) ? a : null;
	}

	List<String> call(String callId, String user) {
		List<String> members = calls.computeIfAbsent(callId, k -> new ArrayList<>());
		if (!members.contains(user))
			members.add(user);
		return members;
	}

	String register(String text) {
		String[] f = text.split("#@#");
		if (f.length < 2 || f[0].isEmpty() || f[1].isEmpty())
			return "Registration failed: user name and password are needed.";
		if (accounts.containsKey(f[0]))
			return "Registration failed: user name " + f[0] + " is taken.";
		newAccount(f[0], f[1]);
		return "User " + f[0] + " is registered. Please use it under Settings->Login Info.";
	}

	Account newAccount(String user, String password) {
		Account a = new Account(password);
		accounts.put(user, a);
		return a;
	}

	byte[] deliver(String user, Account account, Map<String, String> q, byte[] body) throws IOException {
		int type = Integer.parseInt(q.get("TY"));
		List<Integer> partTypes = new ArrayList<>();
		List<byte[]> parts = new ArrayList<>();
		if (type == 4) {
			DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
			for (int i = Integer.parseInt(q.get("S")); i > 0; i--) {
				partTypes.add(in.read());
				byte[] size = new byte[10];
				in.readFully(size);
				byte[] data = new byte[Integer.parseInt(unpad(new String(size, StandardCharsets.ISO_8859_1)))];
				in.readFully(data);
				parts.add(data);
			}
		} else {
			partTypes.add(type);
			parts.add(body);
		}
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String to : q.get("T").split(",")) {
			if (to.equals("chgpwd")) {
				String[] f = text.split("#@#");
				if (f.length == 3 && f[0].equals(user) && f[1].equals(account.password)) {
					account.password = f[2];
					return ascii("Password of " + user + " is changed.");
				}
				return ascii("Password not changed: the old password is wrong.");
			} else if (to.equals("grp") || to.equals("ad")) {
				for (String item : text.split("#@#"))
					if (item.length() > 1)
						account.preferences.put(item.substring(0, item.length() - 1), item.endsWith("1"));
			} else if (to.indexOf('@') != -1) {
				mails.add(to + ": " + text);
				System.out.println("MAIL to " + to + " from " + user + ": " + text);
			} else if (accounts.containsKey(to)) {
				store(accounts.get(to), user, type, partTypes, parts);
			} else {
				String value = catalogueValue(to);
				for (Account a : accounts.values())
					if (value != null && Boolean.TRUE.equals(a.preferences.get(value)))
						store(a, value, type, partTypes, parts);
			}
		}
		return new byte[] { OK };
	}

	/** The value of a group or ad category named by its value or its display name. */
	String catalogueValue(String name) {
		for (String[] c : catalogue()) {
			if (c[0].equals("grp") || c[0].equals("ad")) {
				String[] f = c[1].split(" ");
				if (f.length > 4 && (f[4].equals(name) || f[3].replace('+', ' ').equals(name) || f[3].equals(name)))
					return f[4];
			}
		}
		return null;
	}

	void store(Account to, String sender, int type, List<Integer> partTypes, List<byte[]> parts) {
		to.waiting.add(new Message(sender, type, subject(to, sender), partTypes, parts));
	}

	/** The send time, made unique among the recipient's messages from that sender. */
	static String subject(Account to, String sender) {
		long t = System.currentTimeMillis();
		while (true) {
			String s = new SimpleDateFormat("HH.mm.ss:MM.dd.yyyy").format(new Date(t));
			boolean taken = false;
			for (List<Message> list : List.of(to.waiting, to.listed))
				for (Message m : list)
					taken |= m.sender.equals(sender) && m.subject.equals(s);
			if (!taken)
				return s;
			t += 1000;
		}
	}

	byte[] headers(Account account) {
		List<String[]> cat = catalogue();
		for (; account.catalogueSent < cat.size(); account.catalogueSent++) {
			String[] c = cat.get(account.catalogueSent);
			if (!c[0].equals("plan") && !c[0].equals("audio"))
				store(account, c[0], 0, List.of(0), List.of(ascii(c[1])));
		}
		StringBuilder out = new StringBuilder();
		for (Message m : account.waiting) {
			String h = m.sender + " " + m.type + " " + m.subject;
			out.append(h).append(" ".repeat(92 - h.length()));
		}
		account.listed.addAll(account.waiting);
		account.waiting.clear();
		out.append("X".repeat(92));
		return ascii(out.toString());
	}

	byte[] fetch(Account account, String from, String subject) throws IOException {
		String value = catalogueValue(from);
		for (Message m : account.listed) {
			if (m.subject.equals(subject) && (m.sender.equals(from) || m.sender.equals(value))) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(OK);
				if (m.type == 4)
					out.write(ascii(pad(String.valueOf(m.parts.size()), 2)));
				for (int i = 0; i < m.parts.size(); i++) {
					if (m.type == 4)
						out.write(m.partTypes.get(i));
					out.write(ascii(pad(String.valueOf(m.parts.get(i).length), 10)));
					out.write(m.parts.get(i));
				}
				return out.toByteArray();
			}
		}
		return new byte[] { GONE };
	}

	/** R=SS (live: size, duration, 3-byte count) or R=DS (download: 2-byte count, size). */
	byte[] song(String id, boolean live) throws IOException {
		byte[] audio = audio(id);
		if (audio == null)
			return new byte[] { GONE };
		int count = 3, partSize = (audio.length + count - 1) / count;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(OK);
		if (live) {
			out.write(ascii(pad(String.valueOf(audio.length), 10)));
			out.write(ascii(pad(String.valueOf(Math.max(1, audio.length / 16000)), 5)));
			out.write(ascii(pad(String.valueOf(count), 3)));
		} else {
			out.write(ascii(pad(String.valueOf(count), 2)));
			out.write(ascii(pad(String.valueOf(audio.length), 10)));
		}
		for (int i = 0; i < count; i++) {
			int from = Math.min(audio.length, i * partSize), to = Math.min(audio.length, from + partSize);
			out.write(ascii(pad(String.valueOf(to - from), 10)));
			out.write(audio, from, to - from);
		}
		return out.toByteArray();
	}

	/** R=SR: the channel's audio in chunks, over and over, while the phone reads. */
	void streamRadio(HttpExchange ex, Map<String, String> q) throws IOException {
		Account account;
		byte[] audio;
		synchronized (this) {
			account = login(q.get("U"), q.get("P"));
			audio = account == null ? null : audio(q.get("RID"));
		}
		ex.sendResponseHeaders(200, 0);
		OutputStream out = ex.getResponseBody();
		out.write(account == null ? INVALID_LOGIN : audio == null ? GONE : OK);
		if (audio == null)
			return;
		int chunk = Math.max(1, audio.length / 4);
		try {
			for (int from = 0;; from = (from + chunk) % audio.length) {
				int to = Math.min(audio.length, from + chunk);
				out.write(ascii(pad(String.valueOf(to - from), 10)));
				out.write(audio, from, to - from);
				out.flush();
			}
		} catch (IOException stoppedReading) {
		}
	}

	byte[] audio(String id) throws IOException {
		String file = setting("audio", id, null);
		return file == null ? null : Files.readAllBytes(new File(catalogueFile.getParentFile(), file).toPath());
	}

	/** The catalogue's "<kind> <key> <value>" line for a plan or an audio file. */
	String setting(String kind, String key, String otherwise) {
		for (String[] c : catalogue())
			if (c[0].equals(kind) && c[1].startsWith(key + " "))
				return c[1].substring(key.length() + 1).trim();
		return otherwise;
	}

	/** The catalogue's lines as {sender or kind, payload}, read again when the file changes. */
	List<String[]> catalogue() {
		if (catalogueFile.lastModified() != catalogueRead) {
			try {
				List<String[]> lines = new ArrayList<>();
				for (String line : Files.readAllLines(catalogueFile.toPath(), StandardCharsets.ISO_8859_1))
					if (!line.isBlank() && !line.startsWith("#"))
						lines.add(line.trim().split(" ", 2));
				catalogue = lines;
				catalogueRead = catalogueFile.lastModified();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return catalogue;
	}

	// ---- the SMS network ----

	/** POST /sms?from=&to=&port= sends the body; GET /sms?to=&port= takes the oldest ("from\ntext"). */
	void handleSms(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		byte[] answer = new byte[0];
		synchronized (this) {
			String box = q.get("to") + ":" + q.get("port");
			if (ex.getRequestMethod().equals("POST")) {
				String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
				if (q.get("to").equals(serviceNo) && text.startsWith("REG ")) {
					String uid = text.substring(4).trim();
					if (!accounts.containsKey(q.get("from")))
						newAccount(q.get("from"), uid);
					else
						accounts.get(q.get("from")).password = uid;
					pendingUids.put(uid, q.get("from"));
				} else {
					sms.computeIfAbsent(box, k -> new ArrayList<>()).add(new String[] { q.get("from"), text });
				}
			} else {
				List<String[]> waiting = sms.get(box);
				if (waiting != null && !waiting.isEmpty()) {
					String[] m = waiting.remove(0);
					answer = ascii(m[0] + "\n" + m[1]);
				}
			}
		}
		ex.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
		if (answer.length > 0)
			ex.getResponseBody().write(answer);
		ex.close();
	}

	// ---- helpers ----

	/** Parameters as the phone writes them: nothing is encoded but "+" as %2B. */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8));
			}
		return q;
	}

	static String pad(String s, int width) {
		return s + "X".repeat(Math.max(0, width - s.length()));
	}

	static String unpad(String s) {
		return s.indexOf('X') == -1 ? s.trim() : s.substring(0, s.indexOf('X'));
	}

	static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}
}
