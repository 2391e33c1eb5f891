import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class MessageComposerCommandListener implements CommandListener {

    public void commandAction(Command cmd, Displayable disp) {
	String cmdLabel = cmd.getLabel();

	// Get a reference to ImMidlet
        IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
	// Labels are matched exactly; an unmatched label does nothing.
	if (cmdLabel.equals("Add Text")) {
	    midlet.setScreen(new ComposeMessageBox(true));

	} else if (cmdLabel.equals("Add Voice")){
	    // Display voice recorder
	    midlet.setScreen(new VoiceRecordForm(true));

	} else if (cmdLabel.equals("Add Picture")) {
	    // Display picture capture
	    midlet.setScreen(new VideoCaptureForm(true));

	} else if (cmdLabel.equals("Add Video")) {
	    // Display video recorder
	    midlet.setScreen(new VideoRecordForm(true));

	} else if (cmdLabel.equals("Back")) {
	    // Display create message box
	    midlet.setScreen(new ComposeForm());

	} else if (cmdLabel.equals("Send")) {
	    // Check if there are MM Parts
	    if(ObjectRegistry.get("MM_MSG_PARTS")!=null){
		// Reaching here means parts exist; with no registered parts Send leaves the screen
		// unchanged.
		Vector msgParts = (Vector)ObjectRegistry.get("MM_MSG_PARTS");
		// Construct the MMS body
		String separator = " ";
		
		StringBuffer mmsBodyBuffer = new StringBuffer();
		// The body is the part ids joined by single spaces, e.g. parts 12, 15 and 20 give "12 15
		// 20"; trim drops the trailing space.
		for (int i = 0; i < msgParts.size(); i++) {
		    int msgPartId = ((Integer) msgParts.elementAt(i)).intValue();
		    mmsBodyBuffer.append(msgPartId);
		    mmsBodyBuffer.append(separator);

		}
		String body = mmsBodyBuffer.toString().trim();
		LogStore.logMessage("Sending MM Message: Parts: " + body);
		String recipient = (String) ObjectRegistry.get("TO");
		// Save in Outbox
		OutboxStore.saveOutboxMessage(4, body.getBytes(), recipient);
		// Remove unwanted attributes
		ObjectRegistry.remove("TYPE");
		// TO is removed only after the recipient has been stored with the outbox entry.
		ObjectRegistry.remove("TO");
		// Display confirmation
		Alert alert = new Alert("", "Message submitted for delivery.",
				    null, AlertType.CONFIRMATION);
		alert.setTimeout(Alert.FOREVER);
		midlet.showAlert(alert);
		// Set main menu screen
		midlet.setScreen(new MainMenuList());
		// Destroy MmsParts in ObjectRegistry
		ObjectRegistry.remove("MM_MSG_PARTS");
	    }
	
	} else if (cmdLabel.equals("Edit")) {
	    // Display Message Parts
	    midlet.setScreen(new MessagePartsList());

	} else if (cmdLabel.equals("Cancel")) {
	    // Delete the created message parts
	    if(ObjectRegistry.get("MM_MSG_PARTS")!=null){
		// Get the MM Parts
		Vector mmsParts = (Vector)ObjectRegistry.get("MM_MSG_PARTS");
		// Now iterate and delete parts
		for(int i=0; i<mmsParts.size(); i++){
		    // Cancel and Main Menu delete every stored part by id before dropping the list; Send
		    // keeps the parts because the outbox body refers to them by id.
		    int msgPartId = ((Integer) mmsParts.elementAt(i)).intValue();
		    MmStore.deletePart(msgPartId);
		}
		// Destroy MmsParts in ObjectRegistry
		ObjectRegistry.remove("MM_MSG_PARTS");
	    }

	    // Now display compose form
	    midlet.setScreen(new ComposeForm());

	} else if (cmdLabel.equals("Main Menu")) {
	    // Delete the created message parts
	    if(ObjectRegistry.get("MM_MSG_PARTS")!=null){
		// Get the MM Parts
		Vector mmsParts = (Vector)ObjectRegistry.get("MM_MSG_PARTS");
		// Now iterate and delete parts
		for(int i=0; i<mmsParts.size(); i++){
		    // Same cleanup as Cancel; only the next screen differs.
		    int msgPartId = ((Integer) mmsParts.elementAt(i)).intValue();
		    MmStore.deletePart(msgPartId);
		}
		// Destroy MmsParts in ObjectRegistry
		ObjectRegistry.remove("MM_MSG_PARTS");
	    }

	    // Now display main menu
	    midlet.setScreen(new MainMenuList());

	}
    }
}
