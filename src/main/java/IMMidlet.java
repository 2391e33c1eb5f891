import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Application entry. startApp first registers it under "IMMIDLET", so screens and listeners can
 * reach it.
 */
public class IMMidlet extends MIDlet {
	private long lastAlertTime = -1;
	private Displayable lastScreen;
	
	public void startApp() throws MIDletStateChangeException {
		/*
		 * Register MidLet in the ObjectRegistry so that other screens can interact
		 * using it.
		 */
		ObjectRegistry.put("IMMIDLET", this);
		/*
		 * Check whether application is initialized or not. Load Default Contacts for
		 * first start
		 */
		if (!AppInitStore.isInitialized()) {
			// First start only: default contacts are loaded, the store is marked, and "FIRST_TIME"
			// is set for other code to read.
			ContactLoader.loadContacts();
			AppInitStore.markInitialized();
			ObjectRegistry.put("FIRST_TIME", "true");
		}
		/*
		 * Load settings to get server & login information
		 */
		SettingsStore settingsStore = new SettingsStore();
		/*
		 * Check if this midlet is launched due to an incoming push connection
		 */
		String[] connections = PushRegistry.listConnections(true);
		/*
		 * check if push connection is active
		 */
		if ((connections != null) && (connections.length > 0)) {
			/*
			 * check if service is on
			 */
			if (!settingsStore.isServiceOn()) {
				/*
				 * service is off hence dont process the push connection
				 */
				super.notifyDestroyed();
				// A push launch with the service off ends the MIDlet before any screen is set.
				return;
			}
		}
		/*
		 * check if account is activated. If account is not activated then first
		 * screen is the account activation screen
		 */
		String[] loginDetails = settingsStore.getLoginDetails();
		if ((loginDetails == null) || (loginDetails.length != 2)||(loginDetails[0].trim().length()==0)||(loginDetails[1].trim().length()==0)) {
			setScreen(new ActivateAccountForm2());
			return;
		}
		/*
		 * User name has not been assigned yet
		 */
		if ((loginDetails != null) && (loginDetails.length == 2)&&(loginDetails[0].equals("UNameIsStillNull"))) {
			// The placeholder "UNameIsStillNull" marks a login whose user name is not assigned
			// yet. Activation continues, and server information is fetched.
			setScreen(new ActivateAccountForm());
			new ServerInitThread().start();
			return;
		}
		/*
		 * account is activated. Set first screen as Menu
		 */
		setScreen(new MainMenuList());
		// The network worker and SMS receiver start only for an activated account, after the main
		// menu is shown.
		if (!Networker.isActive()) {
			Networker.startWorker();
		}
		/*
		 * If service is on then start the receiver
		 */
		if (settingsStore.isServiceOn()) {
			if (!SmsReceiverThread.isRunning()) {
				try {
					SmsReceiverThread.startReceiving();
				} catch (Exception e) {
					// A failing receiver start is logged, and the application keeps running.
					LogStore.logMessage("Error starting WT Service: " + e.toString());
				}
			}
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		Networker.stopWorker();
		super.notifyDestroyed();
	}

	/**
	 * Synchronized, so concurrent callers queue behind the wait. The alert marker is cleared even
	 * when displayable is null.
	 */
	public final synchronized void setScreen(Displayable displayable) {
		/*
		 * keep a recently shown alert visible for at least 5 seconds; a screen
		 * set meanwhile (a DelayedScreen's next one) waits for this one
		 */
		if (lastAlertTime != -1) {
			long now = System.currentTimeMillis();
			long delay = now - lastAlertTime;
			if (delay < 5000) {
				// For example, an alert shown 1200 ms ago makes this call sleep 3800 ms.
				long waitTime = 5000 - delay;
				try {
					Thread.sleep(waitTime);
				} catch (Exception ex) {
				}
			}
			lastAlertTime = -1;
		}
		/*
		 * check if new screen is not null
		 */
		if (displayable == null) {
			return;
		}
		/*
		 * Get Display object for the current MIDlet
		 */
		Display display = Display.getDisplay(this);
		/*
		 * set new Screen as current screen
		 */
		lastScreen = displayable;
		display.setCurrent(displayable);
	}

	public final void showAlert(Alert alert) {
		/*
		 * check if alert is null
		 */
		if (alert == null) {
			return;
		}
		/*
		 * Get Display object for current MIDlet
		 */
		Display display = Display.getDisplay(this);
		/*
		 * get active screen
		 */
		Displayable currentScreen = getCurrentScreen();
		/*
		 * check if currentScreen is null. Can happen if no further screens
		 * are loaded.
		 */
		if (currentScreen == null) {
			// With nothing on screen the alert is dropped and lastAlertTime is left unchanged, so
			// the next setScreen does not wait.
			return;
		}
		int timeout = alert.getTimeout();
		// Timed alerts shorter than 3000 ms are lengthened to 3000 ms. FOREVER alerts keep their
		// timeout.
		if ((timeout != Alert.FOREVER) && (timeout < 3000)) {
			alert.setTimeout(3000);
		}
		/*
		 * Show Alert and return to the active screen afterwards
		 */
		display.setCurrent(alert, currentScreen);
		// Recorded after showing, so setScreen measures its 5-second hold from here.
		lastAlertTime = System.currentTimeMillis();
	}

	public final void clearScreen() {
		Display display = Display.getDisplay(this);
		// lastScreen is left as it was.
		display.setCurrent(null);
	}

	public final Displayable getCurrentScreen() {
		Display display = Display.getDisplay(this);
		if (display.getCurrent() == null) {
			return null;
		}
		/*
		 * under a showing alert the user is on the screen it returns to
		 * (an alert cannot return to another alert)
		 */
		if ((display.getCurrent() instanceof Alert) && (lastScreen != null)) {
			return lastScreen;
		}
		return display.getCurrent();
	}

	public final Display getDisplay() {
		return Display.getDisplay(this);
	}
}
