import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The CommandListener for SearchForm
 *
 *
 * @see SearchForm2
 */
public final class SearchFormListener implements CommandListener 
{
	/**
	 * Creates a new instance of SearchFormListener
	 */
	public SearchFormListener() 
	{
	}

	/**
	 * Handles commands on the SearchForm2.
	 * The following action for commands are handled:
	 * <ul>
	 * <li>Search: Search for the entered mobile No.</li>
	 * <li>Main Menu: Show the main menu</li>
	 * </ul>
	 *
	 */
	public final void commandAction(Command c, Displayable d)
	{
		String cmd = c.getLabel();
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		if(cmd.equals("Search"))
		{
			SearchForm2 sf = (SearchForm2) d;
			String number = sf.getMobileNumber();
			// Only a leading "+" is checked; the remaining digits are not validated here.
			if(!number.startsWith("+"))
			{
				Alert a = new Alert("", "Please enter the Mobile No in International format. Ex: +910000000000.", null, AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				midlet.showAlert(a);
				return;
			}
			midlet.setScreen(new SearchForm(number));
			return;
		}
		else if(cmd.equals("Main Menu"))
		{
			// Commands with any other label are ignored and the current screen stays.
			midlet.setScreen(new MainMenuList());
			return;
		}
	}
}
