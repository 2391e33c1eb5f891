import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/** Runs IMMidlet in MicroEmulator with no window, as the host starts it, for the tests. */
final class Phone {
	static final Properties appProperties = new Properties();
	private static Common common;
	final IMMidlet midlet;

	private Phone() {
		midlet = new IMMidlet();
	}

	/** The server stand-in, on free ports of this machine, for every test of this JVM. */
	static MxServer server;

	/** A fresh phone: empty record stores, the JAD's properties (overridden by the given pairs). */
	static Phone start(String... props) throws Exception {
		// Waiting for pending DelayedScreens and stopping the worker, SMS receiver and message
		// server first keeps the previous test's threads from touching the new stores or screens.
		init();
		settled();
		Networker.stopWorker();
		Networker.setNextFetchTime(0);
		if (SmsReceiverThread.isRunning())
			SmsReceiverThread.stopReceiving();
		MessageServer.stopServer();
		appProperties.clear();
		try (InputStream in = new FileInputStream("src/main/jad/MultipleX.jad")) {
			appProperties.load(in);
		}
		// The server listens on ports picked at start, so the JAD's ports are replaced with the
		// real ones.
		appProperties.setProperty("SERVER_PORT", String.valueOf(server.http.getAddress().getPort()));
		appProperties.setProperty("SERVER_SSL_PORT", String.valueOf(server.https.getAddress().getPort()));
		// Extra properties come as key, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < props.length; i += 2)
			appProperties.setProperty(props[i], props[i + 1]);
		ObjectRegistry.remove("FIRST_TIME");
		// A new in-memory manager gives every start() empty record stores, while restart() keeps
		// them.
		common.setRecordStoreManager(new MemoryRecordStoreManager());
		return restart();
	}

	/** Starts the MIDlet again on the same record stores. */
	static Phone restart() throws Exception {
		// Cleared so that after this start the flag shows only whether this start set it.
		ObjectRegistry.remove("FIRST_TIME");
		Phone phone = new Phone();
		// The MIDlet is made current before startApp so the emulator's lookups during start find
		// it.
		MIDletBridge.setCurrentMIDlet(phone.midlet);
		MIDletBridge.getMIDletAccess(phone.midlet).startApp();
		return phone;
	}

	/** A phone whose account (number, password "pw" + number) is active: it shows the main menu and syncs. */
	static Phone activated(String number) throws Exception {
		start();
		System.setProperty("mx.number", number);
		synchronized (server) {
			// catalogue() sets this back to 0 to have the catalogue sent. Access is synchronized
			// on server because the server's threads read the accounts.
			server.newAccount(number, "pw" + number).catalogueSent = Integer.MAX_VALUE;
		}
		// Login details stored before the restart make the phone start on the main menu.
		new SettingsStore().saveLoginDetails(number, "pw" + number);
		Phone phone = restart();
		phone.screen(MainMenuList.class);
		return phone;
	}

	/** Has the server send the catalogue to this phone, and waits until the phone has applied it. */
	void catalogue(String number) throws Exception {
		synchronized (server) {
			server.accounts.get(number).catalogueSent = 0;
		}
		// The stub catalogue holds two yellow pages, so two stored means it has been applied.
		sync(() -> YellowPageStore.listYellowPages() != null && YellowPageStore.listYellowPages().size() == 2);
		Thread.sleep(4000);
		midlet.setScreen(new MainMenuList());
		screen(MainMenuList.class);
	}

