/*
 * Builds the fixed main menu, with live message counts in the Inbox and Outbox rows, and hands
 * selections to MainMenuListener. The Inbox count adds new and auto-fetched message headers; the
 * Outbox count is the number of outbox recipients. refreshCounts rewrites those two rows in place,
 * so it depends on their positions.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class MainMenuList extends List
{
    // Menu elements
    private Command selectCommand;

    public MainMenuList() {
    	super("MultipleX", Choice.IMPLICIT);
        // Row order matters: refreshCounts overwrites rows 1 and 2, so Inbox and Outbox must stay
        // second and third.
        append("Compose Message", null);

        // For example, 3 new and 2 auto-fetched headers give "Inbox [5]".
        int totRcvdMessages = countReceivedMessages() + countSavedMessages();
        append("Inbox [" + totRcvdMessages + "]", null);

        int totSntMessages = countSentMessages();
        append("Outbox [" + totSntMessages +"]", null);
        append("Reconcile", null);
        append("Walkie-Talkie", null);
        append("Contacts", null);
        append("Search", null);
        append("Invite", null);
        append("Songs", null);
        append("Internet Radio", null);
        append("FM Radio", null);
        append("Contests", null);
        append("Yellow Pages", null);
        append("Settings", null);
        append("Log", null);
        append("Help", null);
        append("About", null);
        append("Close", null);
        append("Terminate", null);
        
        
        selectCommand = new Command("Select", Command.OK, 1);
        
        
        this.addCommand(selectCommand);

        this.setCommandListener(new MainMenuListener());

    }

    
    /**
     * Each count helper returns 0 when its store gives null or an empty vector, and the vector
     * size otherwise.
     */
    private static int countSavedMessages()
    {
    	int totMessages = 0;
    	Vector autoFetchedMessages = AutoFetchedStore.getAutoFetchedHeaders();
    	if(autoFetchedMessages != null && autoFetchedMessages.size() > 0)
			totMessages = autoFetchedMessages.size();

    	return totMessages;
    }
    
    private static int countReceivedMessages()
    {
    	int totMessages = 0;
    	Vector newMessages = NewMessageStore.getNewMessageHeaders();
    	if(newMessages != null && newMessages.size() > 0)
			totMessages = newMessages.size();

    	return totMessages;
    }
    
    private static int countSentMessages()
    {
    	int totMessages = 0;
    	Vector sntMessages = OutboxStore.listOutboxRecipients();
    	if(sntMessages != null && sntMessages.size() > 0)
    		totMessages = sntMessages.size();

    	return totMessages;
    }
    
    /**
     * Rewrites the two labels without rebuilding the list, so the other rows are untouched.
     */
    public final void refreshCounts()
    {
    	int totRcvdMessages = countReceivedMessages() + countSavedMessages();
        this.set(1, "Inbox [" + totRcvdMessages + "]", null);
        
        int totSntMessages = countSentMessages();
        this.set(2, "Outbox [" + totSntMessages +"]", null);
    }
}
