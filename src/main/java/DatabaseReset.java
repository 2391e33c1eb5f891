import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

public final class DatabaseReset {

	/**
	 * A reset deletes only the stores listed here.
	 */
	private static final String[] recordStoreNames = {"APPINIT", "AUTFET", "AUTFETD", "IMCONTACTS", "EXTAPP", "LOG", "NEWMSGS", "OUTMSGS", "SVDMSG", "SETT"};
	
	public static void deleteAppDatabase() {
		// A failure on one store does not stop the others. The outer catch only covers showing the
		// result.
		try {
			//delete all record stores...
			for (int i = 0; i < recordStoreNames.length; i++) {
				try {
					// A store left open is closed first: an open store cannot be deleted.
					RecordStore.openRecordStore(recordStoreNames[i], false).closeRecordStore();
					RecordStore.deleteRecordStore(recordStoreNames[i]);
				} catch (Exception e) {
					// A store that was never created is skipped.
				}
			}
			
			//display message to user...
			IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
			// After 3000 ms the screen moves on to SettingsList.
			midlet.setScreen(new DelayedScreen("", "Application database deleted.", 3000, new SettingsList()));
			
		} catch (Exception e) {
			Alert alert = new Alert("Error", "Error deleting application database: " + e.getMessage(), null, AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);	
			IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
			midlet.showAlert(alert);
		}
	}
}
