/*
 * Saves a multimedia message when Save is chosen: each part of the form is stored through MmStore,
 * the returned ids are joined with spaces, and that id list becomes the body of a MessageStore
 * entry under the form's title. Every other command goes to MenuCommandListener.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class MessageSaveListener extends MenuCommandListener {
    public final void commandAction(Command command, Displayable displayable) {
        String label = command.getLabel();
        IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");

        if(label.equals("Save")) {
            MultimediaMessageForm form = (MultimediaMessageForm)displayable;

            String title = form.messageTitle;
            Vector parts = form.parts;

            StringBuffer buffer = new StringBuffer();

            for(int i=0; i < parts.size(); i++) {
                MessagePart entry = (MessagePart)parts.elementAt(i);
                int messageId = MmStore.saveMessagePart(entry);

                // An id below 1 means a part failed to save; the method stops at the first such
                // part, so parts stored before it stay in MmStore and no message entry is written.
                if(messageId < 1)  { //some error
                    Alert alert = new Alert("", "Error saving MM Message.", null, AlertType.ERROR);
                    alert.setTimeout(Alert.FOREVER);

                    midlet.showAlert(alert);
                    //should break out of the loop
                    return;
                }
                buffer.append(messageId);
                buffer.append(" ");
            }

            // Trim removes the trailing space: ids 4, 7 and 9 are stored as "4 7 9", and an empty
            // parts vector stores an empty string.
            String mmsIds = buffer.toString().trim();
            MessageStore.saveMessage(title, mmsIds.getBytes()); 

            try {
                Alert alert = new Alert("", "Message Saved.", null, AlertType.CONFIRMATION);
                alert.setTimeout(2000);
                midlet.showAlert(alert);
            }
            catch(Exception e) {
                Alert alert = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
                alert.setTimeout(2000);
                midlet.showAlert(alert);
            }
        }
        else {
        	super.commandAction(command, displayable);
        }
    }
}
