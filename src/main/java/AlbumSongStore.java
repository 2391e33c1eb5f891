/*
 * Keeps each song's bytes as one record in the ASONGS record store. addSong appends a record and
 * returns its ID, getSong reads a record back by that ID, and deleteSong overwrites the record
 * with a one-byte "#" in place. Each call opens and closes the store itself, and failures are
 * logged and returned as 0 or null.
 */
import javax.microedition.rms.RecordStore;

/**
 * Each song corresponds to one record.
 */
public final class AlbumSongStore {

	public static final int addSong(byte[] songData) {
		
		int recordID = 0;
		try {
			RecordStore songStore= RecordStore.openRecordStore("ASONGS", true);
			recordID = songStore.addRecord(songData, 0, songData.length);
			songStore.closeRecordStore();
		} catch (Exception e) {
			// 0 can mark failure because RMS record IDs start at 1.
			recordID = 0;
			LogStore.logMessage("Error adding new song to AlbumSongs store: " + e.getMessage());
		}
		return recordID;
	}

	public static final byte[] getSong(int songId) {
		
		byte[] data = null;
		try {
			RecordStore songStore= RecordStore.openRecordStore("ASONGS", true);
			data = songStore.getRecord(songId);
			songStore.closeRecordStore();
		} catch (Exception e) {
			data = null;
			LogStore.logMessage("Error getting song by song ID from AlbumSongs store: " + e.getMessage());
		}
		return data;
	}

	/**
	 * Marks the record as deleted by overwriting it with "#".
	 */
	public static final void deleteSong(int songId) {
		
		try {
			RecordStore songStore= RecordStore.openRecordStore("ASONGS", true);
			songStore.setRecord(songId, "#".getBytes(), 0, 1);
			songStore.closeRecordStore();
		} catch (Exception e) {
			LogStore.logMessage("Error getting song by song ID from AlbumSongs store: " + e.getMessage());
		}
		return;
	}
}
