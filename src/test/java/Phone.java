import java.io.FileInputStream;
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

	/** A fresh phone: empty record stores, the JAD's properties (overridden by the given pairs). */
	static Phone start(String... props) throws Exception {
		init();
		appProperties.clear();
		try (InputStream in = new FileInputStream("src/main/jad/MultipleX.jad")) {
			appProperties.load(in);
		}
		for (int i = 0; i < props.length; i += 2)
			appProperties.setProperty(props[i], props[i + 1]);
		ObjectRegistry.remove("FIRST_TIME");
		common.setRecordStoreManager(new MemoryRecordStoreManager());
		return restart();
	}

	/** Starts the MIDlet again on the same record stores. */
	static Phone restart() throws Exception {
		Phone phone = new Phone();
		MIDletBridge.setCurrentMIDlet(phone.midlet);
		MIDletBridge.getMIDletAccess(phone.midlet).startApp();
		return phone;
	}

	private static synchronized void init() {
		if (common != null)
			return;
		org.microemu.log.Logger.removeAllAppenders();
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
			public String getAppProperty(String key) { return appProperties.getProperty(key); }
			public void notifyDestroyed(MIDletContext ctx) { }
		};
		common.initParams(new java.util.ArrayList<>(Arrays.asList("--rms", "memory")), new DeviceEntry("Default device", null,
				"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
	}

	/** The screen shown once the display's queue has set it, waiting for one of the given class. */
	<T extends Displayable> T screen(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			Displayable d = Display.getDisplay(midlet).getCurrent();
			if (type.isInstance(d))
				return type.cast(d);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " but " + Display.getDisplay(midlet).getCurrent());
	}

	/** Presses the command of the given label on the screen, through the screen's listener. */
	static void press(Displayable d, String label) throws Exception {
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

	/** Selects the entry starting with the given text and presses the command. */
	static void choose(List list, String entry, String label) throws Exception {
		for (int i = 0; i < list.size(); i++)
			if (list.getString(i).startsWith(entry)) {
				list.setSelectedIndex(i, true);
				press(list, label);
				return;
			}
		throw new AssertionError("no entry " + entry);
	}
}
