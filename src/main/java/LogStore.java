/*
 * Keeps a rolling message log in record 1 of the LOG record store as one string, with messages
 * joined by "@#@". logMessage appends to the end, dropping the head message once the buffer is
 * full. readLog splits the record back into one string per message, and clearLog overwrites it
 * with "#", which logMessage then treats as empty. Errors in any method are shown as an alert
 * through the midlet taken from ObjectRegistry.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

public final class LogStore
{
	public static final synchronized void logMessage (String message) {
		// Keep at most 10 logs
		// Format being [<msg> @#@ <msg> @#@< msg>] /Max items is 10
		
		message = message + " ";
		byte [] msgRecData = message.getBytes();

		try {
        RecordStore logRS = RecordStore.openRecordStore("LOG", true);
        
        // Am I the first ?
        if (logRS.getNumRecords() == 0) {
        	// The first record added to a new store gets id 1, which is the id every method here
        	// reads and writes.
        	logRS.addRecord(msgRecData, 0, msgRecData.length);
        	return;
        }
        else {
        	// Get record no 1
        	byte [] logData = logRS.getRecord(1);
        	String logBuff = new String(logData);
      		byte [] newMsgRecData = null;
        	
        	// Was it cleared ?
        	if (logBuff.equals("#")) {
    				newMsgRecData = msgRecData;
          }
          else {
          		// countMessages counts separators, one fewer than the messages held. Once ten
          		// separators exist, the head message is cut before appending, so the buffer
          		// settles at eleven messages.
          		int items = countMessages(logBuff);
          		
          		// Chop head item FIFO if necessary
          		if (items >= 10) {
          			// Cutting up to and including the first separator removes the oldest message.
          			// For example, "a @#@b @#@c " becomes "b @#@c ".
          			int pos0 = logBuff.indexOf("@#@") + "@#@".length();
          			logBuff = logBuff.substring(pos0);
          		}
          		
          		message = logBuff + "@#@" + message;
          		newMsgRecData = message.getBytes();
          }

        	// Record 1 is replaced in place; this class adds a record only when the store is
        	// empty.
        	logRS.setRecord(1, newMsgRecData, 0, newMsgRecData.length);
        }

        logRS.closeRecordStore();
		}
    catch (Exception e) {
      Alert al = new Alert(	"Error LogStore",
                      			e.getMessage()+". Please report the error to ExampleSoft Support.",
                      			null,
                      			AlertType.INFO
                      		);
      al.setTimeout(Alert.FOREVER);
			IMMidlet m = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			m.showAlert(al);
    }
	}

	/* Read all errors logs in a Vector of String
	 */

	public static Vector readLog() {
		// Returns null when the store has no records or an error occurs. Otherwise it returns the
		// messages oldest first, each keeping its trailing space.
		Vector out = null;

		try {
        RecordStore logRS = RecordStore.openRecordStore("LOG", true);
        
        // Am I the first ?
        if (logRS.getNumRecords() == 0) {
        	logRS.closeRecordStore();
        	return out;
        }
        else {
        	// Get record no 1
        	byte [] logData = logRS.getRecord(1);
        	String msgBuff = new String(logData);
      		
        	// Make sure the buffer ends with a separator
        	if (!msgBuff.endsWith("@#@"))
        		msgBuff = msgBuff + "@#@";
          
    			// The added final separator lets the loop take the last message like the others.
    			// For example, "a @#@b " becomes "a @#@b @#@" and yields "a " and "b ". After
    			// clearLog this returns a single "#".
    			int cur = 0;
    			
    			out = new Vector();
		  		while (cur < msgBuff.length() && msgBuff.indexOf("@#@",cur) != -1) {
	  				int pos = msgBuff.indexOf("@#@",cur);
	  				String onePart = msgBuff.substring(cur,pos);
	  				cur = pos + "@#@".length();
		  			
	  				out.addElement(onePart);
		  		}
        }

        logRS.closeRecordStore();
		}
    catch (Exception e) {
      Alert al = new Alert(	"Error LogStore",
                      			e.getMessage()+". Please report the error to ExampleSoft Support.",
                      			null,
                      			AlertType.INFO
                      		);
      al.setTimeout(Alert.FOREVER);
			IMMidlet m = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			m.showAlert(al);
			out = null;
    }
		
		return out;
	}

	/*
	 * Clear the log
	 */
	
	public static void clearLog() {
		try {
	      RecordStore logRS = RecordStore.openRecordStore("LOG", true);
	        
	      if (logRS.getNumRecords() > 0) {
	      	byte [] recData = "#".getBytes();
	      	// Overwriting with "#" instead of deleting keeps record 1 present; RMS never reuses a
	      	// deleted record id, and every method here reads id 1.
	      	logRS.setRecord(1, recData, 0, recData.length);
	      }
		} 
	  catch (Exception e) {
	    Alert al = new Alert(	"Error LogStore",
	                    			e.getMessage()+". Please report the error to ExampleSoft Support.",
	                    			null,
	                    			AlertType.INFO
	                    		);
	    al.setTimeout(Alert.FOREVER);
	    IMMidlet m = (IMMidlet) ObjectRegistry.get("IMMIDLET");
	    m.showAlert(al);
	  }
	}

	/*
	 * Count the number of messages stored inside one String
	 */

	private static int countMessages(String msgBuff) {
		int count = 0;
		
		// A null or separator-free buffer counts as zero.
		if (msgBuff == null || msgBuff.indexOf("@#@") == -1)
			return count;

		int cur = 0;
		// For example, "a @#@b @#@c " gives 2.
		while (msgBuff.indexOf("@#@", cur) != -1) {
			int pos = msgBuff.indexOf("@#@", cur);
			cur = pos + "@#@".length();
			count++;
		}
		
		return count;
	}
}
