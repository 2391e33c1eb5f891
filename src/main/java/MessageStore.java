/*
 * Keeps saved messages in the SVDMSG record store, one record per message, laid out as the key,
 * then the three bytes @#@, then the message body. Deleting a message overwrites its record with a
 * lone # rather than removing it, so each lookup walks record IDs from 1 up to the next free ID
 * and skips those marked records. Each method catches its own exceptions and shows an error alert
 * through the midlet from the registry; the methods that return a value then return null.
 */
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

public final class MessageStore
{
    /**
     * Appends a new record without checking for an existing record with the same key; the store is
     * created on first use.
     */
    public static void saveMessage(String timeId, byte[] msg)
    {
        try
        {
            // Open the saved-message store
            RecordStore rs = RecordStore.openRecordStore("SVDMSG", true);

            // Record layout: key, "@#@", message body
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bo.write(timeId.getBytes());
            bo.write("@#@".getBytes());
            bo.write(msg);
            byte[] recordOut = bo.toByteArray();

            // Write this data to the store
            rs.addRecord(recordOut, 0, recordOut.length);

            // Always close the record store
            rs.closeRecordStore();
        }
        catch (Exception e)
        {
            Alert errAlert = new Alert("Error", e.getMessage()
                    + ". Please report the error to ExampleSoft Support.", null, AlertType.INFO);
            errAlert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(errAlert);
        }
    }

    /**
     * Marks only the first live record, in ascending ID order, whose key equals timeId, and
     * confirms with a 1.5 second alert. If no key matches, the loop ends quietly and no alert is
     * shown.
     */
    public static void deleteMessage(String timeId)
    {
        try
        {
            // Open the saved-message store
            RecordStore rs = RecordStore.openRecordStore("SVDMSG", true);

            // Find the record with this key
            for (int i = 1; i < rs.getNextRecordID(); i++)
            {
                // Get the record for the string
                byte[] recData = rs.getRecord(i);
                String msgStr = new String(recData);
                if (!msgStr.equals("#"))
                {
                    // The key is everything before the first @#@, so a key that itself contained
                    // that sequence would be cut short and would never match.
                    int pos = msgStr.indexOf("@#@");
                    if (msgStr.substring(0, pos).equals(timeId))
                    {
                        // Mark the record as deleted by overwriting it with "#"
                        byte[] dv = "#".getBytes();
                        rs.setRecord(i, dv, 0, dv.length);

                        // Confirm the deletion
                        Alert errAlert = new Alert("", "Message deleted.",
                                null, AlertType.INFO);
                        errAlert.setTimeout(1500);
                        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
                        midlet.showAlert(errAlert);
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Alert errAlert = new Alert("Error", e.getMessage()
                    + ". Please report the error to ExampleSoft Support.", null, AlertType.INFO);
            errAlert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(errAlert);
        }
    }

    /**
     * Returns the keys of all live records, walking IDs from highest to lowest so that later-added
     * messages come first. An empty store gives an empty vector, and a failure gives null.
     */
    public static Vector listMessageKeys()
    {
        try
        {
            Vector msgKeys = new Vector();
            // Open the saved-message store
            RecordStore rs = RecordStore.openRecordStore("SVDMSG", true);

            // Collect the keys, newest record first
            for (int i = rs.getNextRecordID() - 1; i >= 1; i--)
            {
                // Get the record for the string
                byte[] recData = rs.getRecord(i);
                String msgStr = new String(recData);
                if (!msgStr.equals("#"))
                {
                    int pos = msgStr.indexOf("@#@");
                    msgKeys.addElement(msgStr.substring(0, pos));
                }
            }
            return msgKeys;
        }
        catch (Exception e)
        {
            Alert errAlert = new Alert("Error", e.getMessage()
                    + ". Please report the error to ExampleSoft Support.", null, AlertType.INFO);
            errAlert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(errAlert);
            return null;
        }
    }

    /**
     * Returns a copy of the body of the first live record, in ascending ID order, whose key equals
     * timeId. When no record matches, a 1.5 second Message not found alert is shown and null is
     * returned.
     */
    public static byte[] getMessageBody(String timeId)
    {
        try
        {
            // Open the saved-message store
            RecordStore rs = RecordStore.openRecordStore("SVDMSG", true);

            for (int i = 1; i < rs.getNextRecordID(); i++)
            {
                // Get the record for the string
                byte[] recData = rs.getRecord(i);
                String msgStr = new String(recData);

                if (!msgStr.equals("#"))
                {
                    int pos = msgStr.indexOf("@#@");
                    if (msgStr.substring(0, pos).equals(timeId))
                    {
                        // Copy out the body that follows the key and delimiter
                        byte[] body = new byte[recData.length
                                - timeId.length() - "@#@".length()];
                        System.arraycopy(recData, timeId.length() + "@#@" // delimiter
                                .length(), body, 0, body.length);

                        return body;
                    }
                }
            }

            Alert errAlert = new Alert("Error", "Message not found.",
                    null, AlertType.INFO);
            errAlert.setTimeout(1500);
            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(errAlert);
            return null;
        }
        catch (Exception e)
        {
            Alert errAlert = new Alert("Error", e.getMessage()
                    + ". Please report the error to ExampleSoft Support.", null, AlertType.INFO);
            errAlert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(errAlert);
            return null;
        }
    }
}
