/*
 * Uses the same marker scheme as the auto-fetched store, on the "NEWMSGS" record store. Adding
 * appends a record, removing overwrites the first match with "#", and reading skips the marker.
 * Each call opens the store and closes it again. Reads go from the highest record ID down, so the
 * newest headers come first. Errors are shown as modal info alerts through the registered midlet
 * and are never thrown to the caller.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * Record store of new message headers. A removed header is overwritten
 * with #.
 */
public final class NewMessageStore {
    public static void addNewMessageHeader(final String msgKey) {
        try {
            byte[] raw = msgKey.getBytes();
            RecordStore store = RecordStore
                    .openRecordStore("NEWMSGS", true);
            store.addRecord(raw, 0, raw.length);
            // The store is closed only after a successful add; a failure skips the close.
            store.closeRecordStore();
        } catch (Exception ex0) {
            Alert alert = new Alert("Error", ex0.getMessage()
                    + ". Please report the error to Brightline Support.", null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
            return;
        }
    }

    public static void removeNewMessageHeader(final String msgKey) {
        RecordStore store = null;
        try {
            store = RecordStore
                    .openRecordStore("NEWMSGS", true);

            int start = 1;
            // The end ID is read once; with no records it is 1, and the loop does not run.
            int end = store.getNextRecordID();
            for (int i = start; i < end; i++) {
                byte[] buf = store.getRecord(i);
                String msgHdr = new String(buf);
                if (msgKey.equals(msgHdr)) {
                    byte[] raw = "#".getBytes();
                    store.setRecord(i, raw, 0, raw.length);
                    // Returning inside the try still runs the finally block, so the store is
                    // closed after a match.
                    return;
                }
            }
        } catch (Exception ex0) {
            Alert alert = new Alert("Error", ex0.getMessage()
                    + ". Please report the error to Brightline Support.", null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
            return;
        } finally {
            if (store != null) try { store.closeRecordStore(); } catch (Exception ex1) { }
        }
    }

    public static Vector getNewMessageHeaders() {
        Vector msgs = new Vector();
        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore("NEWMSGS", true);
            // Example: records 1 "a", 2 "#" and 3 "c" give a next ID of 4, so the loop visits 3,
            // 2, 1 and returns ["c", "a"].
            int start = rs.getNextRecordID() - 1;
            int end = 1;
            for (int i = start; i >= end; i--) {
                byte[] buf = rs.getRecord(i);
                String msgHdr = new String(buf);
                if (!("#".equals(msgHdr))) {
                    msgs.addElement(new String(buf));
                }
            }
        } catch (Exception ex0) {
            Alert alrt = new Alert("Error", ex0.getMessage()
                    + ". Please report the error to Brightline Support.", null, AlertType.INFO);
            alrt.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(alrt);
            // Null is returned on error as well as when nothing is live, so callers cannot tell
            // the two apart.
            return null;
        } finally {
            if (rs != null) try { rs.closeRecordStore(); } catch (Exception ex1) { }
        }

        if (msgs.size() > 0) {
            return msgs;
        }
        return null;
    }
}
