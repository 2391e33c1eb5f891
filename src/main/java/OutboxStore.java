import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
* Provides Outbox storage related services.
*
*/
public final class OutboxStore
{

    /**
    * Stores a new message in the Outbox.
    * 
    * @param msgType message type to create the message of.
    * @param msgData message content.
    * @param to recipient of the message.
    */
    public static void saveOutboxMessage(int msgType, byte [] msgData, String to)
    {
    	// Record layout: "<to> <msgType> HH.MM.SS:MM.DD.YYYY@#@<msgData>". Example: to "bob", type
    	// 3 at 09:05:07 on 4 March 2024 gives "bob 3 09.05.07:03.04.2024@#@" followed by the
    	// content bytes.
    	try
    	{
    		// prepare the header including msg type
    		StringBuffer msgHeader = new StringBuffer (to);
    		msgHeader.append (" ");
    		msgHeader.append (msgType);
    		msgHeader.append (" ");
    		
    		// append timestamp
    		Calendar cal = Calendar.getInstance ();
    		
    		// hour
    		String hour = String.valueOf (cal.get (Calendar.HOUR_OF_DAY));
    		// Zero-pads to two digits so every header field has a fixed width, e.g. 9 becomes
    		// "09".
    		if (hour.length () < 2)
    		{
    			hour = "0" + hour;
    		}
    		msgHeader.append (hour);
    		msgHeader.append (".");
    		
    		// minute
    		String minute = String.valueOf (cal.get (Calendar.MINUTE));
    		if (minute.length () < 2)
    		{
    			minute = "0" + minute;
    		}
    		msgHeader.append (minute);
    		msgHeader.append (".");
    		
    		// second
    		String second = String.valueOf (cal.get (Calendar.SECOND));
    		if (second.length () < 2)
    		{
    			second = "0" + second;
    		}
    		msgHeader.append (second);
    		msgHeader.append (":");

    		// month
    		//'get' method gives zero based month, so we need to increment by 1
    		String month = String.valueOf (cal.get (Calendar.MONTH)+1);
    		if (month.length () < 2)
    		{
    			month = "0" + month;
    		}
    		msgHeader.append (month);
    		msgHeader.append (".");

    		// day of month
    		String dayOfMonth = String.valueOf (cal.get (Calendar.DAY_OF_MONTH));
    		if (dayOfMonth.length () < 2)
    		{
    			dayOfMonth = "0" + dayOfMonth;
    		}
    		msgHeader.append (dayOfMonth);
    		msgHeader.append (".");
    		
    		// year
    		String year = String.valueOf (cal.get (Calendar.YEAR));
    		// Only years under four digits are prefixed; for example a reported year of 5 would
    		// become "205".
    		if (year.length () < 4)
    		{
    			// always assume 20xx
				year = "20" + year;
    		}
    		msgHeader.append (year);

    		ByteArrayOutputStream baos = new ByteArrayOutputStream ();
    		baos.write (msgHeader.toString ().getBytes ());
    		
			// append separator: '@#@'
    		String separator = "@#@";
			baos.write (separator.getBytes ());

			// append message content
			baos.write (msgData);

			// save new message
			RecordStore recordStore = RecordStore.openRecordStore ("OUTMSGS", true);
			byte [] newMessage = baos.toByteArray ();
			recordStore.addRecord (newMessage, 0, newMessage.length);			
			recordStore.closeRecordStore ();

    	}
    	catch (Exception exp)
    	{
            // Any failure is reported to the user and nothing is stored; the caller never learns
            // of it.
            Alert alert = new Alert ("Error", exp.getMessage () + ". Please report the error to Examplesoft Support.", null, AlertType.INFO);
            alert.setTimeout (Alert.FOREVER);
	        IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");
			midlet.showAlert (alert);
     		return;
    	}
     	
    }
    
    
    /**
    * Removes msgs from the Outbox given the recipient.
    * 
    * @param recipient recipient to be used to identify incoming message.
    */
    public static void removeFromOutbox (String recipient)
    {
    	// Finds the first non-deleted record whose text before "@#@" equals recipient and marks it
    	// deleted. Only that one record is affected per call.
    	try
    	{
			RecordStore recordStore = RecordStore.openRecordStore ("OUTMSGS", true);
			int i = 1; // record IDs start at 1
			// getNextRecordID bounds the scan, but any ID below it that was removed from the store
			// makes getRecord throw, ending the scan in the error alert.
			while (i < recordStore.getNextRecordID ())
			{

	            byte[] data = recordStore.getRecord (i);
	            String message = new String (data);

				// check if deleted?
	    		if (message.equals ("#"))
	    		{
	    			i++;
	    			continue;
	    		}

	    		// The part before "@#@" is the whole header (recipient, type and timestamp), not
	    		// the bare recipient as written by saveOutboxMessage.
	    		String receiver = message.substring (0, message.indexOf ("@#@"));
				if (!receiver.equals (recipient))
				{
					i++;
					continue;
				}

				// else delete
				byte [] flag = "#".getBytes ();
				// Marking instead of deleteRecord keeps every ID below getNextRecordID readable by
				// the scans in this class.
				recordStore.setRecord (i, flag, 0, flag.length);

				Alert alert = new Alert ("", recipient + " message removed from Outbox.", null, AlertType.INFO);
				alert.setTimeout (1500);
				IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");
				midlet.showAlert (alert);
				
				return;

			}

    	}
    	catch (Exception exp)
    	{
            Alert alert = new Alert ("Error", exp.getMessage () + ". Please report the error to Examplesoft Support.", null, AlertType.INFO);
            alert.setTimeout (Alert.FOREVER);
	        IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");
			midlet.showAlert (alert);
    	}
    }

    
    /**
    * Lists the recipients of the Outbox messages.
    * 
    * @return list of the recipients.
    */
    
