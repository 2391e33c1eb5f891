import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Commands of ContestList2. Select opens ContestList3 for the list's country and the chosen entry,
 * and Back returns to ContestList.
 */
public final class SelectionCommandListener implements CommandListener {

	public final void commandAction(Command command, Displayable displayable) {
		/*
		 * Get command label
		 */
		String commandLabel = command.getLabel();
		/*
		 * Get reference to application MIDlet
		 */
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		/*
		 * Check if command label is "Select"
		 */
		if (commandLabel.equals("Select")) {
			/*
			 * Get reference to the contest list form
			 */
			ContestList2 contestList = (ContestList2) displayable;
			/*
			 * Get selected item from the contest list
			 */
			String selectedItem = contestList.getString(contestList.getSelectedIndex());
			/*
			 * Get contest country
			 */
			String country = contestList.country;
			/*
			 * Show the next contest list for the selection
			 */
			midlet.setScreen(new ContestList3(country, selectedItem, null));
		} else if (commandLabel.equals("Back")) {
			/*
			 * Set Contest List Screen as Main Screen
			 */
			midlet.setScreen(new ContestList());
		} else if (commandLabel.equals("Main Menu")) {
			/*
			 * Set Main Menu List Screen as Main Screen
			 */
			midlet.setScreen(new MainMenuList());
		} else {
			// Other labels are ignored.
			return;
		}
	}
}
