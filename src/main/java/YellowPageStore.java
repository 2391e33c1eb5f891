/*
 * Keeps directory entries as SongRecord string forms in the "YELLOW" record store. A record
 * containing only "#" is a deleted slot, and every reader skips it. Each scan walks IDs from 1 to
 * getNextRecordID()-1 and parses each live record back with the SongRecord(String) constructor.
 * The filters match the record's artist field as country, album as type and genre as city.
 * Failures are written to LogStore instead of being thrown.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class YellowPageStore {

    public YellowPageStore () {
    }
    
    public final void addYellowPage(SongRecord entry) {
        try {
            // Duplicate check by id: if any stored entry has the same id, nothing is written. If
            // listing fails and returns null, the entry is added without the check.
            Vector yellowPages = listYellowPages();
            if (yellowPages != null && yellowPages.size() > 0) {
                for (int i=0; i < yellowPages.size(); i++) {
                    SongRecord tempEntry = (SongRecord)yellowPages.elementAt(i);
                    if (tempEntry.id.equals(entry.id)) {
                        return;
                    }
                }
            }
            
            // The stored text is entry.toString(), so the SongRecord(String) constructor must be
            // able to parse that output back.
            byte[] text = entry.toString().getBytes();
            RecordStore rs = RecordStore.openRecordStore("YELLOW", true);
            rs.addRecord(text, 0, text.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            LogStore.logMessage("Error adding new YP to YP store: " + e.getMessage());
        }        
    }
    
    public static void deleteYellowPage(String id) {
        try {
            RecordStore rs = RecordStore.openRecordStore("YELLOW", true);
            // getNextRecordID() is one past the highest ID ever issued, not a count. With records
            // 1 to 3 it returns 4, and the loop visits 1, 2 and 3.
            int numRecords = rs.getNextRecordID();
            
            for(int i=1; i < numRecords; i++) {
                byte[] record = rs.getRecord(i);
                String recStr = new String(record);
                if("#".equals(recStr)) {
                    continue;
                }
                
                SongRecord songRec = new SongRecord(recStr);
                if(songRec.id.equals(id)) {
                    //mark this record as deleted
                    rs.setRecord(i, new String("#").getBytes(), 0, 1);
                    rs.closeRecordStore();
                    break;
                }
            }
        } catch (Exception recE) {
            LogStore.logMessage("Error deleting YP from YP store: " + recE.getMessage());
        }
    }

    public static Vector listYellowPages() {
        Vector ret = null;
        try {
            RecordStore rs = RecordStore.openRecordStore("YELLOW", true);
            int numRecords = rs.getNextRecordID();
            
            // ret stays null when the store never held a record. Callers must handle both null and
            // an empty Vector, which is what they get when every record is a "#" slot.
            if (numRecords > 1) {
                ret = new Vector();
            }
            for(int i=1; i < numRecords; i++) {
                byte[] record = rs.getRecord(i);
                String recStr = new String(record);
                if("#".equals(recStr)) {
                    continue;
                }
                ret.addElement(new SongRecord(recStr));
            }
            
            // If an exception stops the loop, the entries read so far are still returned after the
            // log message.
            rs.closeRecordStore();
        } catch (Exception e) {
            LogStore.logMessage("Error listing Yellow Pages from store: " + e.getMessage());
        }
        
        return ret;
    }
    
    public static Vector listYellowPagesInCountry(String country) {
        // Unlike listYellowPages, this always returns a non-null Vector, which is empty when there
        // are no matches or when reading fails.
        Vector ret = new Vector();
        
        try {
            RecordStore rs = RecordStore.openRecordStore("YELLOW", true);
            int numRecords = rs.getNextRecordID();
            
            for(int i=1; i < numRecords; i++) {
                byte[] record = rs.getRecord(i);
                String recStr = new String(record);
                if("#".equals(recStr)) {
                    continue;
                }
                SongRecord songRec = new SongRecord(recStr);
                if(songRec.artist.equals(country)) {
                    ret.addElement(songRec);
                }
            }
            
            rs.closeRecordStore();
        } catch (Exception e) {
            LogStore.logMessage("Error listing Yellow Pages in country from store: " + e.getMessage());
        }
        
        return ret;
    }

    public static Vector listYellowPagesByCountryAndType(String country, String type) {
        Vector ret = new Vector();
        
        try {
            RecordStore rs = RecordStore.openRecordStore("YELLOW", true);
            int numRecords = rs.getNextRecordID();
            
            for(int i=1; i < numRecords; i++) {
                byte[] record = rs.getRecord(i);
                String recStr = new String(record);
                if("#".equals(recStr)) {
                    continue;
                }
                SongRecord songRec = new SongRecord(recStr);
                // Both conditions must hold: the artist field equals the country and the album
                // field equals the type.
                if(songRec.artist.equals(country) && songRec.album.equals(type)) {
                    ret.addElement(songRec);
                }
            }
            
            rs.closeRecordStore();
        } catch (Exception e) {
            LogStore.logMessage("Error listing album in type from DownloadSong store: " + e.getMessage());
        }
        
        return ret;
    }

    public static Vector listYellowPagesByCountryTypeAndCity(String country, String type, String city) {
        Vector ret = new Vector();
        
        try {
            RecordStore rs = RecordStore.openRecordStore("YELLOW", true);
            int numRecords = rs.getNextRecordID();
            
            for(int i=1; i < numRecords; i++) {
                byte[] record = rs.getRecord(i);
                String recStr = new String(record);
                if("#".equals(recStr)) {
                    continue;
                }
                SongRecord songRec = new SongRecord(recStr);
                // The argument order is country, type, city, which maps to artist, album, genre.
                if(songRec.artist.equals(country) && songRec.album.equals(type) && songRec.genre.equals(city)) {
                    ret.addElement(songRec);
                }
            }
            
            rs.closeRecordStore();
        } catch (Exception e) {
            LogStore.logMessage("Error listing album in type from DownloadSong store: " + e.getMessage());
        }
        
        return ret;
    }

    public static SongRecord findYellowPage(String id) {
        SongRecord ret = null;
        
        try {
            RecordStore rs = RecordStore.openRecordStore("YELLOW", true);
            int numRecords = rs.getNextRecordID();
            
            for(int i=1; i < numRecords; i++) {
                byte[] record = rs.getRecord(i);
                String recStr = new String(record);
                if("#".equals(recStr)) {
                    continue;
                }
                
                SongRecord songRec = new SongRecord(recStr);
                // The first live record with a matching id is returned. The result is null when no
                // record matches or when an exception was caught.
                if(songRec.id.equals(id)) {
                    rs.closeRecordStore();
                    ret = songRec;
                    break;
                }
            }
        } catch (Exception e) {
            LogStore.logMessage("Error listing album in type from DownloadSong store: " + e.getMessage());
        }
        
        return ret;
    }

}
