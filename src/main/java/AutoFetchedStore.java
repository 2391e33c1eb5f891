/*
 * Keeps a list of auto-fetched message header keys in the "AUTFETD" record store, one record per
 * key, stored as the bytes of the key string. Removal never deletes a record. It overwrites the
 * first matching record with the marker "#", so record IDs stay contiguous from 1 and the read
 * loops can fetch every ID below getNextRecordID. Readers skip the marker, so a key equal to "#"
 * would never be listed. Every failure is caught and shown as a modal error alert through the
 * midlet registered as "IMMIDLET", so callers never receive an exception.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * Record store of auto-fetched message headers. A removed header is
 * overwritten with #.
 */
public final class AutoFetchedStore {

    /**
     * Appends the key as a new record; the true flag creates the store on first use. Adding the
     * same key twice keeps both records.
     */
    public static void addAutoFetchedHeader(final String msgKey) {
        try {
            RecordStore store = RecordStore.openRecordStore(
                    "AUTFETD", true);
            byte[] raw = msgKey.getBytes();
            store.addRecord(raw, 0, raw.length);
        } catch (Exception e) {
            Alert alrt = new Alert("Error",
                    "Error adding message header to AutoFetched list: "
                            + e.getMessage()
                            + ". Please report error to Support.", null, AlertType.ERROR);
            alrt.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(alrt);
        }
    }

    /**
     * Marks only the first record whose text equals the key, searching in ascending ID order; a
     * key that is not present leaves the store unchanged.
     */
    public static void removeAutoFetchedHeader(final String msgKey) {
        try {
            RecordStore store = RecordStore.openRecordStore(
                    "AUTFETD", true);

            int nextRecordId = store.getNextRecordID();
            // A next ID of 1 means no record was ever added, since RMS record IDs start at 1.
            if (nextRecordId <= 1) {
                return;
            }

            for (int i = 1; i < store.getNextRecordID(); i++) {
                String rcd = new String(store.getRecord(i));
                if (rcd.equals(msgKey)) {
                    byte[] raw = "#".getBytes();
                    store.setRecord(i, raw, 0, raw.length);
                    return;
                }
            }
        } catch (Exception e) {
            Alert alrt = new Alert("Error",
                    "Error deleting message header from AutoFetched list: "
                            + e.getMessage()
                            + ". Please report error to Support.", null, AlertType.ERROR);
            alrt.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(alrt);
        }
    }

    /**
     * Returns live keys in insertion order, or null when the store is empty, when every record is
     * a marker, or when reading fails. Callers must check for null, because an empty Vector is
     * never returned.
     */
    public static Vector getAutoFetchedHeaders() {
        Vector msgs = new Vector();

        try {
            RecordStore store = RecordStore.openRecordStore(
                    "AUTFETD", true);

            int nextRecordId = store.getNextRecordID();
            if (nextRecordId <= 1) {
                return null;
            }

            for (int i = 1; i < store.getNextRecordID(); i++) {
                String rcd = new String(store.getRecord(i));
                if (!(rcd.equals("#"))) {
                    msgs.addElement(rcd);
                }
            }
        } catch (Exception e) {
            Alert alrt = new Alert("Error",
                    "Error reading message headers from AutoFetched list: "
                            + e.getMessage()
                            + ". Please report error to Support.", null, AlertType.ERROR);
            alrt.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(alrt);
            return null;
        }

        if (msgs.size() > 0) {
            return msgs;
        }
        return null;
    }

}
