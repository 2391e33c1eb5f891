/*
 * Keeps a persistent list of user names in the "AUTFET" record store. Adding skips a name already
 * stored, deleting overwrites the matching record with "#" instead of removing it, and reading
 * returns every record that is not "#". All three methods scan record ids from 1 up to the next
 * free id, so the list relies on records being marked rather than removed. Any failure is reported
 * in an error alert, with no timeout, through the midlet taken from ObjectRegistry.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

public final class AutoFetchStore {
	public static void addUserName(String username) {
		 try {
			 RecordStore rs = RecordStore.openRecordStore("AUTFET",true);
			 // Record ids start at 1, so a next id above 1 means at least one record was ever
			 // added.
			 int nextRecordId = rs.getNextRecordID();
			 
			 if(nextRecordId > 1) {
				 for(int i=1; i<rs.getNextRecordID(); i++) {
					 String userName = new String(rs.getRecord(i));
					 // A name that is already present returns at once, so duplicates are never
					 // stored.
					 if(userName.equals(username)) {
						 //user name already exists
						 return;
					 } else if(userName.equals("#")) {
						 //deleted entry, nothing to do
					 }
				 }
			 }
			 // A new record is always appended, and slots marked "#" by deleteUserName are never
			 // reused for a later name.
			 byte bytes[] = username.getBytes();
			 rs.addRecord(bytes,0,bytes.length);
		 } catch(Exception e) {
			 Alert alert = new Alert("Error", 
					 					"Error adding User Name to AutoFetch list: " + e.getMessage() +  ". Please report error to Support.", null, AlertType.ERROR);
			 alert.setTimeout(Alert.FOREVER);
			 IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			 midlet.showAlert(alert);					 
		 }
	 }
	
	/**
	 * Only the first matching record is marked, since the method returns right after writing it.
	 */
	public static void deleteUserName(String username) {
		 try {
			 RecordStore rs = RecordStore.openRecordStore("AUTFET",true);
			 int nextRecordId = rs.getNextRecordID();
			 
			 if(nextRecordId > 1) {
				 for(int i=1; i<rs.getNextRecordID(); i++) {
					 String userName = new String(rs.getRecord(i));
					 if(userName.equals(username)) {
						 //user name found, mark the record as deleted by writing '#'
						byte[] byteArray = "#".getBytes();
						// Overwriting the record keeps its id in place, so the scans from id 1
						// upward see no gaps.
						rs.setRecord(i, byteArray, 0, byteArray.length);
						return;
					 }
				 }
			 }
		 } catch(Exception e) {
			 Alert alert = new Alert("Error",
					 "Error deleting User Name from AutoFetch list: " + e.getMessage() + ". Please report error to Support.", 
					 null, AlertType.ERROR);
			 alert.setTimeout(Alert.FOREVER);
			 IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			 midlet.showAlert(alert);					 
		 }
	}
	
	/**
	 * Returns null both on error and when no live names remain, so callers must test for null
	 * rather than for an empty vector.
	 */
	public static Vector getUserNames() {
		Vector results = new Vector();

		 try {
			 RecordStore rs = RecordStore.openRecordStore("AUTFET",true);
			 int nextRecordId = rs.getNextRecordID();

			 if(nextRecordId > 1) {
				 for(int i=1; i<rs.getNextRecordID(); i++) {
					 String userName = new String(rs.getRecord(i));
					 if(!userName.equals("#")) {
						 //user name found, add to results. Don't include deleted records
						 results.addElement(userName);
					 }
				 }
			 }
		 } catch(Exception e) {
			 Alert alert = new Alert("Error",
					 "Error reading User Name from AutoFetch list: " + e.getMessage() + ". Please report error to Support.",
					 null, AlertType.ERROR);
			 alert.setTimeout(Alert.FOREVER);
			 IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			 midlet.showAlert(alert);
			 return null;
		 }
		 if(results.size() > 0) {
			 return results;
		 } else {
			 return null;
		 }
	}

}
