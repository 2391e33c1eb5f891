import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Store for CONTESTS.
 */
public final class ContestStore 
{
	/**
	 * Creates a new instance of ContestStore
	 */
	public ContestStore() 
	{
	}

	/**
	 * Add a new Contest.
	 * If the same Contest already exists, do not add.
	 *
	 * @param ch The Contest record to be added
	 */
	public final void addContest(TrackRecord ch)
	{
		// Any failure, including a null title on either record, is logged and the contest is not
		// added.
		try
		{
			// Duplicates are detected by title alone, so two contests with the same title but
			// different fields keep only the first.
			Vector channels = listContests();
			if(channels != null && channels.size() > 0)
			{
				for(int i=0; i<channels.size(); i++)
				{
					TrackRecord rec = (TrackRecord) channels.elementAt(i);
					if(rec.title.equals(ch.title))
					{
						return;
					}
				}
			}

			byte[] mb = ch.toString().getBytes();
			// The store is opened with create set to true, so the first add also creates it.
			RecordStore rs = RecordStore.openRecordStore("CONTESTS", true);
			rs.addRecord(mb, 0, mb.length);
			rs.closeRecordStore();
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error adding new Contest to Contests store: " + e.getMessage());
		}
		return;
	}

	/**
	 * Delete a Contest given the title.
	 *
	 * @param title The title of the Contest to be deleted.
	 */
	public static void deleteContest(String title)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("CONTESTS", true);
			// Record IDs run from 1 to getNextRecordID()-1. Deleted records are overwritten with
			// "#" instead of being removed, which keeps IDs contiguous for this loop.
			int numRecords = rs.getNextRecordID();
			for(int i=1; i<numRecords; i++)
			{
				byte[] b = rs.getRecord(i);
				String ms = new String(b);
				if("#".equals(ms)) continue;
				TrackRecord ch = null;
				try
				{
					ch = new TrackRecord(ms);
				}
				catch(Throwable t)
				{
					// A record that fails to parse is overwritten with "#" so later scans skip it.
					rs.setRecord(i, "#".getBytes(), 0, "#".length());
				}
				if(ch == null)
					continue;
				if(ch.title.equals(title))
				{
					rs.setRecord(i, "#".getBytes(), 0, 1);
					rs.closeRecordStore();
					break;
				}
			}
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error deleting Contest from Contests store: " + e.getMessage());
		}
	}

	/**
	 * List all the Contests.
	 */
	public static Vector listContests()
	{
		// Always returns a Vector, empty on error or an empty store, never null.
		Vector channels = new Vector();
		try
		{
			RecordStore rs = RecordStore.openRecordStore("CONTESTS", true);
			int numRecords = rs.getNextRecordID();
			for(int i=1; i<numRecords; i++)
			{
				byte[] b = rs.getRecord(i);
				String ms = new String(b);
				if("#".equals(ms)) continue;
				TrackRecord cr = null;
				try
				{
					cr = new TrackRecord(ms);
				}
				catch(Throwable t)
				{
					rs.setRecord(i, "#".getBytes(), 0, "#".length());
				}
				if(cr != null) channels.addElement(cr);
			}
			rs.closeRecordStore();
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error listing contests from Contest store: " + e.getMessage());
		}
		return channels;
	}

	/**
	 * List all Contests in the given country.
	 *
	 * @param countryAbbreviation The abbreviated country code.
	 * @see TrackRecord
	 */
	public static Vector listContestsInCountry(String countryAbbreviation)
	{
		Vector channels = new Vector();
		try
		{
			RecordStore rs = RecordStore.openRecordStore("CONTESTS", true);
			int numRecords = rs.getNextRecordID();
			for(int i=1; i<numRecords; i++)
			{
				byte[] b = rs.getRecord(i);
				String ms = new String(b);
				if("#".equals(ms)) continue;
				TrackRecord cr = null;
				try
				{
					cr = new TrackRecord(ms);
				}
				catch(Throwable t)
				{
					rs.setRecord(i, "#".getBytes(), 0, "#".length());
				}
				if(cr == null) continue;
				// The country code is compared against the record's album field.
				if(cr.album.equals(countryAbbreviation))
					channels.addElement(cr);
			}
			rs.closeRecordStore();
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error listing contests in country from Contests store: " + e.getMessage());
		}
		return channels;
	}

	/**
	 * List all Contests in the given country and city.
	 *
	 * @param ab1 The abbreviated country code.
	 * @param ab2 The abbreviated city code.
	 * @see TrackRecord
	 */
	public static Vector listContestsInCountryAndCity(String ab1, String ab2)
	{
		Vector channels = new Vector();
		try
		{
			RecordStore rs = RecordStore.openRecordStore("CONTESTS", true);
			int numRecords = rs.getNextRecordID();
			for(int i=1; i<numRecords; i++)
			{
				byte[] b = rs.getRecord(i);
				String ms = new String(b);
				if("#".equals(ms)) continue;
				TrackRecord cr = null;
				try
				{
					cr = new TrackRecord(ms);
				}
				catch(Throwable t)
				{
					rs.setRecord(i, "#".getBytes(), 0, "#".length());
				}
				if(cr == null) continue;
				// Country and city are compared against the album and genre fields respectively.
				if(cr.album.equals(ab1) && cr.genre.equals(ab2))
					channels.addElement(cr);
			}
			rs.closeRecordStore();
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error listing contests in country and city from Contests store: " + e.getMessage());
		}
		return channels;
	}

	/**
	 * Get a particular Contest using the title.
	 *
	 * @param title The title of the Contest
	 */
	public static TrackRecord getContestById(String title)
	{
		// Returns null when no title matches or on error. On a match it returns before closing the
		// store.
		try
		{
			RecordStore rs = RecordStore.openRecordStore("CONTESTS", true);
			int numRecords = rs.getNextRecordID();
			for(int i=1; i<numRecords; i++)
			{
				byte[] b = rs.getRecord(i);
				String ms = new String(b);
				if("#".equals(ms)) continue;
				TrackRecord cr = null;
				try
				{
					cr = new TrackRecord(ms);
				}
				catch(Throwable t)
				{
					rs.setRecord(i, "#".getBytes(), 0, "#".length());
				}
				if(cr == null) continue;
				if(cr.title.equals(title))
				{
					return cr;
				}
			}
			rs.closeRecordStore();
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error listing contest by id from Contests store: " + e.getMessage());
		}
		return null;
	}
}
