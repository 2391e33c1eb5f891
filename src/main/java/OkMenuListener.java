import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/** 
 * OK goes to the users filter list,
 * MainMenu goes to the main menu
 */

public final class OkMenuListener implements CommandListener
{	
	public final void commandAction(	Command				c,	// Command in question
												Displayable		d		// Screen where command was issued
											 ){
		String commandLabel = c.getLabel();
		IMMidlet m = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		
		// Labels are matched by prefix; "MainMenu" has no space here.
		if (commandLabel.startsWith("OK")) {
	  	m.setScreen(new UsersFilterList());
		}
		else if (commandLabel.startsWith("MainMenu")) {
			m.setScreen(new MainMenuList());
		}
	}
}