	/** Waits until no DelayedScreen is still to show its next screen. */
	static void settled() throws InterruptedException {
		// Looks in every thread's stack for a frame of DelayedScreen; only that exact class name
		// counts, not its nested classes.
		waitFor(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> Arrays.stream(stack).anyMatch(call -> call.getClassName().equals("DelayedScreen"))));
	}

	/** Asks the phone's worker for a sync now and waits until the condition holds. */
	static void sync(BooleanSupplier done) throws Exception {
		waitFor(() -> {
			// Set again on each poll, so whenever the worker has replaced it after a fetch,
			// another fetch is asked for until done holds.
			if (Networker.getNextFetchTime() != -1)
				Networker.setNextFetchTime(-1);
			return done.getAsBoolean();
		});
	}

	/**
	 * Polls every 50 ms and throws AssertionError after 600 checks, about 30 seconds. A condition
	 * that already holds returns without sleeping.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == 600)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	/** The headers ("sender type subject") the server lists for that user (R=N). */
	static java.util.List<String> headers(String user) throws Exception {
		String records = new String(peer(user, "R=N", null), "ISO-8859-1");
		java.util.List<String> headers = new java.util.ArrayList<>();
		// The reply is fixed 92-character records, each trimmed. Reading stops at a record ending
		// in "X" or at a shorter tail, so 200 characters give at most two headers.
		for (int i = 0; i + 92 <= records.length() && !records.substring(i, i + 92).endsWith("X"); i += 92)
			headers.add(records.substring(i, i + 92).trim());
		return headers;
	}

	/** Another phone's text message to port 13741, through the server's SMS network. */
	static void sms(String from, String to, String text) throws Exception {
		// '+' is sent as %2B because a raw '+' in a query reads as a space.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.http.getAddress().getPort()
				+ "/sms?from=" + from.replace("+", "%2B") + "&to=" + to.replace("+", "%2B") + "&port=13741").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(text.getBytes());
		c.getResponseCode();
	}

	/** Another phone's request to the server, as that phone's code would send it. */
	static byte[] peer(String user, String query, byte[] body) throws Exception {
		synchronized (server) {
			// An unknown user gets an account on the spot, with the "pw" + number password this
			// request sends.
			if (!server.accounts.containsKey(user))
				server.newAccount(user, "pw" + user).catalogueSent = Integer.MAX_VALUE;
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.http.getAddress().getPort()
				+ MxServer.PATH + "?U=" + user.replace("+", "%2B") + "&P=pw" + user.replace("+", "%2B") + "&" + query).openConnection();
		if (body != null) {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.getOutputStream().write(body);
		}
		return c.getInputStream().readAllBytes();
	}

	private static synchronized void init() throws Exception {
		// Runs once per JVM: a set common means it is done, and the server is shared by all tests.
		if (common != null)
			return;
		// The client trusts the same key store the server's TLS port uses.
		System.setProperty("javax.net.ssl.trustStore", "target/mx-server.jks");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		File catalogue = new File("target/test-catalogue/catalogue.txt");
		new File("target/test-catalogue/audio").mkdirs();
		for (String file : new String[] { "catalogue.txt", "audio/song1.mp3", "audio/song2.mp3", "audio/radio1.mp3" })
			java.nio.file.Files.copy(new File("stubs/server", file).toPath(), new File(catalogue.getParentFile(), file).toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Ports 0 let the system choose free ports, which are read back from server.http and
		// server.https.
		server = new MxServer("+15550100", catalogue);
		server.start(0, 0, new File("target/mx-server.jks"));
		System.setProperty("mx.smsc", "localhost:" + server.http.getAddress().getPort());
		org.microemu.log.Logger.removeAllAppenders();
		final java.io.PrintStream out = System.out;
		// Everything written to System.out still reaches the console and is also kept in printed
		// for media(). Each byte becomes one char, so only ASCII reads back as written.
		System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
			public void write(int b) {
				out.write(b);
				printed.append((char) b);
			}
		}, true));
		EmulatorContext context = new EmulatorContext() {
			final DisplayComponent display = new NoUiDisplayComponent();
			final InputMethod input = new J2SEInputMethod();
			final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			final FontManager fonts = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() { return display; }
			public InputMethod getDeviceInputMethod() { return input; }
			public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
			public FontManager getDeviceFontManager() { return fonts; }
			public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		common = new Common(context) {
			// The MIDlet's getAppProperty reads appProperties, so start()'s overrides reach it.
			public String getAppProperty(String key) { return appProperties.getProperty(key); }
			public void notifyDestroyed(MIDletContext ctx) { }
		};
		common.initParams(new java.util.ArrayList<>(Arrays.asList("--rms", "memory")), new DeviceEntry("Default device", null,
				"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
	}

	/** The screen shown once the display's queue has set it, waiting for one of the given class. */
	<T extends Displayable> T screen(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			Displayable d = Display.getDisplay(midlet).getCurrent();
			if (type.isInstance(d))
				return type.cast(d);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " but " + Display.getDisplay(midlet).getCurrent());
	}

	/** Presses the command of the given label on the screen, through the screen's listener. */
	static void press(Displayable d, String label) throws Exception {
		// Displayable's getCommands and getCommandListener are not public, so they are reached by
		// reflection. The listener runs on the calling thread. A missing label throws
		// AssertionError, which pressWhenOffered relies on.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		for (Object c : (Vector<?>) commands.invoke(d))
			if (((Command) c).getLabel().equals(label)) {
				((CommandListener) listener.invoke(d)).commandAction((Command) c, d);
				return;
			}
		throw new AssertionError("no command " + label + " on " + d);
	}

	/** Types the value into the form's text field of that label. */
	static void fill(javax.microedition.lcdui.Form form, String label, String value) {
		for (int i = 0; i < form.size(); i++)
			if (form.get(i) instanceof javax.microedition.lcdui.TextField && label.equals(form.get(i).getLabel())) {
				((javax.microedition.lcdui.TextField) form.get(i)).setString(value);
				return;
			}
		throw new AssertionError("no field " + label);
	}

	/** The stand-in devices' lines ("MEDIA ...") printed since the last call. */
	static synchronized String media() {
		String lines = printed.toString();
		// Clearing makes every call return only the lines printed after the previous call.
		printed.setLength(0);
		return lines;
	}

	static final StringBuffer printed = new StringBuffer();

	/** Opens an entry of the main menu. */
	void menu(String entry) throws Exception {
		choose(screen(MainMenuList.class), entry, "Select");
	}

	/** Presses the command once the screen offers it. */
	static void pressWhenOffered(Displayable d, String label) throws Exception {
		for (int i = 0; i < 600; i++) {
			try {
				press(d, label);
				return;
			} catch (AssertionError notYet) {
				Thread.sleep(50);
			}
		}
		// The last try lets its AssertionError through.
		press(d, label);
	}

	/** Selects the entry starting with the given text and presses the command. */
	static void choose(List list, String entry, String label) throws Exception {
		// The first entry whose text starts with the given one is selected before the press, so
		// the listener sees it. An empty entry selects the first entry.
		for (int i = 0; i < list.size(); i++)
			if (list.getString(i).startsWith(entry)) {
				list.setSelectedIndex(i, true);
				press(list, label);
				return;
			}
		throw new AssertionError("no entry " + entry);
	}
}
