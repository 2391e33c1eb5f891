/*
 * Handles commands on the saved-message list, whose entries read "ID TYPE DATE" with a word type
 * and may start with "AF:". "Open", "Delete" and "Forward" turn the entry into the numeric "ID n
 * DATE" header that MessageStore is read or changed with, and an "AF:" entry also has its record
 * removed from AutoFetchedStore first. A body of type 4 is a list of part numbers that loadParts
 * resolves through MmStore. "Reply" rejects senders that match a system command label, then leaves
 * the recipient's user name under "TO" in the registry for the compose screens.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Handles the commands of a saved message list.
 */
public final class MessageListCommands implements CommandListener
{
	public final void commandAction(Command c, Displayable d)
    {
        String label = c.getLabel();
        IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");

        if(label.equals("Details"))
        {
            String listEntry = ((List)d).getString(((List)d).getSelectedIndex());
            // Details is given the raw list text, with the type still a word and any "AF:" prefix
            // still present.
            midlet.setScreen(new MessageDetailsForm2(listEntry));
        }
        else if(label.equals("Open"))
        {
            String listEntry = ((List)d).getString(((List)d).getSelectedIndex());
            if(listEntry != null)
            {
                String fmtedHeader = "";
                // formatHeader throws on an unknown type word or a malformed entry; the alert is
                // shown and the method returns before any store is read or changed.
                try
                {
                    fmtedHeader = formatHeader(listEntry);
                }
                catch(Exception e)
                {
                    Alert a = new Alert("", e.toString(), null, AlertType.ERROR);
                    a.setTimeout(Alert.FOREVER);
                    midlet.showAlert(a);
                    return;
                }

                // formatHeader keeps the "AF:" prefix on the ID, so it is checked here. Example:
                // "AF:42 0 10:15" becomes "42 0 10:15", senderId is "42", and the auto-fetched key
                // is that sender's user name followed by " 0 10:15".
                if(fmtedHeader.startsWith("AF:"))
                {
                    // If the element has been auto-fetched, it's no longer an
                    // auto-fetched header.
                    //
                    fmtedHeader = fmtedHeader.substring(fmtedHeader.indexOf("AF:") + 3);
                    String senderId = fmtedHeader.substring(0, fmtedHeader.indexOf(" "));
                    String userName = ContactStore.findUserName(senderId);
                    String afKey   = userName + fmtedHeader.substring(fmtedHeader.indexOf(" "));
                    AutoFetchedStore.removeAutoFetchedHeader(afKey);
                }

				// Get the message type from the header
                int startIndex = fmtedHeader.indexOf(" ");
				int endIndex   = fmtedHeader.indexOf(" ", startIndex + 1);
                // For "42 0 10:15" the spaces sit at 2 and 4, so the type is parsed from "0";
                // formatHeader has already made this field a digit.
                int type = Integer.parseInt(fmtedHeader.substring(startIndex + 1, endIndex));

				// The body is looked up with the header after any "AF:" prefix is stripped, the
				// same form that Delete passes to deleteMessage.
				byte[] msgData = MessageStore.getMessageBody(fmtedHeader);

                if(type == 4)
                {
                    // A multimedia message opens the part viewer with its resolved parts, starting
                    // at part index 0.
                    midlet.setScreen(new SongListForm(fmtedHeader,loadParts(msgData), 0));
                }
                else
                {
                    // Every other type opens the single-item form with the raw body bytes and its
                    // numeric type.
                    midlet.setScreen(new DeleteItemForm(fmtedHeader, msgData, type));
                }
            }
        }
        else if(label.equals("Delete"))
        {
            String listEntry = ((List)d).getString(((List)d).getSelectedIndex());
            if(listEntry != null)
            {
                String fmtedHeader = "";
                try
                {
                    // Same conversion and failure handling as in Open; a bad entry stops before
                    // anything is deleted.
                    fmtedHeader = formatHeader(listEntry);
                }
                catch(Exception e)
                {
                    Alert a = new Alert("", e.toString(), null, AlertType.ERROR);
                    a.setTimeout(Alert.FOREVER);
                    midlet.showAlert(a);
                    return;
                }

                if(fmtedHeader.startsWith("AF:"))
                {
                    // If the element has been auto-fetched, it's no longer an
                    // auto-fetched header.
                    //
                    fmtedHeader = fmtedHeader.substring(fmtedHeader.indexOf("AF:") + 3);
                    String senderId = fmtedHeader.substring(0, fmtedHeader.indexOf(" "));
                    String userName = ContactStore.findUserName(senderId);
                    String afKey   = userName + fmtedHeader.substring(fmtedHeader.indexOf(" "));
                    AutoFetchedStore.removeAutoFetchedHeader(afKey);
                }

                // Deletion uses the numeric header without the "AF:" prefix, the same key Open
                // reads the body with.
                MessageStore.deleteMessage(fmtedHeader);
            }

            // Refresh the message list.
            //
            try
            {
                // The list is rebuilt even when no entry was selected, so it always reflects the
                // store after a delete.
                midlet.setScreen(new SavedMessagesList());
            }
            catch(Exception e)
            {
                midlet.setScreen(new DelayedScreen("", e.getMessage(), 2000, new InboxList()));
            }
        }
		else if(label.equals("Reply"))
        {
            // Reply works on the raw entry without formatHeader, so an unknown type word is not
            // rejected here.
            String listEntry = ((List)d).getString(((List)d).getSelectedIndex());

            if(listEntry.startsWith("AF:"))
            {
                // If the element has been auto-fetched, it's no longer an
                // auto-fetched header.
                //
                listEntry = listEntry.substring(listEntry.indexOf("AF:") + 3);
                String senderId = listEntry.substring(0, listEntry.indexOf(" "));
                String userName = ContactStore.findUserName(senderId);
                String afKey   = userName + listEntry.substring(listEntry.indexOf(" "));
                AutoFetchedStore.removeAutoFetchedHeader(afKey);
            }

            // The sender ID is the text before the first space; an entry without a space throws
            // StringIndexOutOfBoundsException here.
            String fromId = listEntry.substring(0, listEntry.indexOf(" "));

            // Replies to system messages are refused.
			//
			for(int i = 0; i < MenuKeys.commandLabels.length; i++)
			{
				// An ID equal to any entry of MenuKeys.commandLabels counts as a system message,
				// and the reply is refused with a blocking alert.
				if(fromId.equals(MenuKeys.commandLabels[i]))
				{
					Alert a = new Alert("", "Please do not reply to SYSTEM messages", null, AlertType.ERROR);
					a.setTimeout(Alert.FOREVER);
					midlet.showAlert(a);
					return;
				}
			}

            String userName = ContactStore.findUserName(fromId);

            // "TO" is the same registry key that the voice recorder's Send reads and then removes.
            ObjectRegistry.put("TO", userName);
            try
            {
                midlet.setScreen(new ComposeMenu());
            }
            catch(Exception e)
            {
                // If the compose menu cannot be built, the recipient stays stored under "TO" and
                // only an alert is shown.
                Alert a = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
                a.setTimeout(Alert.FOREVER);
                midlet.showAlert(a);
            }
        }
        else if(label.equals("Forward"))
        {
            String listEntry = ((List)d).getString(((List)d).getSelectedIndex());
            if(listEntry != null)
            {
                String fmtedHeader = "";
                try
                {
                    // Same conversion and failure handling as in Open, so only a valid numeric
                    // header reaches the registry.
                    fmtedHeader = formatHeader(listEntry);
                }
                catch(Exception e)
                {
                    Alert a = new Alert("", e.toString(), null, AlertType.ERROR);
                    a.setTimeout(Alert.FOREVER);
                    midlet.showAlert(a);
                    return;
                }

                if(fmtedHeader.startsWith("AF:"))
                {
                    // If the element has been auto-fetched, it's no longer an
                    // auto-fetched header.
                    //
                    fmtedHeader = fmtedHeader.substring(fmtedHeader.indexOf("AF:") + 3);
                    String senderId = fmtedHeader.substring(0, fmtedHeader.indexOf(" "));
                    String userName = ContactStore.findUserName(senderId);
                    String afKey   = userName + fmtedHeader.substring(fmtedHeader.indexOf(" "));
                    AutoFetchedStore.removeAutoFetchedHeader(afKey);
                }

				// Get the message type from the header
                int startIndex = fmtedHeader.indexOf(" ");
				int endIndex   = fmtedHeader.indexOf(" ", startIndex + 1);
                // Same parse as in Open; type 4 makes the forwarded data a Vector of parts instead
                // of raw bytes.
                int type = Integer.parseInt(fmtedHeader.substring(startIndex + 1, endIndex));

				byte[] msgData = MessageStore.getMessageBody(fmtedHeader);

				// The body and numeric type reach ComposeForm through the registry rather than the
				// constructor.
				// A multimedia message hands on its parts, as the multimedia viewer's Forward does.
				ObjectRegistry.put("MSG_DATA", type == 4 ? (Object) loadParts(msgData) : msgData);
				ObjectRegistry.put("TYPE", new Integer(type));
                midlet.setScreen(new ComposeForm());
            }
        }
        else if(label.equals("Back"))
        {
			// Back and MainMenu both go to the main menu from this list.
			midlet.setScreen(new MainMenuList());
        }
        else if(label.equals("MainMenu"))
        {
			midlet.setScreen(new MainMenuList());
        }
    }