    public static Vector listOutboxRecipients ()
    {
    	try
    	{
    		
    		Vector records = new Vector ();
    		
			RecordStore recordStore = RecordStore.openRecordStore ("OUTMSGS", true);
			// Walks from the highest ID down to 1, so the returned recipients are newest first;
			// duplicates are kept.
			int i = recordStore.getNextRecordID () - 1; // newest record first
		
			while (i >= 1)
			{

	            byte[] data = recordStore.getRecord (i);
	            String message = new String (data);

				// check if deleted?
	    		if (message.equals ("#"))
	    		{
	    			i--; continue;
	    		}

				int index = message.indexOf ("@#@");
	    		String recipient = message.substring (0, index);
				records.addElement (recipient);

				i--;
			}

        	return records;

    	}
    	catch (Exception exp)
    	{
            Alert alert = new Alert ("Error", exp.getMessage () + ". Please report the error to Examplesoft Support.", null, AlertType.INFO);
            alert.setTimeout (Alert.FOREVER);
	        IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");
			midlet.showAlert (alert);
			// Null signals an error, while an empty Vector means no live messages.
			return null;
    	}
    }
    
    
    /**
    * Retrieves data of message for the specified recipient.
    * 
    * @param recipient recipient to be used to identify incoming message.
    */
    public static byte [] getOutboxMessage (String recipient)
    {
    	try
    	{
			// Returns the content bytes following "@#@" for the first matching record, or null
			// when none matches or on error.
			RecordStore recordStore = RecordStore.openRecordStore ("OUTMSGS", true);
			int i = 1; // record IDs start at 1
			while (i < recordStore.getNextRecordID ())
			{

	            byte[] data = recordStore.getRecord (i);
	            String message = new String (data);

				// check if deleted?
	    		if (message.equals ("#"))
	    		{
	    			i++; continue;
	    		}

	    		String recp = message.substring (0, message.indexOf ("@#@"));
				if (!recp.equals (recipient))
				{
					i++;
					continue;
				}

				// else extract
				byte [] msg = new byte [data.length - recipient.length () - "@#@".length ()];
				// Copies the tail of the record, so the content is taken from the end rather than
				// from after the separator index.
				System.arraycopy (data, data.length - msg.length, msg, 0, msg.length);
				
	        	return msg;

			}

			return null;
		}
    	catch (Exception exp)
    	{
            Alert alert = new Alert ("Error", exp.getMessage () + ". Please report the error to Examplesoft Support.", null, AlertType.INFO);
            alert.setTimeout (Alert.FOREVER);
	        IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");
			midlet.showAlert (alert);
			return null;
    	}
    	
    }


    
}
