/*
 * Runs a push-to-talk call of voice (type 1) or video (type 2) clips. The screen's Runnable body
 * records one clip of up to five seconds and delivers it through a WtPutThread, polling until it
 * is delivered or fails. Only one call is kept at a time, in the static activeCall, and a call
 * idle for more than five minutes is ended when checked or replaced. An outgoing call sets up its
 * session on its first clip: it notifies endpoints by SMS, initializes through WtInitializer and
 * starts a fetch thread. An incoming call starts fetching at once.
 */
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

public final class WalkieTalkieForm extends Form implements Runnable {
	/**
	 * Shared single call. isCallActive, openNewCall and openCall end it once 300000 ms (5 minutes)
	 * pass without touchActivity or a recording start.
	 */
	private static WalkieTalkieForm activeCall;

	private String callId;

	public String peerAddress;

	private String[] endpoints;

	public int callType;

	private Command talkCommand;

	private Command stopCommand;

	private Command endCallCommand;

	private Command mainMenuCommand;

	private WalkieTalkieFetchThread session;

	public boolean recording = false;

	private long lastActivity;

	/**
	 * Set by stopRecording to end the recording loop early; reset in run's finally block.
	 */
	private boolean stopRequested = false;

	public static boolean isCallActive() {
		if (activeCall != null) {
			if (System.currentTimeMillis() > activeCall.lastActivity
					+ 300000) {
				activeCall.endCall();
				activeCall = null;
				return false;
			}
			return true;
		}
		return false;
	}

	private WalkieTalkieForm(String[] endpoints, int type) {
		super("Walkie-Talkie");
		// If the login details cannot be read, getLoginDetails returns null and this line throws a
		// NullPointerException.
		String selfNumber = new SettingsStore().getLoginDetails()[0];
		this.endpoints = endpoints;
		callType = type;
		// Type 1 and number 555 give '1WT555:' followed by currentTimestamp's text; the incoming
		// constructor recovers the type from the leading digit.
		callId = type + "WT" + selfNumber + ":"
				+ currentTimestamp();
		lastActivity = System.currentTimeMillis();
		if (callType == 1) {
			append("Select Talk and record your message upto 5 secs. Call will drop if there is no communication for 5 mins");
			// Both commands use BACK. Only talkCommand is added now, and run swaps it for
			// stopCommand while recording.
			talkCommand = new Command("Talk On", Command.BACK, 1);
			stopCommand = new Command("Talk Off", Command.BACK, 1);
		} else if (callType == 2) {
			append("Select Shoot and record the video upto 5 secs. Call will drop if there is no communication for 5 mins");
			talkCommand = new Command("Shoot", Command.BACK, 1);
			stopCommand = new Command("Send", Command.BACK, 1);
		}
		endCallCommand = new Command("End Call", Command.OK, 1);
		mainMenuCommand = new Command("Main Menu", Command.OK, 1);
		addCommand(talkCommand);
		addCommand(endCallCommand);
		addCommand(mainMenuCommand);
		setCommandListener(new CallScreenListener());
	}

	private WalkieTalkieForm(String callId, String peer)
			throws Exception {
		super("Walkie-Talkie");
		this.callId = callId;
		peerAddress = peer;
		// Type comes from the id's first character: '1' means voice, anything else means video.
		callType = (this.callId.startsWith(String
				.valueOf(1)) ? 1
				: 2);
		// Incoming calls start fetching here, so run skips the notify and initialize steps that
		// run when the session is null.
		startSession();
		lastActivity = System.currentTimeMillis();
		if (callType == 1) {
			append("Select Talk and record your message upto 5 secs. Call will drop if there is no communication for 5 mins");
			talkCommand = new Command("Talk On", Command.BACK, 1);
			stopCommand = new Command("Talk Off", Command.BACK, 1);
		} else if (callType == 2) {
			append("Select Shoot and record the video upto 5 secs. Call will drop if there is no communication for 5 mins");
			talkCommand = new Command("Shoot", Command.BACK, 1);
			stopCommand = new Command("Send", Command.BACK, 1);
		}
		endCallCommand = new Command("End Call", Command.OK, 1);
		mainMenuCommand = new Command("Main Menu", Command.OK, 1);
		addCommand(talkCommand);
		addCommand(endCallCommand);
		addCommand(mainMenuCommand);
		setCommandListener(new CallScreenListener());
	}

