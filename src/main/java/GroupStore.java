/*
 * Keeps groups as text records in the GRPS record store, one FlagRecord per record, looked up by
 * its value field. The constructor seeds a default set when the store is empty. Deletion
 * overwrites a record with "#" instead of removing it, and every scan walks IDs 1 to
 * getNextRecordID()-1 while skipping "#" records. Every method opens the store itself and logs
 * failures instead of throwing.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * GroupStore is the RecordStore where list of groups are 
 * stored. 
 *
 */
public final class GroupStore {
	public GroupStore() {
		
		try {
			RecordStore groupStore = RecordStore.openRecordStore("GRPS", true);
			// Seeding runs only while the store holds zero records, so the defaults are added once
			// and not duplicated on later constructions.
			if (groupStore.getNumRecords() == 0) {
				// default groups
				final String[] defaultRecs = {
					"* * Jokes Jokes jokes 1",
					"India NewDelhi SinglesBar SinglesBar_ndsb ndsb 0",
					"USA BayArea SinglesBar SinglesBar_basb basb 0",
					"UK London SinglesBar SinglesBar_lsb lsb 0",
					"Romania Bucharest SinglesBar SinglesBar_bsb bsb 0",
					"USA BayArea CarPool CarPool_bacp bacp 0",
					"UK London CarPool CarPool_lcp lcp 0"
				};
				for (int r=0; r<defaultRecs.length; r++) {
					byte[] data = defaultRecs[r].getBytes();
					groupStore.addRecord(data, 0, data.length);
				}
			}
		} catch (Exception e) {
			LogStore.logMessage("Error loading default data to Groups store: " + e.getMessage());
		}
	}

	public final void addGroup (FlagRecord group) {

		try {

			// verify if the group is already there
			Vector groups = listGroups();
			// Duplicates are detected by value alone, so a group whose value already exists is
			// skipped even if its other fields differ.
			if (groups != null && groups.size() > 0) {
				for (int g=0; g<groups.size(); g++) {
					FlagRecord grec = (FlagRecord) groups.elementAt(g);
					if (grec.value.equals(group.value)) {
						return;
					}
				}
			}

			// Records are written as group.toString() and read back with new FlagRecord(text), so
			// those two must stay in step for stored groups to read back intact.
			byte[] data = group.toString().getBytes();
			RecordStore groupStore = RecordStore.openRecordStore("GRPS", true);
			groupStore.addRecord(data, 0, data.length);
			groupStore.closeRecordStore();
		} catch (Exception e) {
			LogStore.logMessage("Error adding new Group to store: " + e.getMessage());
		}
	}

	public static final void deleteGroup(String groupName) {

		try {
			RecordStore groupStore = RecordStore.openRecordStore("GRPS", true);
			// getNextRecordID is one past the highest ID issued, so IDs 1 to maxRecordID-1 cover
			// every record added. getRecord on an ID that no longer exists would throw and end the
			// scan through the catch.
			int maxRecordID = groupStore.getNextRecordID();

			for (int i=1; i<maxRecordID; i++) {
				byte[] data = groupStore.getRecord(i);
				String gText = new String(data);
				if (!"#".equals(gText)) {
					FlagRecord group = new FlagRecord(gText);
					if (group.value.equals(groupName)) {
						// Only the first record with that value is marked; a later one with the
						// same value is left as it is.
						groupStore.setRecord(i, "#".getBytes(), 0, 1);
						break;
					} 
				}
			}
		} catch (Exception e) {
			LogStore.logMessage("Error deleting Group from store: " + e.getMessage());
		}
	}

	public static final Vector listGroups() {

		Vector groups = new Vector();
		try {
			RecordStore groupStore = RecordStore.openRecordStore("GRPS", true);
			int maxRecordID = groupStore.getNextRecordID();
			for (int i=1; i<maxRecordID; i++) {
				byte[] data = groupStore.getRecord(i);
				String gText = new String(data);
				// A "#" record has been deleted and is skipped.
				if (!"#".equals(gText)) {
					FlagRecord group = new FlagRecord(gText);
					groups.addElement(group);
				} 
			}
		} catch (Exception e) {
			LogStore.logMessage("Error listing groups from store: " + e.getMessage());
		}
		return groups;
	}

