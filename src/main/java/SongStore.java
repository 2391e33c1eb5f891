/*
 * Keeps song entries in the RMS store "SONGS" as strings that Station parses and produces. The
 * constructor seeds four built-in entries into an empty store. A deleted song's record is
 * overwritten with "#", and every reader skips such records. Lookups walk record ids from 1 to the
 * next id, parse each record into a Station and filter by songId, language or genre. Failures are
 * only logged through LogStore, so the list methods return whatever was gathered, possibly an
 * empty Vector.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class SongStore {
  /**
   * Seed records are written only into an empty store. Their space-separated layout must match
   * what Station's string constructor parses.
   */
  private static final String[] songEntries =
      new String[] {
        "hanumanchalisa Hindi Religious Unknown Shree+Hanuman+Chalisa 0 0 0",
        "sankatmochan Hindi Religious Unknown Sankat+Mochan 0 0 0",
        "sreeram Hindi Religious Unknown Sree+Ram+Jai+Ram 0 0 0",
        "kanhaokanha Hindi Religious Unknown Kanha+O+Kanha 0 0 0",
      };

  public SongStore() {
    try {
      RecordStore rs = RecordStore.openRecordStore("SONGS", true);
      int nRecords = rs.getNumRecords();
      // getNumRecords also counts "#" markers, so a store whose songs were all deleted is not
      // seeded again.
      if (nRecords == 0) {
        int n = SongStore.songEntries.length;
        for (int i = 0; i < n; i++) {
          byte[] data = SongStore.songEntries[i].getBytes();
          rs.addRecord(data, 0, data.length);
        }
      }
      rs.closeRecordStore();
    } catch (Exception e) {
      LogStore.logMessage("Error adding new song to DownloadSong store: " + e.getMessage());
    }
  }

  public final void addSong(Station station) {
    try {
      // Duplicates are detected by songId alone. listSongs reads the whole store before the add.
      Vector rec = listSongs();
      if ((rec != null) && (rec.size() > 0)) {
        int n = rec.size();
        for (int i = 0; i < n; i++) {
          Station m = (Station) rec.elementAt(i);
          if (m.songId.equals(station.songId)) {
            return;
          }
        }
      }
      // The record is station.toString(), so it must be text that new Station(String) can parse
      // back.
      byte[] data = station.toString().getBytes();
      RecordStore rs = RecordStore.openRecordStore("SONGS", true);
      rs.addRecord(data, 0, data.length);
      rs.closeRecordStore();
    } catch (Exception e) {
      LogStore.logMessage("Error adding new song to DownloadSong store: " + e.getMessage());
    }
  }

  public static void deleteSong(String songId) {
    try {
      RecordStore rs = RecordStore.openRecordStore("SONGS", true);
      int nRecords = rs.getNextRecordID();
      // Visits every id ever issued, from 1 to getNextRecordID() minus one.
      for (int i = 1; i < nRecords; i++) {
        byte[] data = rs.getRecord(i);
        String entry = new String(data);
        if ("#".equals(entry)) {
          continue;
        }
        Station song = new Station(entry);
        if (song.songId.equals(songId)) {
          // "#" marks a deleted record
          rs.setRecord(i, "#".getBytes(), 0, 1);
          // Stops at the first record with this songId.
          rs.closeRecordStore();
          return;
        }
      }
    } catch (Exception e) {
      LogStore.logMessage("Error deleting song from DownloadSong store: " + e.getMessage());
    }
  }

  public static Vector listSongs() {
    // The result is never null. On error it holds the songs read before the failure.
    Vector result = new Vector();
    try {
      RecordStore rs = RecordStore.openRecordStore("SONGS", true);
      int nRecords = rs.getNextRecordID();
      for (int i = 1; i < nRecords; i++) {
        byte[] data = rs.getRecord(i);
        String entry = new String(data);
        if ("#".equals(entry)) {
          continue;
        }
        Station song = new Station(entry);
        result.addElement(song);
      }
      rs.closeRecordStore();
    } catch (Exception e) {
      LogStore.logMessage("Error listing songs from DownloadSong store: " + e.getMessage());
    }
    return result;
  }

  public static Vector listSongsByLanguage(String lang) {
    Vector result = new Vector();
    try {
      RecordStore rs = RecordStore.openRecordStore("SONGS", true);
      int nRecords = rs.getNextRecordID();
      for (int i = 1; i < nRecords; i++) {
        byte[] data = rs.getRecord(i);
        String entry = new String(data);
        if ("#".equals(entry)) {
          continue;
        }
        Station song = new Station(entry);
        String language = song.language;
        // Language match is exact and case-sensitive.
        if (language.equals(lang)) {
          result.addElement(song);
        }
      }
      rs.closeRecordStore();
    } catch (Exception e) {
      LogStore.logMessage("Error listing songs in language from DownloadSong store: " + e.getMessage());
    }
    return result;
  }

  public static Vector listSongsByLanguageAndType(String language, String type) {
    Vector result = new Vector();
    try {
      RecordStore rs = RecordStore.openRecordStore("SONGS", true);
      int nRecords = rs.getNextRecordID();
      for (int i = 1; i < nRecords; i++) {
        byte[] data = rs.getRecord(i);
        String entry = new String(data);
        if ("#".equals(entry)) {
          continue;
        }
        Station song = new Station(entry);
        String lang = song.language;
        String ty = song.genre;
        // Both language and genre must match exactly.
        if (lang.equals(language) && ty.equals(type)) {
          result.addElement(song);
        }
      }
      rs.closeRecordStore();
    } catch (Exception e) {
      LogStore.logMessage("Error listing songs in type from DownloadSong store: " + e.getMessage());
    }
    return result;
  }

  public static Station getSongById(String songId) {
    // Stays null when no live record has the id or when reading fails.
    Station result = null;
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore("SONGS", true);
      int nRecords = rs.getNextRecordID();
      for (int i = 1; i < nRecords; i++) {
        byte[] data = rs.getRecord(i);
        String entry = new String(data);
        if ("#".equals(entry)) {
          continue;
        }
        Station song = new Station(entry);
        String sId = song.songId;
        if (sId.equals(songId)) {
          result = song;
          break;
        }
      }
    } catch (Exception e) {
      LogStore.logMessage("Error getting song by ID from DownloadSong store: " + e.getMessage());
    } finally {
      // Closes the store on every path and ignores errors while closing.
      if (rs != null) try { rs.closeRecordStore(); } catch (Exception e) { }
    }
    return result;
  }
}
