/*
 * Acts on the commands of a MessageForm by label: it plays the media, prepares a reply or a
 * forward through ObjectRegistry, or leaves for a message list or the main menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MessageCommandListener implements CommandListener {
    public void commandAction(Command command, Displayable displayable)
    {
    	// identify the command
    	String label = command.getLabel();
        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

        if (label.equals("Play")) {
        	MessageForm form= (MessageForm) displayable;
        	byte[] data=form.data;
    		int type=form.type;
    		//Starting the media player thread
    		new MediaPlayerThread(data,type,form).start();
        } else if (label.equals("Reply")) {
        	MessageForm form= (MessageForm) displayable;
        	String header=form.header;
        	// The sender is the header text up to the first space, so "Ann sent a note" gives
        	// "Ann"; a header with no space throws StringIndexOutOfBoundsException.
        	String from= header.substring(0,header.indexOf(" "));       	
	
	        // save the recipient in the object registry
			String address= ContactStore.findUserName(from);
	        // Stored as name<address>, the same shape ContactLoader parses from its property.
	        ObjectRegistry.put("TO",(from+"<"+address+">"));
	        // change the display to the compose menu
	        try {
	        	midlet.setScreen(new ComposeMenu());
			} catch (Exception e) {
				Alert alert = new Alert("Error",e.getMessage(),null,AlertType.ERROR);
		        alert.setTimeout(Alert.FOREVER);
		        midlet.showAlert(alert);
			}
		} else if (label.equals("Forward")) {
			//forwarding MSG
			MessageForm form= (MessageForm) displayable;
	        byte[] data= form.data;
			int type= form.type;
			
			//Saving messages for later use
			ObjectRegistry.put("MSG_DATA",data);
			ObjectRegistry.put("TYPE",new Integer(type));
			
			//Changing to the compose form
			midlet.setScreen(new ComposeForm());
			
		} else if (label.equals("Back")) {
			                    MessageForm form = (MessageForm) displayable;
		// If building the list screen throws, the inbox list is shown instead.
		if (form.fromInbox) {
			try {
				midlet.setScreen(new NewMessagesList());
			} catch (Exception e) {
				midlet.setScreen(new InboxList());
			}
		} else {
			try {
				midlet.setScreen(new SavedMessagesList());
			} catch (Exception e) {
				midlet.setScreen(new InboxList());
			}
		}
        } else if (label.equals("MainMenu")) {
			midlet.setScreen(new MainMenuList());
		}
    }
}