	public static final Vector listGroupsByCountry(String country) {

		Vector groups = new Vector();
		try {
			RecordStore groupStore = RecordStore.openRecordStore("GRPS", true);
			int maxRecordID = groupStore.getNextRecordID();
			for (int i=1; i<maxRecordID; i++) {
				byte[] data = groupStore.getRecord(i);
				String gText = new String(data);
				if (!"#".equals(gText)) {
					FlagRecord group = new FlagRecord(gText);
					// equals makes the country match exact and case-sensitive.
					if (group.country.equals(country)) {
						groups.addElement(group);
					}
				} 
			}
		} catch (Exception e) {
			LogStore.logMessage("Error listing groups in country from store: " + e.getMessage());
		}
		return groups;
	}

	public static final Vector listGroupsByCountryAndCity(String country, String city) {

		Vector groups = new Vector();
		try {
			RecordStore groupStore = RecordStore.openRecordStore("GRPS", true);
			int maxRecordID = groupStore.getNextRecordID();
			for (int i=1; i<maxRecordID; i++) {
				byte[] data = groupStore.getRecord(i);
				String gText = new String(data);
				if (!"#".equals(gText)) {
					FlagRecord group = new FlagRecord(gText);
					// A group must match both country and city to be listed.
					if (group.country.equals(country) && group.city.equals(city)) {
						groups.addElement(group);
					}
				} 
			}
		} catch (Exception e) {
			LogStore.logMessage("Error listing groups in country from store: " + e.getMessage());
		}
		return groups;
	}

	public static final void setGroupSelected(String groupName) {

		try {
			RecordStore groupStore = RecordStore.openRecordStore("GRPS", true);
			int maxRecordID = groupStore.getNextRecordID();

			for (int i=1; i<maxRecordID; i++) {
				byte[] gData = groupStore.getRecord(i);
				String gText = new String(gData);
				if (!"#".equals(gText)) {
					FlagRecord group = new FlagRecord(gText);
					if (group.value.equals(groupName)) {
						// The matching record is rewritten in place with active set, so its ID
						// does not change.
						group.active = true;
						byte[] data = group.toString().getBytes();
						groupStore.setRecord(i, data, 0, data.length);
						break;
					}
				}
			}
		} catch (Exception e) {
			LogStore.logMessage("Error updating group status to selected: " + e.getMessage());
		}
	}

	public static final void setGroupUnselected(String groupName) {

		try {
			RecordStore groupStore = RecordStore.openRecordStore("GRPS", true);
			int maxRecordID = groupStore.getNextRecordID();

			for (int i=1; i<maxRecordID; i++) {
				byte[] gData = groupStore.getRecord(i);
				String gText = new String(gData);
				if (!"#".equals(gText)) {
					FlagRecord group = new FlagRecord(gText);
					if (group.value.equals(groupName)) {
						// As in setGroupSelected, the record is rewritten in place under its ID,
						// here with active cleared.
						group.active = false;
						byte[] data = group.toString().getBytes();
						groupStore.setRecord(i, data, 0, data.length);
						break;
					}
				}
			}
		} catch (Exception e) {
			LogStore.logMessage("Error updating group status to selected: " + e.getMessage());
		}
	}

	public static final FlagRecord getGroupByName(String groupName) {

		try {
			RecordStore groupStore = RecordStore.openRecordStore("GRPS", true);
			int maxRecordID = groupStore.getNextRecordID();

			for (int i=1; i<maxRecordID; i++) {
				byte[] gData = groupStore.getRecord(i);
				String gText = new String(gData);
				if (!"#".equals(gText)) {
					FlagRecord group = new FlagRecord(gText);
					// Returns the first live record with that value; null means no match or a
					// failed read.
					if (group.value.equals(groupName))
						return group;
				}
			}
		} catch (Exception e) {
			LogStore.logMessage("Error getting group by groupname from GroupStore: " + e.getMessage());
		}
		return null;
	}
}
