/*
 * Keeps contacts in the RMS record store "IMCONTACTS", one record per contact in the form
 * "screenName<username>" with the username lowercased. A deleted contact's record is overwritten
 * with "#" rather than removed, so every reader skips "#" records. Each method opens the store
 * itself and closes it on its normal path. Errors are reported as alerts through the midlet in
 * ObjectRegistry. The two lookups return their input unchanged when no record matches and null
 * when the store fails.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class ContactStore {
  public static void saveContact(String screenName, String userName) {
    // Checked before trimming, since trim on null would throw.
    if (screenName == null || userName == null) {
      Alert alert =
          new Alert(
              "Error",
              "ScreenName and UserName/Email should not be NULL.",
              null,
              AlertType.INFO);
      alert.setTimeout(Alert.FOREVER);
      IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
      midlet.showAlert(alert);
      return;
    } else {
      screenName = screenName.trim();
      userName = userName.trim();
      // The lowercased name is what gets checked and stored, so lookups by username compare in
      // lower case.
      String lowerUserName = userName.toLowerCase();
      // Both names are checked for spaces only after trimming, so leading or trailing spaces are
      // accepted and dropped.
      if (screenName.indexOf(" ") != -1) {
        Alert alert =
            new Alert(
                "Error",
                "ScreenName should be a single word without spaces.",
                null,
                AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
        midlet.showAlert(alert);
        return;
      } else if (lowerUserName.indexOf(" ") != -1) {
        Alert alert =
            new Alert(
                "Error",
                "UserName/Email should be a single word without spaces.",
                null,
                AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
        midlet.showAlert(alert);
        return;
      }
      // Contacts are stored as "screenName<username>"
      String record = screenName + "<" + lowerUserName + ">";
      try {
        // Passing true creates the store on first use.
        RecordStore rs = RecordStore.openRecordStore("IMCONTACTS", true);
        RecordEnumeration re = rs.enumerateRecords(null, null, true);
        boolean exists = false;
        if (re != null) {
          while (re.hasNextElement()) {
            byte[] raw = re.nextRecord();
            // A duplicate means an identical full record, so "bob<b@x>" and "rob<b@x>" can both be
            // stored.
            if (record.equals(new String(raw))) {
              exists = true;
              break;
            }
          }
        }
        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
        if (!exists) {
          byte[] data = record.getBytes();
          rs.addRecord(data, 0, data.length);
          // The store is closed in both branches before the alert is shown.
          rs.closeRecordStore();
          Alert alert = new Alert("", "Contact saved.", null, AlertType.INFO);
          alert.setTimeout(1500);
          midlet.showAlert(alert);
        } else {
          rs.closeRecordStore();
          Alert alert =
              new Alert(
                  "Duplicate Contact",
                  "The contact: " + record + " already exists.",
                  null,
                  AlertType.INFO);
          alert.setTimeout(1500);
          midlet.showAlert(alert);
        }
      } catch (Exception e) {
        Alert alert =
            new Alert(
                "Error",
                e.getMessage() + ". Please report the error to Quillon Support.",
                null,
                AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
        midlet.showAlert(alert);
      }
    }
  }

  public static void deleteContact(String contactNameEmail) {
    try {
      RecordStore rs = RecordStore.openRecordStore("IMCONTACTS", true);
      // getNextRecordID is one past the highest id ever issued, so the loop visits ids 1 to that
      // value minus one.
      int nRecords = rs.getNextRecordID();
      for (int i = 1; i < nRecords; i++) {
        byte[] data = rs.getRecord(i);
        String entry = new String(data);
        if (contactNameEmail.equals(entry)) {
          byte[] flag = "#".getBytes();
          rs.setRecord(i, flag, 0, flag.length);
          break;
        }
      }
      rs.closeRecordStore();
      // The confirmation is shown even when no record matched.
      Alert alert = new Alert("", "Contact deleted.", null, AlertType.INFO);
      alert.setTimeout(1500);
      IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
      midlet.showAlert(alert);
    } catch (Exception e) {
      Alert alert =
          new Alert(
              "Error",
              e.getMessage() + ". Please report the error to Quillon Support.",
              null,
              AlertType.INFO);
      alert.setTimeout(Alert.FOREVER);
      IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
      midlet.showAlert(alert);
    }
  }

  public static Vector loadContacts() {
    Vector result = new Vector();
    try {
      RecordStore rs = RecordStore.openRecordStore("IMCONTACTS", true);
      // Records come back in the order given by StringRecordComparator.
      RecordEnumeration re = rs.enumerateRecords(null, new StringRecordComparator(), true);
      if (re != null) {
        while (re.hasNextElement()) {
          byte[] raw = re.nextRecord();
          String entry = new String(raw);
          if ("#".equals(entry)) {
            continue;
          }
          result.addElement(new String(raw));
        }
      }
      rs.closeRecordStore();
    } catch (Exception e) {
      Alert alert =
          new Alert(
              "Error",
              e.getMessage() + ". Please report the error to Quillon Support.",
              null,
              AlertType.INFO);
      alert.setTimeout(Alert.FOREVER);
      IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
      midlet.showAlert(alert);
      return null;
    }
    // Returns null both when no live contact exists and on error, never an empty Vector, so
    // callers must test for null.
    return (result.size() > 0 ? result : null);
  }

  public static String findScreenName(String userName) {
    // With no match the username itself is returned as the display name.
    String scName = userName;
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore("IMCONTACTS", true);
      RecordEnumeration re = rs.enumerateRecords(null, null, true);
      if (re != null) {
        while (re.hasNextElement()) {
          byte[] raw = re.nextRecord();
          String entry = new String(raw);
          if (entry.equals("#")) {
            continue;
          }
          // Records without both markers are skipped instead of failing in substring.
          if ((entry.indexOf("<") == -1) || (entry.indexOf(">") == -1)) {
            continue;
          }
          String entryUserName = entry.substring(entry.indexOf("<") + 1, entry.indexOf(">"));
          if (entryUserName.toLowerCase().equals(userName)) {
            scName = entry.substring(0, entry.indexOf("<"));
            break;
          }
        }
      }
    } catch (Exception e) {
      Alert alert =
          new Alert(
              "Error",
              e.getMessage() + ". Please report the error to Quillon Support.",
              null,
              AlertType.INFO);
      alert.setTimeout(Alert.FOREVER);
      IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
      midlet.showAlert(alert);
      // On error this returns null, not the userName fallback.
      return null;
    } finally {
      // Closes the store on every path; errors while closing are ignored.
      if (rs != null) try { rs.closeRecordStore(); } catch (Exception e) { }
    }
    return scName;
  }

  public static String findUserName(String screenName) {
    String result = null;
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore("IMCONTACTS", true);
      RecordEnumeration re = rs.enumerateRecords(null, null, true);
      if (re != null) {
        while (re.hasNextElement()) {
          byte[] raw = re.nextRecord();
          String entry = new String(raw);
          if (entry.equals("#")) {
            continue;
          }
          String name = entry.substring(0, entry.indexOf("<"));
          // Screen names match exactly and case-sensitively.
          if (name.equals(screenName)) {
            result = entry.substring(entry.indexOf("<") + 1, entry.indexOf(">"));
            break;
          }
        }
      }
    } catch (Exception e) {
      Alert alert =
          new Alert(
              "Error",
              e.getMessage() + ". Please report the error to Quillon Support.",
              null,
              AlertType.INFO);
      alert.setTimeout(Alert.FOREVER);
      IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
      midlet.showAlert(alert);
      return null;
    } finally {
      if (rs != null) try { rs.closeRecordStore(); } catch (Exception e) { }
    }
    // Falls back to the screen name itself when no contact has it.
    return (result == null ? screenName : result);
  }
}
