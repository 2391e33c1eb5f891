import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The store for storing Classified ad categories.
 *
 * @see MessageFlagRecord
 */
public final class AdCatStore 
{
	/**
	 * Each entry is one space-separated record string with six fields, parsed by
	 * MessageFlagRecord.
	 */
	private static final String[] defaultAdCats = {
	"USA BayArea Furniture Furniture_sbaf sbaf 0",
	"USA BayArea Electronics Electronics_sbae sbae 0",
	"USA BayArea GarageSale GarageSale_bags bags 0",
	"USA BayArea ToLet ToLet_h4rba h4rba 0",

	"India NewDelhi Furniture Furniture_sndf sndf 0",
	"India NewDelhi Electronics Electronics_snde snde 0",
	"India NewDelhi ToLet ToLet_h4rnd h4rnd 0",

	"UK London Furniture Furniture_slf slf 0",
	"UK London Electronics Electronics_sle sle 0",
	"UK London ToLet ToLet_h4rl h4rl 0",

	"Romania Bucharest Furniture Furniture_sbf sbf 0",
	"Romania Bucharest Electronics Electronics_sbe sbe 0",
	"Romania Bucharest ToLet ToLet_h4rb h4rb 0",

	"Indonesia Jakarta Furniture Furniture_sjf sjf 0",
	"Indonesia Jakarta Electronics Electronics_sje sje 0",
	"Indonesia Jakarta ToLet ToLet_h4rj h4rj 0"
	};

