/*
 * Handles the message menu by matching label prefixes. MainMenu opens the main menu. Open reads
 * the text of the chosen list entry: an entry starting with "New" opens the new-messages list and
 * one starting with "Saved" opens the saved-messages list. If either screen's constructor throws,
 * the error is shown in an alert and the screen stays as it is. Other entries and other labels do
 * nothing.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class MainMenuCommandListener3 implements CommandListener {
	public final void commandAction(Command command, Displayable form) {
		String label = command.getLabel();
		
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		
		if(label.startsWith("MainMenu")) {
			midlet.setScreen(new MainMenuList());
			return;
		} else if(label.startsWith("Open")) {
			// The displayable is assumed to be a List, since the Open command reads its chosen
			// entry.
			int selected = ((List) form).getSelectedIndex();
			String selectedItem = ((List) form).getString(selected);
			
			if(selectedItem.startsWith("New")) {
				try {
					midlet.setScreen(new NewMessagesList());		
				} catch (Exception e){
					Alert alert = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
					alert.setTimeout(Alert.FOREVER);
					midlet.showAlert(alert);					
				}
			} else if(selectedItem.startsWith("Saved")) {
				try {
					midlet.setScreen(new SavedMessagesList());		
				} catch (Exception e){
					Alert alert = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
					alert.setTimeout(Alert.FOREVER);
					midlet.showAlert(alert);					
				}
			} 
			return;
		}
	}

}
