/*
 * Reads and writes app settings kept as text records in the 'SETT' record store, with the fields
 * of one record joined by '#@#'. The constructor rebuilds the store with defaults whenever its
 * record count is not nine, so each fixed record id keeps its meaning; the getters rely on it
 * having run, since reading an absent id throws. Each accessor opens the store and reads or
 * replaces one record. On failure it shows a modal error alert through the midlet in
 * ObjectRegistry and returns null, false or a default. The savers for frequency, server,
 * encryption, compression and users filter also show a three-second info alert.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * Settings live in the record store "SETT" as exactly 9 records with fixed ids: 1 login, 2
 * connection frequency, 3 server, 4 encryption, 5 compression, 6 users filter, 7 country, 8 setting
 * flag, 9 service on/off.
 */
public final class SettingsStore {

	/**
	 * A fresh record store hands out ids 1, 2, 3 and so on, so the order of the addRecord calls
	 * below fixes which id holds which setting.
	 */
	public SettingsStore() {

		try {

			RecordStore store = RecordStore.openRecordStore("SETT", true);
			if (store.getNumRecords() != 9) {
				// unexpected record count, so recreate the store with defaults
				store.closeRecordStore();	
				// Deleting and reopening resets the next id to 1; adding to the old store would
				// continue after its last id and break the fixed-id layout.
				RecordStore.deleteRecordStore("SETT");
				store = RecordStore.openRecordStore("SETT", true);
			
				// now add the various elements
				
				byte[] blank = " #@# ".getBytes();
				store.addRecord(blank, 0, blank.length);
				byte[] connFreq = "10".getBytes();
				store.addRecord(connFreq, 0, connFreq.length);
				
				IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
				String server = midlet.getAppProperty("SERVER");
				String port = midlet.getAppProperty("SERVER_PORT");
				String sslPort = midlet.getAppProperty("SERVER_SSL_PORT");
			
				// A missing app property becomes a single space, so the record always has three
				// '#@#'-separated parts for loadServerDetails to split.
				if (server == null)
					server = " ";
				if (port == null)
					port = " ";
				if (sslPort == null)
					sslPort = " ";
				byte[] back = new StringBuffer().append(server).append("#@#")
						.append(port).append("#@#").append(sslPort).toString()
						.getBytes();
				store.addRecord(back, 0, back.length);
												
				byte[] encryptFlg = "false".getBytes();
				store.addRecord(encryptFlg, 0, encryptFlg.length);
				
				byte[] compressionFlg = "false".getBytes();
				store.addRecord(compressionFlg, 0, compressionFlg.length);

				byte[] usersFilter = "true".getBytes();
				store.addRecord(usersFilter, 0, usersFilter.length);

				byte[] country = " ".getBytes();
				store.addRecord(country, 0, country.length);
							
				byte[] settingFlg = "false".getBytes();
				store.addRecord(settingFlg, 0, settingFlg.length);
				
				byte[] serviceOnOff = "ON".getBytes();
				store.addRecord(serviceOnOff, 0, serviceOnOff.length);
								
				
			}
			store.closeRecordStore();
		} catch (Exception e) {
			// A failure partway through leaves fewer than nine records, which the next
			// construction detects and rebuilds.
			showError("Error: Settings Store", e.getMessage());
		}

	}	
	
	/**
	 * Case-insensitive: 'on' or 'On' count as on. Any other text, or a read failure, counts as
	 * off.
	 */
	public final boolean isServiceOn() {
		try {
			RecordStore store = RecordStore.openRecordStore("SETT", true);
			byte[] sOn = store.getRecord(9);
			String on = new String(sOn);
			if (!on.toUpperCase().equals("ON")) {
				return false;
			}
			return true;
		} catch (Exception e) {
			showError("", e.getMessage());
			return false;
		}

	}
	
