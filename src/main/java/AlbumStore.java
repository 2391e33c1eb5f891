/*
 * Keeps albums as text records in the RMS store named "ALBUM", one AlbumEntry string per record,
 * with "#" marking a slot whose album was deleted. Every method opens the store, creating it if
 * absent, and walks record IDs from 1 up to one below getNextRecordID. It skips "#" slots and
 * parses the rest with the AlbumEntry(String) constructor. addAlbum relies on listAlbums for its
 * duplicate check, and deleteAlbum also removes the album's part songs through AlbumSongStore.
 * Failures are logged to LogStore rather than thrown.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class AlbumStore {

    /**
     * Ignores an entry whose song id already matches a stored album, so at most one record per song
     * is added through this path.
     */
    public final void addAlbum(AlbumEntry entry) {

        try { 

            // On failure listAlbums logs and returns an empty or partial Vector, so a read error
            // here lets the entry be added without a full duplicate check.
            Vector entries = listAlbums();
            if (entries != null && entries.size() > 0) {
                for (int i = 0; i < entries.size(); i++) {
                    AlbumEntry temp = (AlbumEntry)(entries.elementAt(i));
                    if (temp.songId.equals(entry.songId)) {
                        return;
                    }
                }
            }

            // The record holds the entry's toString text in the platform default encoding. The
            // readers below rebuild it with new String(data) and AlbumEntry(String), so those two
            // must keep the same format.
            byte[] data = entry.toString().getBytes();   

            RecordStore store = RecordStore.openRecordStore("ALBUM", true);
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();

        }

        catch (Exception e) {
            LogStore.logMessage("Error adding new song to AlbumSong store: " + e.getMessage());
        }

    }

    /**
     * Removes the first album whose song id matches id. Its part songs are deleted first, then the
     * record is overwritten with "#" instead of being removed, so record IDs stay stable.
     */
    public static void deleteAlbum(String id) {

        try {

            RecordStore store = RecordStore.openRecordStore("ALBUM", true);
            // getNextRecordID is one above the highest ID handed out. After three adds it returns
            // 4, and the loop reads IDs 1 to 3, including any "#" slots.
            int totalRecords = store.getNextRecordID();

            for (int i  = 1; i < totalRecords; i++) {

                byte[] data = store.getRecord(i);
                String s = new String(data);
                // Albums removed by deleteAlbum stay as "#" records and are skipped here rather
                // than parsed.
                if ("#".equals(s)) continue;
                AlbumEntry entry = new AlbumEntry(s);
                
                if (entry.songId.equals(id)) {
                    // Each part index is passed to AlbumSongStore.deleteSong before the album slot
                    // is blanked. A null or empty array deletes no songs.
                    int[] indexes = entry.partIndexes;
                    if (indexes != null && indexes.length > 0) {
                        for (int k = 0; k < indexes.length; k++) {
                            AlbumSongStore.deleteSong(indexes[k]);
                        }
                    }
                    // The one-byte "#" replaces the whole record, which is the marker every
                    // scanning method tests for.
                    store.setRecord(i, "#".getBytes(), 0, 1);
                    store.closeRecordStore();
                    return;
                }
                
            }

        }

        catch (Exception e) {
            LogStore.logMessage("Error deleting album from AlbumSong store: " + e.getMessage());
        }

    }

    public static Vector listAlbums() {

        // Created before the try so callers always get a Vector; records parsed before a failure
        // stay in it.
        Vector albums = new Vector();

        try {

            RecordStore store = RecordStore.openRecordStore("ALBUM", true);
            int totalRecords = store.getNextRecordID();

            for (int i  = 1; i < totalRecords; i++) {

                byte[] data = store.getRecord(i);
                String s = new String(data);
                if ("#".equals(s)) continue;
                AlbumEntry entry = new AlbumEntry(s);
                albums.addElement(entry);

            }

            store.closeRecordStore();

        }

        catch (Exception e) {
            LogStore.logMessage("Error listing album from AlbumSong store: " + e.getMessage());
        }

        return albums;

    }    

    public static Vector listAlbumsInLanguage(String language) {

        Vector albums = new Vector();

        try {

            RecordStore store = RecordStore.openRecordStore("ALBUM", true);
            int totalRecords = store.getNextRecordID();

            for (int i  = 1; i < totalRecords; i++) {

                byte[] data = store.getRecord(i);
                String s = new String(data);
                if ("#".equals(s)) continue;
                AlbumEntry entry = new AlbumEntry(s);
                // equals is case-sensitive, so "Hindi" does not match "hindi".
                if (entry.language.equals(language)) albums.addElement(entry);

            }

            store.closeRecordStore();

        }

        catch (Exception e) {
            LogStore.logMessage("Error listing album in language from AlbumSong store: " + e.getMessage());
        }

        return albums;

    } 

    /**
     * Entries are matched with language against language and genre against type.
     */
    public static Vector listAlbumsInLanguageOfType(String language, String type) {

        Vector albums = new Vector();

        try {

            RecordStore store = RecordStore.openRecordStore("ALBUM", true);
            int totalRecords = store.getNextRecordID();

            for (int i  = 1; i < totalRecords; i++) {

                byte[] data = store.getRecord(i);
                String s = new String(data);
                if ("#".equals(s)) continue;
                AlbumEntry entry = new AlbumEntry(s);
                if (entry.language.equals(language) && entry.genre.equals(type)) albums.addElement(entry);

            }

            store.closeRecordStore();

        }

        catch (Exception e) {
            LogStore.logMessage("Error listing album in type from DownloadSong store: " + e.getMessage());
        }

        return albums;

    } 

    /**
     * Returns null both when no song id matches and when reading fails, so callers cannot tell these
     * cases apart.
     */
    public static AlbumEntry getAlbumById(String id) {

        try {

            RecordStore store = RecordStore.openRecordStore("ALBUM", true);
            int totalRecords = store.getNextRecordID();

            for (int i  = 1; i < totalRecords; i++) {

                byte[] data = store.getRecord(i);
                String s = new String(data);
                if ("#".equals(s)) continue;
                AlbumEntry entry = new AlbumEntry(s);
                // The first matching record wins; later records with the same song id are never
                // reached.
                if (entry.songId.equals(id)) return entry;

            }

            return null;

        }

        catch (Exception e) {
            LogStore.logMessage("Error getting album by ID from AlbumSong store: " + e.getMessage());
            return null;
        }

    }

    public static void incrementAlbumCount(String id) {

        try {

            RecordStore store = RecordStore.openRecordStore("ALBUM", true);
            int totalRecords = store.getNextRecordID();

            for (int i  = 1; i < totalRecords; i++) {

                byte[] data = store.getRecord(i);
                String s = new String(data);
                if ("#".equals(s)) continue;
                AlbumEntry entry = new AlbumEntry(s);
                
                if (entry.songId.equals(id)) {
                    // The count is raised on the parsed copy and the whole entry is rewritten into
                    // the same record ID, so the album keeps its place in scan order.
                    entry.count++;
                    byte[] data2 = entry.toString().getBytes();
                    store.setRecord(i, data2, 0, data2.length);
                    store.closeRecordStore();
                    return;
                }
                
            }

        }

        catch (Exception e) {
            LogStore.logMessage("Error deleting album from AlbumSong store: " + e.getMessage());
        }

    }

}