	/**
	 * Returns null for null endpoints and throws SendException while an unexpired call is in
	 * progress.
	 */
	public static WalkieTalkieForm openNewCall(String[] endpoints,
			int type) throws SendException {
		if (endpoints == null)
			return null;
		if (activeCall == null) {
			activeCall = new WalkieTalkieForm(endpoints, type);
			return activeCall;
		}

		if (System.currentTimeMillis() > activeCall.lastActivity
				+ 300000) {
			activeCall.endCall();
			activeCall = null;
			activeCall = new WalkieTalkieForm(endpoints, type);
			return activeCall;
		}

		throw new SendException("In call");
	}

	/**
	 * Unlike openNewCall, an unexpired active call is returned as is, whatever its id. Constructor
	 * failures, including the session start, are wrapped in SendException.
	 */
	public static WalkieTalkieForm openCall(String callId,
			String peer) throws SendException {
		if (callId == null || peer == null)
			return null;

		try {
			if (activeCall == null) {
				activeCall = new WalkieTalkieForm(callId, peer);
				return activeCall;
			}

			if (System.currentTimeMillis() > activeCall.lastActivity
					+ 300000) {
				activeCall.endCall();
				activeCall = null;
				activeCall = new WalkieTalkieForm(callId, peer);
				return activeCall;
			}

			return activeCall;
		} catch (Exception e) {
			throw new SendException(e.toString());
		}
	}

	public static WalkieTalkieForm getActiveCall() {
		return activeCall;
	}

	public static void clearActiveCall() {
		activeCall = null;
	}