	/**
	 * Stores the upper-cased value in record 9, then brings the SMS receiver into line: it starts
	 * the receiver only if it is not running and stops it only if it is.
	 */
	public final void setServiceState(String newVal) {
		String val = newVal.toUpperCase();
		try {
			byte[] data = val.getBytes();
			RecordStore store = RecordStore.openRecordStore("SETT", true);
			store.setRecord(9, data, 0, data.length);
			store.closeRecordStore();
			
			if (!val.equals("ON")) {
				// so switch off sms receiver
				if (SmsReceiverThread.isRunning())
					SmsReceiverThread.stopReceiving();
			} else {
				if (SmsReceiverThread.isRunning())
					return;
				SmsReceiverThread.startReceiving();
			}
		} catch (Exception e) {
			showError("", e.getMessage());
		}
	}

	/**
	 * Record 8 holds the literal text 'true' or 'false'. getSettingFlag returns it as stored, and
	 * 'false' if the read fails.
	 */
	public final void enableSettingFlag() {
		try {		
			byte[] data = "true".getBytes();
			RecordStore store = RecordStore.openRecordStore("SETT", true);
			store.setRecord(8, data, 0, data.length);
		} catch (Exception e) {
			showError("", e.getMessage());
			return;
		}
	}

	public final void disableSettingFlag() {
		try {
			
			byte[] data = "false".getBytes();
			RecordStore store = RecordStore.openRecordStore("SETT", true);
			store.setRecord(8, data, 0, data.length);
		} catch (Exception e) {
			showError("", e.getMessage());
			return;
		}
	}

	public final String getSettingFlag() {
		try {
			RecordStore store = RecordStore.openRecordStore("SETT", true);
			return new String(store.getRecord(8));
		} catch (Exception e) {
			showError("", e.getMessage());
			return "false";
		}

	}
	
	/**
	 * Stored as 'num#@#passwd'. A password containing '#@#' still reads back whole, because
	 * getLoginDetails splits at the first marker, but a number containing it does not.
	 */
	public final void saveLoginDetails(String num, String passwd) {
		byte[] data = new StringBuffer().append(num).append("#@#")
				.append(passwd).toString().getBytes();
		try {
			RecordStore store = RecordStore.openRecordStore("SETT", true);
			store.setRecord(1, data, 0, data.length);
		} catch (Exception e) {
			showError("", e.getMessage());
		}
	}

	public final String[] getLoginDetails() {
		// return number, password
		try {

			RecordStore store = RecordStore.openRecordStore("SETT", true);
			String val = new String(store.getRecord(1));			
			// Example: 'a1#@#pw' gives {'a1', 'pw'}. A record without '#@#' makes substring throw,
			// so null is returned after the error alert.
			String num = val.substring(0, val.indexOf("#@#")).trim();
			String passwd = val.substring(val.indexOf("#@#") + "#@#".length())
					.trim();
			String[] returnData = { num, passwd };
			return returnData;
		} catch (Exception e) {
			showError("", e.getMessage());
			return null;
		}

	}

	/**
	 * Stored as given, with no numeric check; the constructor's default is '10'.
	 */
	public final void saveConnectionFrequency(String freq) {
		byte[] data = freq.getBytes();
		try {
			RecordStore store = RecordStore.openRecordStore("SETT", true);
			store.setRecord(2, data, 0, data.length);
			showInfo("", "Connection frequency saved.");
		} catch (Exception e) {
			showError("", e.getMessage());
		}
	}

	public final String getConnectionFrequency() {
		try {

			RecordStore store = RecordStore.openRecordStore("SETT", true);
			return new String(store.getRecord(2));
		} catch (Exception e) {
			showError("", e.getMessage());
			return null;
		}

	}

