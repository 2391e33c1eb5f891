/*
 * Handles commands on the new-message list, whose entries read "ID TYPE DATE" with the type as a
 * word such as TEXT or VOICE. "Details" and "Fetch" open a screen for the selected entry, and
 * "Fetch" then runs that form on its own thread. "Ignore" rebuilds the entry with a numeric type,
 * removes it from NewMessageStore and redraws the list. "Ignore All" removes the stored headers
 * and returns to the inbox. Every other label only switches screens.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Performs action when the List Command menu selection changes
 */
public final class MessageActionListener implements CommandListener
{
	public final void commandAction(Command c, Displayable d)
    {
        String label = c.getLabel();
        IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
        if(label.equals("Details"))
        {
            // We know this is a line item in the list so we can cast this as a form
            // instead of  a Displayable.
            //
            String listEntry = ((List)d).getString(((List)d).getSelectedIndex());
            midlet.setScreen(new MessageDetailsForm(listEntry));
        }
        else if(label.equals("Fetch"))
        {
            // Only errors from building the form or starting its thread are caught here; they show
            // an error alert that stays until dismissed. Failures inside the thread's run are not
            // handled here.
            try
            {
                // We know this is a line item in the list so we can cast this as a form
                // instead of  a Displayable.
                //
                String listEntry = ((List)d).getString(((List)d).getSelectedIndex());
                if(listEntry != null)
                {
                    FetchMessageForm fmf = new FetchMessageForm(listEntry);
                    // The form is made current before its thread starts, so it is already on
                    // screen while the fetch runs.
                    midlet.setScreen(fmf);

                    // Execute the thread to fetch the message.
                    //
                    new Thread(fmf).start();
                }
            }
            catch(Exception e)
            {
                Alert a = new Alert("Error", "Error fetching message: " + e.getMessage(), null, AlertType.ERROR);
                a.setTimeout(Alert.FOREVER);
                midlet.showAlert(a);
            }
        }
        else if(label.equals("Ignore"))
        {
            String listEntry = ((List)d).getString(((List)d).getSelectedIndex());
            // Example: "42 VOICE 10:15" gives startIndex 2 and endIndex 8, so msgId is "42",
            // msgType is "VOICE" and the date part is "10:15".
            int startIndex = listEntry.indexOf(" ");
            int endIndex = listEntry.indexOf(" ", startIndex + 1);
            String msgId   = listEntry.substring(0, startIndex).trim();

            String msgType = listEntry.substring(startIndex + 1, endIndex).trim();
            // An unrecognised type word leaves -1, which then goes into the header unchanged.
            int type = -1;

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

            String msgDateTime = listEntry.substring(endIndex + 1).trim();

            // The header is removed in numeric form, so "42 VOICE 10:15" becomes "42 1 10:15".
            String headerLine = msgId + " " + type + " " + msgDateTime;
            NewMessageStore.removeNewMessageHeader(headerLine);

            // Refresh the new message list.
            //
            try
            {
                // If the rebuilt list cannot be created, a DelayedScreen gets the error text, 2000
                // and an InboxList in its place.
                midlet.setScreen(new NewMessagesList());
            }
            catch(Exception e)
            {
                midlet.setScreen(new DelayedScreen("", e.getMessage(), 2000, new InboxList()));
            }
        }
        else if(label.equals("Ignore All"))
        {
            // A null or empty header vector leaves nothing to remove, but the confirmation alert
            // and inbox still follow.
            Vector headers = NewMessageStore.getNewMessageHeaders();
            if(headers != null)
            {
                if(headers.size() > 0)
                {
                    for(int i = 0; i < headers.size(); i++)
                    {
                        String listEntry = (String)headers.elementAt(i);
                        NewMessageStore.removeNewMessageHeader(listEntry);
                    }
                }
            }

            Alert a = new Alert("", "Done", null, AlertType.CONFIRMATION);
            a.setTimeout(2000);
            midlet.showAlert(a);

            midlet.setScreen(new InboxList());
        }
        else if(label.equals("Back"))
        {
			// Back returns to the inbox, while MainMenu below goes to the main menu.
			midlet.setScreen(new InboxList());
        }
        else if(label.equals("MainMenu"))
        {
			midlet.setScreen(new MainMenuList());
        }
    }
}
