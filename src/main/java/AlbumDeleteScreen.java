/*
 * Handles the Delete command of a DeleteItemForm. If the form's header is set, it is removed
 * through MessageStore, and then a new SavedMessagesList becomes the screen. Every other command
 * label is passed to the inherited MessageCommandListener handler.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

// midlet command listener
public final class AlbumDeleteScreen extends MessageCommandListener {

    public final void commandAction(Command c, Displayable d) {                              

        String command = c.getLabel();        
        IMMidlet midlet = (IMMidlet)(ObjectRegistry.get("IMMIDLET"));

        if (command.equals("Delete")) {

            DeleteItemForm form = (DeleteItemForm)d;
            
        	if (form.header != null) {
        		
        		// delete message from persistent store
                MessageStore.deleteMessage(form.header);                
        	}
            
            try {
                midlet.setScreen(new SavedMessagesList());
            }
            
            catch (Exception e) {
                // If building SavedMessagesList throws, a new InboxList is shown instead, so a
                // delete always ends on a list screen.
                midlet.setScreen(new InboxList());
            }
            
        }
            
        else {
            super.commandAction(c, d);
        }
        

    }

}
