import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * This List displays saved messages. It allow user to Open any saved message. From here, you can open a message or delete it.
 *   
 */
public final class SavedMessagesList extends List {
	
	private Command openCommand;
	private Command deleteCommand;
	private Command replyCommand;
	private Command backCommand;
	private Command mainMenuCommand;
	private Command detailsCommand;
	private Command forwardCommand;
	
	/**
	 * Throws when there are no saved messages, so a caller must catch this and stay on its own
	 * screen rather than show an empty list.
	 */
	public SavedMessagesList() throws Exception {
		super("Saved Messages", List.IMPLICIT);
		
		Vector savedMessages = null;
		if ((savedMessages = loadSavedMessages())!= null && savedMessages.size() > 0) {
			
			Vector flaggedMessages = loadFlaggedKeys();
			
			String header = null;
			String from = null;
			
			String flaggedHeader = null;
			
			for (int i=0; i < savedMessages.size(); i++) {
				header = (String)savedMessages.elementAt(i);
				
				// A header is expected as "<sender> <type> <rest>". The sender key is swapped for
				// the contact name before it is compared with flagged headers. A header without a
				// space makes substring throw out of the constructor.
				from = ContactStore.findUserName(header.substring(0, header.indexOf(" ")));
				flaggedHeader = from + header.substring(header.indexOf(" "));
				
				if (flaggedMessages != null && flaggedMessages.size() > 0) {
					for (int j=0; j < flaggedMessages.size(); j++) {
						if (flaggedHeader.equals((String)flaggedMessages.elementAt(j))) {
							//if a message is auto fetched/autordered ... flag it...
							//add flag before message type..
							header = "AF:" + header;
							break;
						}
					}
				}
				
				// Entries are added in the order of the store's key list, so list index i matches
				// key i.
				this.append(formatMessageHeader(header), null);
			}			
			
			//create commands and add them
			detailsCommand = new Command("Details", Command.OK, 1);			
			openCommand = new Command("Open", Command.BACK, 1);
			deleteCommand = new Command("Delete", Command.OK, 1);
			replyCommand = new Command("Reply", Command.OK, 1);
			backCommand = new Command("Back", Command.OK, 1);
			mainMenuCommand = new Command("MainMenu", Command.OK, 1);
			forwardCommand = new Command("Forward", Command.OK, 1);
			
			addCommand(replyCommand);
			addCommand(forwardCommand);
			addCommand(detailsCommand);
			addCommand(deleteCommand);
			addCommand(backCommand);
			addCommand(mainMenuCommand);
			addCommand(openCommand);
			
			setCommandListener(new MessageListCommands());
		} else {
			throw new Exception("No saved messages.");
		}

}
	

	/**
	 * Returns vector containing headers of all messages
	 */
	private static Vector loadSavedMessages() {
		//check if messages are available
		return MessageStore.listMessageKeys();
	}

	
	/**
	 * Returns vector containing all flagged message keys
	 */
	private static Vector loadFlaggedKeys() {
		return AutoFetchedStore.getAutoFetchedHeaders();
	}
	

	/**
	 * Formats message header to be displayed in the list
	 */
	private static String formatMessageHeader(String header) {
		// For example, "abc 2 xyz" becomes "abc PICTURE xyz".
		String formattedHeader = header;
		
		try {
			// If the second space is missing, the type is not a number, or the type is outside 0
			// to 4, the header is returned unchanged.
			int i = header.indexOf(" ");
			int j = header.indexOf(" ", i+1);
			int type = Integer.parseInt(header.substring(i+1, j));
			
			if (type == 0) {
				formattedHeader = header.substring(0,i).trim() + " TEXT " + header.substring(j+1).trim();
			} else if (type == 1) {
				formattedHeader = header.substring(0,i).trim() + " VOICE " + header.substring(j+1).trim();
			} else if (type == 2) {
				formattedHeader =  header.substring(0,i).trim() + " PICTURE " + header.substring(j+1).trim();			
			} else if (type == 3) {				
				formattedHeader = header.substring(0,i).trim() + " VIDEO " + header.substring(j+1).trim();					
			} else if (type == 4) {				
				formattedHeader = header.substring(0,i).trim() + " MM " + header.substring(j+1).trim();					
			}
		} catch (Exception e) {
			//do nothing
		}
		
		return formattedHeader;
	}

}
