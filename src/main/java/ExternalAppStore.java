/*
 * Keeps name/password pairs for external applications in the "EXTAPP" record store and shows an
 * error alert when a store operation fails. Every lookup walks record IDs from 1 up to
 * getNextRecordID()-1, skips "#" slots and takes the name as the text before the first "#@#".
 * Deleting overwrites a record with "#" instead of removing it, so the IDs stay contiguous for
 * this walk.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * Records in the "EXTAPP" store hold "name#@#password". A record whose whole content is "#" is a
 * deleted slot; it is kept so that record IDs stay stable.
 */
public final class ExternalAppStore {

	/**
	 * Adds a record "name#@#password" for a new application.
	 */
	public static void addAppDetails(String name, String password) {
		try {
			// The record text uses the platform default encoding, and lookups decode it the same
			// way with new String(byte[]).
			byte[] record = (name + "#@#" + password).getBytes();
			RecordStore rs = RecordStore.openRecordStore("EXTAPP", true);
			rs.addRecord(record, 0, record.length);
			rs.closeRecordStore();
		} catch (Exception recE) {
			Alert errorAlert = new Alert("Error",
					"Error adding External Application details: "
							+ recE.getMessage()
							+ ". Please report error to Support.", null,
					AlertType.ERROR);
			errorAlert.setTimeout(Alert.FOREVER);
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			midlet.showAlert(errorAlert);
		}
	}

	public static void deleteAppDetails(String name) {
		try {
			RecordStore rs;
			byte[] tempRecord;
			rs = RecordStore.openRecordStore("EXTAPP", true);
			// getNextRecordID() returns 1 when no record has ever been added, so a value above 1
			// means at least one slot exists.
			if (rs.getNextRecordID() > 1) {
				for (int i = 1; i < rs.getNextRecordID(); i++) {
					String str = new String(rs.getRecord(i));
					if (!str.equals("#")) {
						// A name that itself contains "#@#" would split at the wrong place. A
						// record with no separator gives an indexOf of -1, substring throws, and
						// the catch block shows the alert.
						String appName = str.substring(0, str
								.indexOf("#@#"));
						if (appName.equals(name)) {
							tempRecord = "#".getBytes();
							rs.setRecord(i, tempRecord, 0, tempRecord.length);
							// Only the first record with this name becomes a "#" slot.
							break;
						}
					}
				}
			}
		} catch (Exception recE) {
			Alert errorAlert = new Alert("Error",
					"Error deleting External Application details: "
							+ recE.getMessage()
							+ ". Please report error to Support.", null,
					AlertType.ERROR);
			errorAlert.setTimeout(Alert.FOREVER);
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			midlet.showAlert(errorAlert);
		}
	}

	public static Vector listAppNames() {
		Vector ret = null;
		try {
			RecordStore rs;
			rs = RecordStore.openRecordStore("EXTAPP", true);
			if (rs.getNextRecordID() > 1) {
				ret = new Vector();
			} else {
				// A store that has never held a record gives null. A store whose records are all
				// "#" slots gives an empty Vector.
				return null;
			}
			for (int i = 1; i < rs.getNextRecordID(); i++) {
				String str = new String(rs.getRecord(i));
				if (!str.equals("#")) {
					String appName = str.substring(0, str
							.indexOf("#@#"));
					ret.addElement(appName);
				}
			}
		} catch (Exception recE) {
			Alert errorAlert = new Alert("Error",
					"Error deleting External Application details: "
							+ recE.getMessage()
							+ ". Please report error to Support.", null,
					AlertType.ERROR);
			errorAlert.setTimeout(Alert.FOREVER);
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			midlet.showAlert(errorAlert);
			// On any failure the caller gets null, not a partial list.
			return null;
		}
		return ret;
	}

	public static String getAppDetails(String name) {
		try {
			RecordStore rs;
			rs = RecordStore.openRecordStore("EXTAPP", true);
			if (rs.getNextRecordID() > 1) {
				for (int i = 1; i < rs.getNextRecordID(); i++) {
					String str = new String(rs.getRecord(i));
					if (!str.equals("#")) {
						String appName = str.substring(0, str
								.indexOf("#@#"));
						if (appName.equals(name)) {
							// Adding 3 skips the separator. For example, "mail#@#pw" gives "pw".
							// If the password contains "#@#", everything after the first separator
							// is still returned.
							return str.substring(str.indexOf("#@#") + 3);
						}
					}
				}
			} else {
				return null;
			}
		} catch (Exception recE) {
			Alert errorAlert = new Alert("Error",
					"Error deleting External Application details: "
							+ recE.getMessage()
							+ ". Please report error to Support.", null,
					AlertType.ERROR);
			errorAlert.setTimeout(Alert.FOREVER);
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			midlet.showAlert(errorAlert);
		}
		// Reached when no record has this name or when an exception was caught, so null covers
		// both cases.
		return null;
	}

	/**
	 * Only replaces the password of a record that already exists. When the name is absent, or the
	 * store is empty, nothing is written.
	 */
	public static void saveAppDetails(String name, String password) {
		try {
			RecordStore rs;
			byte[] tempRecord;
			rs = RecordStore.openRecordStore("EXTAPP", true);
			if (rs.getNextRecordID() > 1) {
				for (int i = 1; i < rs.getNextRecordID(); i++) {
					String str = new String(rs.getRecord(i));
					if (!str.equals("#")) {
						String appName = str.substring(0, str
								.indexOf("#@#"));
						if (appName.equals(name)) {
							// The whole record is rewritten, not just the password part, so it keeps
							// the "name#@#password" layout.
							tempRecord = (name + "#@#" + password).getBytes();
							// setRecord replaces the whole record in its existing slot, so the ID
							// does not change.
							rs.setRecord(i, tempRecord, 0, tempRecord.length);
							return;
						}
					}
				}
			} else {
				return;
			}
		} catch (Exception recE) {
			Alert errorAlert = new Alert("Error",
					"Error deleting External Application details: "
							+ recE.getMessage()
							+ ". Please report error to Support.", null,
					AlertType.ERROR);
			errorAlert.setTimeout(Alert.FOREVER);
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			midlet.showAlert(errorAlert);
		}

	}
}