	public final void run() {
		try {

			// A finished fetch thread means no session to send into, so the call is ended and the
			// user is sent to the main menu instead of recording.
			if (session != null && session.finished) {
				IMMidlet midlet = (IMMidlet) ObjectRegistry
						.get("IMMIDLET");
				midlet.setScreen(new MainMenuList());
				endCall();

				Alert alert = new Alert("", "Walkie-Talkie unavailable.",
						null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);

				midlet.showAlert(alert);
				return;
			}

			activeCall.removeCommand(talkCommand);
			activeCall.addCommand(stopCommand);

			Manager.playTone(90, 500, 100);

			Player player = null;
			VideoControl vc = null;
			Item item = null;

			if (callType == 1) {
				player = Manager.createPlayer("capture://audio");
				player.realize();
			} else if (callType == 2) {
				// For video, the form's first item is swapped for the camera view and put back
				// after recording.
				item = get(0);
				player = Manager.createPlayer("capture://video");
				player.realize();
				vc = (VideoControl) player.getControl("VideoControl");
				Item view = (Item) vc.initDisplayMode(
						VideoControl.USE_GUI_PRIMITIVE, null);
				set(0, view);
				vc.setDisplayFullScreen(true);
			}

			RecordControl rc = (RecordControl) player
					.getControl("RecordControl");
			rc.setRecordSizeLimit(1300000);
			player.start();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			rc.setRecordStream(bos);
			rc.startRecord();
			recording = true;

			lastActivity = System.currentTimeMillis();
			long startTime = lastActivity;
			long stopTime = startTime + 5000;

			// Polls once a second, so a stop request takes effect within about a second; otherwise
			// the loop ends at the five-second mark.
			while (!stopRequested && System.currentTimeMillis() < stopTime)
				Thread.sleep(1000);

			// Stop, stopRecord, then commit: commit finalizes the data written to bos, and bos is
			// read only after the player is closed.
			player.stop();
			rc.stopRecord();
			rc.commit();

			Manager.playTone(90, 500, 100);

			if (callType == 2) {
				set(0, item);
				Thread.sleep(2 * 1000);
			}

			player.close();
			Thread.sleep(1000);

			bos.flush();
			bos.close();
			byte[] data = bos.toByteArray();

			recording = false;

			// First clip of an outgoing call: the 'Connecting...' field sits at index 1 until
			// setup succeeds, and delete(1) then removes it. The 'Delivering...' field later takes
			// the same index.
			if (session == null) {
				append(new TextField("Please wait", "Connecting...", 20,
						TextField.UNEDITABLE));

				registerWithServers();

				if (!connectToServers()) {
					Alert alert = new Alert("",
							"Unable to initialize.", null, AlertType.INFO);
					alert.setTimeout(Alert.FOREVER);
					IMMidlet midlet = (IMMidlet) ObjectRegistry
							.get("IMMIDLET");
					midlet.showAlert(alert);
					midlet.setScreen(new MainMenuList());
					endCall();
					return;
				}

				startSession();
				delete(1);
			}
			append(new TextField("Please wait", "Delivering...", 50,
					TextField.UNEDITABLE));
			WtPutThread putThread = new WtPutThread(callId, data);
			putThread.start();
			// Waits in 3-second steps until the put thread sets delivered or failed; while neither
			// is set it keeps waiting.
			while (true) {
				if (putThread.delivered)
					break;
				try {
					Thread.sleep(3000);
					if (putThread.failed)
						break;
				} catch (Exception e) {
				}
			}
			delete(1);
			if (putThread.failed) {
				IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
				midlet.setScreen(new MainMenuList());
				endCall();

				Alert alert = new Alert("", "Walkie-Talkie unavailable.",
						null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);

				midlet.showAlert(alert);
				return;
			}
			activeCall.removeCommand(stopCommand);
			activeCall.addCommand(talkCommand);
		} catch (Exception e) {
			// Errors are logged and shown in an alert; the call is not ended here.
			LogStore.logMessage("Error in WT: " + e.toString());

			Alert alert = new Alert("Error", e.getMessage(), null,
					AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			midlet.showAlert(alert);
		} finally {
			// Cleared so that a stop request made during this clip does not cut the next one
			// short.
			stopRequested = false;
		}
	}

	public final void stopRecording() {
		stopRequested = true;
	}

	/**
	 * Builds HH.mm.ss:MM.dd.yyyy with zero-padded fields; the month is raised by one because
	 * Calendar months start at 0.
	 */
	private static String currentTimestamp() {
		StringBuffer sb = new StringBuffer();
		Calendar cal = Calendar.getInstance();
		String hh = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		if (hh.length() < 2)
			hh = "0" + hh;
		sb.append(hh).append(".");
		String min = String.valueOf(cal.get(Calendar.MINUTE));
		if (min.length() < 2)
			min = "0" + min;
		sb.append(min).append(".");
		String ss = String.valueOf(cal.get(Calendar.SECOND));
		if (ss.length() < 2)
			ss = "0" + ss;
		sb.append(ss).append(":");
		String mm = String.valueOf(cal.get(Calendar.MONTH) + 1);
		if (mm.length() < 2)
			mm = "0" + mm;
		sb.append(mm).append(".");
		String dd = String.valueOf(cal.get(Calendar.DATE));
		if (dd.length() < 2)
			dd = "0" + dd;
		sb.append(dd).append(".");
		String yy = String.valueOf(cal.get(Calendar.YEAR));
		if (yy.length() < 4)
			yy = "20" + yy;
		sb.append(yy);
		return sb.toString();
	}

	private void registerWithServers() throws Exception {
		SmsNotifier.sendNotification(endpoints, callId);
	}

	private boolean connectToServers() {
		return new WtInitializer(callId,
				endpoints).initialize();
	}

	private void startSession() {
		session = new WalkieTalkieFetchThread(this, callId);
		session.start();
	}

	/**
	 * Stops the fetch thread and clears activeCall, whichever form it holds, so the next open
	 * builds a new form.
	 */
	public final void endCall() {
		if (session != null)
			session.stopFetching();
		if (session != null)
			session = null;
		if (activeCall != null)
			activeCall = null;
	}

	/**
	 * Resets the idle timer that the static open and check methods compare against 300000 ms.
	 */
	public final void touchActivity() {
		lastActivity = System.currentTimeMillis();
	}
}
