import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Compose Message Commands Listener
 *
 */
public final class ComposeCommandListener  implements CommandListener {
	
	 /**
	  * Commands are told apart by label prefix, so a label change moves a command to another
	  * branch. The displayable is always cast to ComposeMessageBox.
	  */
	 public final void commandAction(Command command, Displayable statusForm) {
		String commandName = command.getLabel();
		ComposeMessageBox messageForm = (ComposeMessageBox)statusForm;
	
		IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
		if (commandName.startsWith("Send")) {
			byte[] bytes = messageForm.getMessageBytes();
			
			if (bytes != null && bytes.length != 0){
				//queue message for delivery
				String to = (String)ObjectRegistry.get("TO");

				// Messages queued from this screen are always saved with type 0.
				int type = 0;
				OutboxStore.saveOutboxMessage(type, bytes, to);	
				// TO and TYPE are cleared only after the message is queued, so the next compose
				// starts without a recipient.
				ObjectRegistry.remove("TYPE");
				ObjectRegistry.remove("TO");
			
				//display alert on screen
				Alert alert = new Alert("", "Message submitted for delivery.", null, AlertType.CONFIRMATION);
				alert.setTimeout(Alert.FOREVER);
				midlet.showAlert(alert);

				//return to main menu
				midlet.setScreen(new MainMenuList());
			} else {
				//display alert on screen
				Alert alert = new Alert("Error", "Please type text message and then press Send.", null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				midlet.showAlert(alert);
				// With empty input the compose box stays on screen, and TO and TYPE stay in the
				// registry.
				return;
			}
		} else if (commandName.startsWith("Add")) {
			//save part and display msg parts
			byte[] bytes = messageForm.getMessageBytes();
			
			if (bytes != null && bytes.length != 0){
				//save part and display msg parts

				MessagePart part = new MessagePart(0, bytes);

				int partIndex = MmStore.saveMessagePart(part);

				// An index of -1 is taken as a failed save, and the part list in the registry is
				// left unchanged.
				if (partIndex == -1) {
					midlet.setScreen(new DelayedScreen("", "Unexpected error saving message part. Please check Log and report error to msgservice.example", 2000, new ComposeMessageForm()));
				} else {
					//store this part index to pass to msg display box
					Vector mmMsgParts = null;
					// The part index list is created on the first successful Add and grows by one
					// on each later one. It stays in the registry across screens.
					if (ObjectRegistry.get("MM_MSG_PARTS") != null) {
						mmMsgParts = (Vector)ObjectRegistry.get("MM_MSG_PARTS");
					} else {
						mmMsgParts = new Vector();
					}

					mmMsgParts.addElement(new Integer(partIndex));
					ObjectRegistry.put("MM_MSG_PARTS", mmMsgParts);

					midlet.setScreen(new ComposeMessageForm());
				}
			} else {
				//display alert on screen
				Alert alert = new Alert("Error", "Please type text message and then press Add.", null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				midlet.showAlert(alert);
				return;
			}
		} else if (commandName.startsWith("Cancel")) {
			// In add mode Cancel drops only the current part, so TO, TYPE and the saved parts are
			// kept.
			if (messageForm.isAddMode) {
				midlet.setScreen(new ComposeMessageForm());
			} else {
				//remove any data from object registry
				ObjectRegistry.remove("TYPE");
				ObjectRegistry.remove("TO");
				
				//return to Msg Type select list
				try {
					// If building ComposeMenu throws, the main menu is shown instead.
					midlet.setScreen(new ComposeMenu());					
				} catch (Exception e) {
					midlet.setScreen(new MainMenuList());
				}
			}				
		} else if (commandName.startsWith("MainMenu")) {
			//return to main menu
			midlet.setScreen(new MainMenuList());
		}
	}
}
