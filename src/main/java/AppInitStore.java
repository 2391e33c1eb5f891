import javax.microedition.rms.RecordStore;

/**
 * Keeps the flag, in record store APPINIT, that the first start of this install
 * (the import of the default contacts) is done.
 */
public final class AppInitStore {

	/**
	 * Any record at all counts as done; its content is never read. A store that cannot be opened
	 * reads as not initialized.
	 */
	public static boolean isInitialized() {
		try {
			RecordStore store = RecordStore.openRecordStore("APPINIT", true);
			int records = store.getNumRecords();
			store.closeRecordStore();
			return records > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Errors are only logged, so a failed save leaves the next start treating the install as new.
	 */
	public static void markInitialized() {
		try {
			byte[] data = "true".getBytes();
			RecordStore store = RecordStore.openRecordStore("APPINIT", true);
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			LogStore.logMessage("Error saving APPINIT: " + e.toString());
		}
	}
}