	public final void saveServerDetails(String server, String port,
			String sslPort) {
		byte[] data = null;
		// A null server means a reset to the app property defaults; the port and sslPort arguments
		// are then ignored.
		if (server == null) {
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			server = midlet.getAppProperty("SERVER");
			port = midlet.getAppProperty("SERVER_PORT");
			sslPort = midlet.getAppProperty("SERVER_SSL_PORT");

			if (server == null)
				server = " ";
			if (port == null)
				port = " ";
			if (sslPort == null)
				sslPort = " ";
			data = new StringBuffer().append(server).append("#@#").append(port)
					.append("#@#").append(sslPort).toString().getBytes();
		} else
			data = new StringBuffer().append(server).append("#@#")
					.append(port).append("#@#").append(sslPort).toString()
					.getBytes();
		try {
			RecordStore store = RecordStore.openRecordStore("SETT", true);
			store.setRecord(3, data, 0, data.length);
			showInfo("", "Server details saved.");
		} catch (Exception e) {
			showError("", e.getMessage());
		}
	}

	public final String[] loadServerDetails() {
		try {
			RecordStore store = RecordStore.openRecordStore("SETT", true);
			String val = new String(store.getRecord(3));
			// Splits at the first two markers: 'h#@#80#@#443' gives {'h', '80', '443'}. Parts are
			// not trimmed, so a default ' ' stays a space. With fewer than two markers substring
			// throws and null is returned.
			int nIdx = val.indexOf("#@#");
			int pIdx = val.indexOf("#@#", nIdx + "#@#".length());
			String server = val.substring(0, nIdx);
			String port = val.substring(nIdx + "#@#".length(), pIdx);
			String sslPort = val.substring(pIdx + "#@#".length());
			String[] returnData = { server, port, sslPort };
			return returnData;
		} catch (Exception e) {
			showError("", e.getMessage());
			return null;
		}
	}

	public final void saveEncryptionPreference(String enabled) {
		byte[] data = enabled.getBytes();
		try {
			RecordStore store = RecordStore.openRecordStore("SETT", true);
			store.setRecord(4, data, 0, data.length);
			showInfo("", "Encryption preference saved.");
		} catch (Exception e) {
			showError("", e.getMessage());
		}
	}

	public final String getEncryptionPreference() {
		try {

			RecordStore store = RecordStore.openRecordStore("SETT", true);
			return new String(store.getRecord(4));
		} catch (Exception e) {
			showError("", e.getMessage());
			return null;
		}

	}	
	
	public final void saveCompressionSetting(String enabled) {
		byte[] data = enabled.getBytes();
		try {
			RecordStore store = RecordStore.openRecordStore("SETT", true);
			store.setRecord(5, data, 0, data.length);
			showInfo("", "Compression preference saved.");
		} catch (Exception e) {
			showError("", e.getMessage());
		}
	}

	public final String getCompressionSetting() {
		try {

			RecordStore store = RecordStore.openRecordStore("SETT", true);
			return new String(store.getRecord(5));
		} catch (Exception e) {
			showError("", e.getMessage());
			return null;
		}

	}
	
	public final void saveUsersFilter(String filter) {
		byte[] data = filter.getBytes();
		try {
			RecordStore store = RecordStore.openRecordStore("SETT", true);
			store.setRecord(6, data, 0, data.length);
			showInfo("", "Users Filter saved.");
		} catch (Exception e) {
			showError("", e.getMessage());
		}
	}

	public final String getUsersFilter() {
		// return users filter
		try {

			RecordStore store = RecordStore.openRecordStore("SETT", true);
			return new String(store.getRecord(6));
		} catch (Exception e) {
			showError("", e.getMessage());
			return null;
		}

	}
	
	/**
	 * Blank messages are skipped and a blank title becomes a space; the alert closes after 3000
	 * ms.
	 */
	private static void showInfo(String title, String msg) {
		if (msg == null || msg.trim().length() == 0)
			return;
		if (title == null || title.trim().length() == 0)
			title = " ";
		Alert alert = new Alert(title, msg, null, AlertType.INFO);
		alert.setTimeout(3000);
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		midlet.showAlert(alert);
	}

	/**
	 * Error alerts stay on screen until the user dismisses them.
	 */
	private static void showError(String title, String msg) {
		Alert alert = new Alert(title, msg, null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		midlet.showAlert(alert);
	}
}
