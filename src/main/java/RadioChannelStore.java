/*
 * Keeps radio channels as UrlEncodedRecord strings in the "RADIO" record store, one record each,
 * with code as the key. Deletion overwrites a record with "#" instead of removing it, and every
 * reader walks record IDs 1 to getNextRecordID()-1, skipping "#" entries. The list and find
 * methods differ only in which fields must match: recipient against country, subject against type
 * and status against category. Errors are logged rather than thrown, so callers may get an empty,
 * partial or null result.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/** Station store */
public final class RadioChannelStore
{
  /** Add new radio channel record to radio channel store. */
  public final void addChannel(UrlEncodedRecord uRec)
  {
    try
    {
      // Do nothing if the channel already exists:
      Vector channels;
      // listChannels may return null, so the null test comes before size(). If a stored record
      // already has the same code, the method returns without writing anything.
      if ( ((channels = RadioChannelStore.listChannels()) != null) && (channels.size() > 0))
      {
        for (int c=0; c<channels.size(); c++)
        {
          UrlEncodedRecord rec;
          if (((rec = ((UrlEncodedRecord)channels.elementAt(c))).code).equals(uRec.code))
          {
            return;
          }
        }
      }
      // The record holds the channel's toString() text in the platform's default encoding. The
      // readers turn it back into a channel with new String and UrlEncodedRecord.
      byte b[] = uRec.toString().getBytes();
      // Passing true creates the store on first use.
      RecordStore store = RecordStore.openRecordStore("RADIO", true);
      store.addRecord(b, 0, b.length);
      store.closeRecordStore();
    }
    catch(Exception e)
    {
      LogStore.logMessage("Error adding new RC to RC store: " + e.getMessage());

    }
  }

  /** Delete record from radio channel store. */
  public static void deleteChannel(String code)
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore("RADIO", true);
      // Record IDs start at 1, so after three adds the next ID is 4 and the loop visits 1, 2 and
      // 3.
      int recCount = store.getNextRecordID();
      for (int c=1; c<recCount; c++)
      {
        byte b[] = store.getRecord(c);
        String r = new String(b);
        if (!"#".equals(r))
        {
          UrlEncodedRecord uRec = new UrlEncodedRecord(r);
          // Only the first matching record is marked. The store is closed and the loop ends there.
          if ((uRec.code).equals(code))
          {
            // "Delete" record.
            store.setRecord(c, "#".getBytes(), 0, 1);
            store.closeRecordStore();
            break;
          }
        }
      }
    }
    catch(Exception e)
    {
      LogStore.logMessage("Error deleting RC from RC store: " + e.getMessage());
    }
  }

  /** List all channels saved. */
  public static Vector listChannels()
  {
    Vector channels = null;
    try
    {
      RecordStore store = RecordStore.openRecordStore("RADIO", true);
      int recCount = store.getNextRecordID();
      // The Vector is created only once at least one record ID has been issued. A store that has
      // never had a record returns null, not an empty Vector, unlike the country filters.
      if (recCount > 1)
      {
        channels = new Vector();
      }
      for (int c=1; c<recCount; c++)
      {
        byte[] b = store.getRecord(c);
        String r = new String(b);
        if (!"#".equals(r))
        {
          UrlEncodedRecord uRec = new UrlEncodedRecord(r);
          // Records marked "#" are skipped, so a store whose records are all deleted yields an
          // empty Vector, not null.
          channels.addElement(uRec);
        }
      }
      store.closeRecordStore();
    }
    catch(Exception e)
    {
      LogStore.logMessage("Error listing Radio Channels from store: " + e.getMessage());
    }
    // If an exception occurs, the result holds whatever was collected before it, or null.
    return channels;
  }

  /** List channels in specified country. */
  public static Vector listChannelsInCountry(String country)
  {
    Vector channels = new Vector();
    try
    {
      RecordStore store = RecordStore.openRecordStore("RADIO", true);
      int recCount = store.getNextRecordID();
      for (int c=1; c<recCount; c++)
      {
        byte b[] = store.getRecord(c);
        String r = new String(b);
        if (!"#".equals(r))
        {
          UrlEncodedRecord uRec;
          // A channel's country is matched against its recipient field.
          if ( ((uRec = new UrlEncodedRecord(r)).recipient).equals(country))
          {
            channels.addElement(uRec);
          }
        }
      }
      store.closeRecordStore();
    }
    catch(Exception e)
    {
      LogStore.logMessage("Error listing Radio Channels in country from store: " + e.getMessage());
    }
    return channels;
  }

  /** List channels in specified country of specified type. */
  public static Vector listChannelsInCountryOfType(String country, String type)
  {
    Vector channels = new Vector();
    try
    {
      RecordStore store = RecordStore.openRecordStore("RADIO", true);
      int recCount = store.getNextRecordID();
      for (int c=1; c<recCount; c++)
      {
        byte b[] = store.getRecord(c);
        String r = new String(b);
        if (!"#".equals(r))
        {
          UrlEncodedRecord uRec;
          // Adds a check that subject equals type to the country check. Both use equals, so case
          // and spacing must match exactly.
          if ( ((uRec = new UrlEncodedRecord(r)).recipient).equals(country) && (uRec.subject).equals(type))
          {
            channels.addElement(uRec);
          }
        }
      }
      store.closeRecordStore();
    }
    catch(Exception e)
    {
      LogStore.logMessage("Error listing album in type from DownloadSong store: " + e.getMessage());
    }
    return channels;
  }

  /** List channels in specified country of specified type and category. */
  public static Vector listChannelsInCountryOfTypeAndCategory(String country, String type, String category)
  {
    Vector channels = new Vector();
    try
    {
      RecordStore store = RecordStore.openRecordStore("RADIO", true);
      int recCount = store.getNextRecordID();
      for (int c=1; c<recCount; c++)
      {
        byte b[] = store.getRecord(c);
        String r = new String(b);
        if (!"#".equals(r))
        {
          UrlEncodedRecord uRec;
          // Narrows the country and type check further: status must equal the category.
          if ( ((uRec = new UrlEncodedRecord(r)).recipient).equals(country)
                 && (uRec.subject).equals(type)
                   && (uRec.status).equals(category))
          {
            channels.addElement(uRec);
          }
        }
      }
      store.closeRecordStore();
    }
    catch(Exception e)
    {
      LogStore.logMessage("Error listing album in type from DownloadSong store: " + e.getMessage());
    }
    return channels;
  }

  /** Find channel by code. */
  public static UrlEncodedRecord findChannel(String code)
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore("RADIO", true);
      int recCount = store.getNextRecordID();
      for (int c=1; c<recCount; c++)
      {
        byte b[] = store.getRecord(c);
        String r = new String(b);
        if (!"#".equals(r))
        {
          UrlEncodedRecord uRec;
          // Returns the first record whose code matches and closes the store first. A null result
          // means no match or an error.
          if ((uRec = new UrlEncodedRecord(r)).code.equals(code))
          {
            store.closeRecordStore();
            return uRec;
          }
        }
      }
    }
    catch(Exception e)
    {
      LogStore.logMessage("Error listing album in type from DownloadSong store: " + e.getMessage());
    }
    return null;
  }
}
