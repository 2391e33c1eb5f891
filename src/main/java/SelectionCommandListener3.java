/*
 * Handles the third level of the directory browse. "Select" opens the entry list for the form's
 * country and city plus the selected type, "Back" returns to the second-level list for the same
 * country and city, and "Main Menu" opens the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class SelectionCommandListener3 implements CommandListener {
	
	public final void commandAction(Command c, Displayable d) {
		String lbl = c.getLabel();
		IMMidlet mid = (IMMidlet)ObjectRegistry.get("IMMIDLET");
		
		if(lbl.equals("Select")) {

			YellowPagesList3 ypl = (YellowPagesList3)d;
			String country = ypl.countryCode;
			String city = ypl.cityCode;
			// The type is the text of the highlighted item.
			String type = ypl.getString(ypl.getSelectedIndex());

			// The fourth argument is null here, whereas ContactCommandListener passes an entry ID
			// in this position.
			mid.setScreen(new YellowPagesList(country, city, type, null));
		} else if(lbl.equals("Back")) {
			YellowPagesList3 form = (YellowPagesList3)d;
			String country = form.countryCode;
			String city = form.cityCode;
			mid.setScreen(new YellowPagesList2(country, city));
		} else if(lbl.equals("Main Menu")) {
			mid.setScreen(new MainMenuList());
		}

	}
}