	/**
	 * Creates a new instance of AdCatStore.
	 * If the record store is being opened for first time,
	 * loads up the system classified ad categories in the store.
	 */
	public AdCatStore() 
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("ADCATS", true);
			// Defaults are loaded only when the store has no records. Tombstoned "#" records still
			// count as records, so the defaults are never reloaded after deletions. The store is
			// not closed here.
			if(rs.getNumRecords() == 0)
			{
				for(int i=0; i<defaultAdCats.length; i++)
				{
					byte[] mb = defaultAdCats[i].getBytes();
					rs.addRecord(mb, 0, mb.length);
				}
			}
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error loading default data to AdCat store: " + e.getMessage());
		}
		return;
	}

	/**
	 * Add a new Ad Category.
	 * If the same Category already exists, do not add.
	 *
	 * @param ch The Ad Category record to be added
	 */
	public final void addAdCat(MessageFlagRecord ch)
	{
		try
		{
			// Uniqueness is decided by the value field alone.
			Vector adcats = listAdCats();
			if(adcats != null && adcats.size() > 0)
			{
				for(int i=0; i<adcats.size(); i++)
				{
					MessageFlagRecord rec = (MessageFlagRecord) adcats.elementAt(i);
					if(rec.value.equals(ch.value))
					{
						return;
					}
				}
			}

			byte[] mb = ch.toString().getBytes();
			RecordStore rs = RecordStore.openRecordStore("ADCATS", true);
			rs.addRecord(mb, 0, mb.length);
			rs.closeRecordStore();
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error adding new AdCat to store: " + e.getMessage());
		}
		return;
	}

	/**
	 * Delete a Ad Category given the title.
	 *
	 * @param title The title of the Ad Category to be deleted.
	 */
	public static void deleteAdCat(String title)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("ADCATS", true);
			int numRecords = rs.getNextRecordID();
			for(int i=1; i<numRecords; i++)
			{
				byte[] b = rs.getRecord(i);
				String ms = new String(b);
				// Deleted entries become "#" tombstones, so record IDs stay contiguous for the
				// 1..getNextRecordID()-1 scan.
				if("#".equals(ms))
					continue;
				// Unlike ContestStore, an unparsable record throws here and aborts the whole scan
				// with no tombstoning.
				MessageFlagRecord ch = new MessageFlagRecord(ms);
				if(ch.value.equals(title))
				{
					rs.setRecord(i, "#".getBytes(), 0, 1);
					rs.closeRecordStore();
					break;
				}
			}
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error deleting AdCat from store: " + e.getMessage());
		}
	}

	/**
	 * List all the Ad Categories.
	 */
	public static Vector listAdCats()
	{
		// Always returns a Vector, possibly partial if a record fails to parse partway through the
		// scan.
		Vector channels = new Vector();
		try
		{
			RecordStore rs = RecordStore.openRecordStore("ADCATS", true);
			int numRecords = rs.getNextRecordID();
			for(int i=1; i<numRecords; i++)
			{
				byte[] b = rs.getRecord(i);
				String ms = new String(b);
				if("#".equals(ms)) continue;
				MessageFlagRecord cr = new MessageFlagRecord(ms);
				channels.addElement(cr);
			}
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error listing adcats from store: " + e.getMessage());
		}
		return channels;
	}

	/**
	 * List all Ad Categories in the given country.
	 *
	 * @param countryAbbreviation The country such as USA, India etc.
	 * @see MessageFlagRecord
	 */
	public static Vector listAdCatsInCountry(String countryAbbreviation)
	{
		Vector channels = new Vector();
		try
		{
			RecordStore rs = RecordStore.openRecordStore("ADCATS", true);
			int numRecords = rs.getNextRecordID();
			for(int i=1; i<numRecords; i++)
			{
				byte[] b = rs.getRecord(i);
				String ms = new String(b);
				if("#".equals(ms)) continue;
				MessageFlagRecord cr = new MessageFlagRecord(ms);
				if(cr.country.equals(countryAbbreviation))
					channels.addElement(cr);
			}
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error listing adcats in country from store: " + e.getMessage());
		}
		return channels;
	}

	/**
	 * List all Ad Categories in the given country and city.
	 *
	 * @param countryAbbreviation The country such as USA, India etc.
	 * @param cityAbbreviation The Abbreviated city such as BayArea, NewDelhi etc.
	 * @see MessageFlagRecord
	 */
	public static Vector listAdCatsInCountryAndCity(String countryAbbreviation,
													String cityAbbreviation)
	{
		Vector channels = new Vector();
		try
		{
			RecordStore rs = RecordStore.openRecordStore("ADCATS", true);
			int numRecords = rs.getNextRecordID();
			for(int i=1; i<numRecords; i++)
			{
				byte[] b = rs.getRecord(i);
				String ms = new String(b);
				if("#".equals(ms)) continue;
				MessageFlagRecord cr = new MessageFlagRecord(ms);
				if(cr.country.equals(countryAbbreviation) && cr.city.equals(cityAbbreviation))
					channels.addElement(cr);
			}
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error listing adcats in country from store: " + e.getMessage());
		}
		return channels;
	}

	/**
	 * Change the status of AdCat to 'Selected'.
	 *
	 * @param value The title of the AdCat that is being selected.
	 * @see MessageFlagRecord
	 */
	public static void selectAdCat(String value)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("ADCATS", true);
			int numRecords = rs.getNextRecordID();
			for(int i=1; i<numRecords; i++)
			{
				byte[] b = rs.getRecord(i);
				String ms = new String(b);
				if("#".equals(ms))
					continue;
				MessageFlagRecord ch = new MessageFlagRecord(ms);
				// Only the first record with a matching value is rewritten, with its active flag
				// set.
				if(ch.value.equals(value))
				{
					ch.active = true;
					byte[] mb = ch.toString().getBytes();
					rs.setRecord(i, mb, 0, mb.length);
					break;
				}
			}
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error updating adcat status to selected: " + e.getMessage());
		}
	}

	/**
	 * Change the status of AdCat to 'Not-Selected'.
	 *
	 * @param value The title of the AdCat that is being unselected.
	 * @see MessageFlagRecord
	 */
	public static void unselectAdCat(String value)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("ADCATS", true);
			int numRecords = rs.getNextRecordID();
			for(int i=1; i<numRecords; i++)
			{
				byte[] b = rs.getRecord(i);
				String ms = new String(b);
				if("#".equals(ms))
					continue;
				MessageFlagRecord ch = new MessageFlagRecord(ms);
				// This mirrors selectAdCat but clears the active flag.
				if(ch.value.equals(value))
				{
					ch.active = false;
					byte[] mb = ch.toString().getBytes();
					rs.setRecord(i, mb, 0, mb.length);
					break;
				}
			}
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error updating adcat status to unselected: " + e.getMessage());
		}
	}

	/**
	 * Get a particular Ad Category using the title.
	 *
	 * @param title The title of the Ad Category
	 */
	public static MessageFlagRecord getAdCat(String title)
	{
		// Returns null when nothing matches or when an error occurs.
		MessageFlagRecord chr = null;
		try
		{
			RecordStore rs = RecordStore.openRecordStore("ADCATS", true);
			int numRecords = rs.getNextRecordID();
			for(int i=1; i<numRecords; i++)
			{
				byte[] b = rs.getRecord(i);
				String ms = new String(b);
				if("#".equals(ms)) continue;
				MessageFlagRecord cr = new MessageFlagRecord(ms);
				if(cr.value.equals(title))
				{
					chr = cr;
					break;
				}
			}
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error getting adcat from AdCatstore: " + e.getMessage());
		}
		return chr;
	}
}