    /**
     * Loads the parts of a saved multimedia message, whose body is a space separated list of part
     * numbers.
     */
    private static Vector loadParts(byte[] msgData)
    {
                    // The trailing space ends the last number. Example: body "3 7" becomes "3 7 ",
                    // fetching parts 3 and 7 and stopping when index reaches 4, the string's
                    // length.
                    String partNums = new String(msgData) + " ";
                    int index = 0;

                    Vector parts = new Vector();
                    while((index < partNums.length()) && (partNums.indexOf(" ", index) != -1))
                    {
                        // A token that is not a number, including the empty token left by two
                        // spaces in a row, throws NumberFormatException out to the caller.
                        MessagePart mp =
                            MmStore.fetchPart(Integer.parseInt(partNums.substring(index, partNums.indexOf(" ", index)).trim()));
                        // Parts that MmStore returns as null are skipped, so the result can hold
                        // fewer parts than the body lists.
                        if(mp != null)
                        {
                            parts.addElement(mp);
                        }

                        index = partNums.indexOf(" ", index) + 1;
                    }
                    return parts;
    }

    /**
     * Reformats the MessageStore header into an ID/Type/Date Format.
     *
     * @param header The header to format
     * @return the reformatted header
     */
    private static String formatHeader(String header) throws Exception
    {
		// Format is of the form: ID TYPE DATE
		//
		int startIndex = header.indexOf(" ");
		// A header with fewer than two spaces gives an index of -1, and the substring calls below
		// then throw StringIndexOutOfBoundsException, which the callers' catch blocks also turn
		// into an alert.
		int endIndex   = header.indexOf(" ", startIndex + 1);
		String msgId   = header.substring(0, startIndex).trim();
		String msgType = header.substring(startIndex + 1, endIndex).trim();
        int type = -1;

		// Word types map to 0 TEXT, 1 VOICE, 2 PICTURE, 3 VIDEO and 4 MM, the same codes used by
		// MessageActionListener's Ignore.
		if(msgType.equals("TEXT"))
        {
            type = 0;
		}
        else if(msgType.equals("VOICE"))
        {
            type = 1;
        }
        else if(msgType.equals("PICTURE"))
        {
            type = 2;
        }
        else if(msgType.equals("VIDEO"))
        {
            type = 3;
        }
		else if(msgType.equals("MM"))
        {
            type = 4;
        }

        // The error is logged before it is thrown, so the failure is recorded even though callers
        // only show an alert.
        if(type == -1)
        {
            // An error occurred
            // Bad Message type
            LogStore.logMessage("Invalid Saved Message Type. Error reformatting headers.");
            throw new Exception("Invalid Saved Message Type. Error reformatting headers.");
        }

		String msgDateTime = header.substring(endIndex + 1).trim();

        // Example: "42 TEXT 10:15" returns "42 0 10:15"; an "AF:" prefix on the ID is kept.
        return msgId + " " + type + " " + msgDateTime;
    }
}
