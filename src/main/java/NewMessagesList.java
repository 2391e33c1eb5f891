/*
 * Lists new message headers from NewMessageStore, rewriting each header's numeric type into a
 * word. It offers Details, Fetch, Ignore, Ignore All, Back and MainMenu, all handled by
 * MessageActionListener. The constructor throws when there are no headers, so a caller must catch
 * the exception and show its message instead of this screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/*
 * Show the offered messages to the user
 */

public final class NewMessagesList extends List {	
	// Menu Command
	private 	Command 	detailsCommand,				// menu commands
										fetchCommand,
										ignoreCommand,
										ignoreAllCommand,
										backCommand,
										mainMenuCommand;

	public NewMessagesList() throws Exception {
		super("New Messages", Choice.IMPLICIT);
		
		// Read the new message headers
    Vector msgList = loadMessages();

    // A null or empty result stops construction before any entry or command is added; the
    // exception text is written for the user.
    if (msgList == null || msgList.size() < 1) {
    	throw new Exception("Sorry: No new messages. Try later.");
    }

		for (int i=0;i<msgList.size();i++) {
			String msgStr = (String) msgList.elementAt(i);
			super.append(formatLine(msgStr),null);
		}

		// All commands share priority 1, and Fetch is the only BACK type. The device uses type and
		// priority to decide where each command appears.
		detailsCommand = new Command("Details", Command.OK, 1);
		fetchCommand = new Command("Fetch", Command.BACK, 1);
		ignoreCommand = new Command("Ignore", Command.OK, 1);
		ignoreAllCommand = new Command("Ignore All", Command.OK, 1);
		backCommand = new Command("Back", Command.OK, 1);
		mainMenuCommand = new Command("MainMenu", Command.OK, 1);

  	this.addCommand(detailsCommand);
  	this.addCommand(fetchCommand);
  	this.addCommand(ignoreCommand);
  	this.addCommand(ignoreAllCommand);
  	this.addCommand(backCommand);	
		this.addCommand(mainMenuCommand);

		this.setCommandListener(new MessageActionListener());
	}
	
  /* 
   * Load the new message headers from the store
   * and return them in a Vector of String
   */

	private static Vector loadMessages() {

		return NewMessageStore.getNewMessageHeaders();
	}

	/**
	 * Splits the header at its first two spaces: the first token, the type number, then the rest.
	 * For example, "bob 2 hello there" becomes "bob PICTURE hello there".
	 */
	private static String formatLine	(	String 					header
									) {
		// Header format: <first token> <type number> <rest>
		// The type number is replaced by its label

		String msgStr = header;
		
		try
		{
			int pos1 = header.indexOf(" ");
			int pos2 = header.indexOf(" ",pos1+1);
			
			// A header with fewer than two spaces, or a non-numeric type, throws here, and the
			// catch returns the header unchanged. Type numbers outside 0 to 4 also leave it
			// unchanged.
			int type = Integer.parseInt(header.substring(pos1+1, pos2));
			
			if (type == 0) {
				msgStr = header.substring(0,pos1).trim()+" TEXT "+header.substring(pos2+1).trim();
			}
			else if (type == 1) {
				msgStr = header.substring(0,pos1).trim()+" VOICE "+header.substring(pos2+1).trim();
			}
			else if (type == 2) {
				msgStr = header.substring(0,pos1).trim()+" PICTURE "+header.substring(pos2+1).trim();
			}
			else if (type == 3) {
				msgStr = header.substring(0,pos1).trim()+" VIDEO "+header.substring(pos2+1).trim();
			}
			else if (type == 4) {
				msgStr = header.substring(0,pos1).trim()+" MM "+header.substring(pos2+1).trim();
			}
		}
		catch (Exception e){
			return msgStr;
		}
		return msgStr;
	}
}
