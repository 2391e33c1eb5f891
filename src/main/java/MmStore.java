import javax.microedition.rms.RecordStore;

/*
 * Multimedia message part store (Storage with RecordStore)
 */

public final class MmStore {
	/**
	 * Save a message part to the Record store
	 * and return a usable part ID
	 */
	public static int saveMessagePart(MessagePart part) {
		// Stays -1 when opening or adding fails, so callers can tell a failed save from a real
		// record ID, which RecordStore numbers from 1.
		int recordNum = -1;
		
		try {
			RecordStore mm = RecordStore.openRecordStore("MMMSG", true);
			byte [] recData = part.toString().getBytes();
			recordNum = mm.addRecord(recData, 0, recData.length);
			mm.closeRecordStore();
		}
		catch (Exception e) {
			LogStore.logMessage("Error saving MM Message part to MMStore: "+e.getMessage());
			recordNum = -1;
		}
		
		return recordNum;
	}

	/**
	 * Mark a part as deleted in the Record store
	 */
	public static void deletePart(int recordId) {
		RecordStore mm = null;
		try {
			mm = RecordStore.openRecordStore("MMMSG", true);
			// A part is never removed; its record is overwritten with a single "#" so the record
			// IDs of later parts stay valid.
			byte [] recData = "#".getBytes();
			mm.setRecord(recordId, recData, 0, recData.length);
		}
		catch (Exception e) {
			LogStore.logMessage("Error deleting MM Message part from MMStore: "+e.getMessage());
		}
		finally {
			if (mm != null) try { mm.closeRecordStore(); } catch (Exception e) { }
		}
	}

	/**
	 * Fetch a MM part from the MMStore by recId
	 */
	public static MessagePart fetchPart(int recId) {
		MessagePart out = null;
		RecordStore mm = null;

		try {
			mm = RecordStore.openRecordStore("MMMSG", true);
			String part = new String(mm.getRecord(recId));

			// deleted part ?
			if (part.equals("#")) {
				return out;
			}

			out = new MessagePart(part);
		}
		catch (Exception e) {
			LogStore.logMessage("Error fetching MM Message part by ID from MMStore: "+e.getMessage());
		}
		finally {
			if (mm != null) try { mm.closeRecordStore(); } catch (Exception e) { }
		}
		
		return out;
	}

}
