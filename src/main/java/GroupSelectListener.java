/*
 * Handles the country list: Select opens ContestList2 for the chosen country, or for an entry
 * starting with "*" opens ContestList3 with "*" as both arguments, and Back returns to the main
 * menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class GroupSelectListener implements CommandListener {

	public final void commandAction(Command command, Displayable disp) {

		final String cmdName = command.getLabel();
		final IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");

		if (cmdName.equals("Select")) {

			ContestList cl = (ContestList) disp;

			String selectedCountry = cl.getString(cl.getSelectedIndex());
			if (selectedCountry.startsWith("*")) {
				midlet.setScreen(
					new ContestList3("*", "*", null));
			} else {
				midlet.setScreen(
					new ContestList2(selectedCountry));
			}

		} else if (cmdName.equals("Back")) {

			midlet.setScreen(new MainMenuList());

		}
	}
}
