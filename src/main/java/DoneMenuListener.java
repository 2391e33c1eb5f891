import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/*
 * This is the DONE/MAIN_MENU Handler
 */

public final class DoneMenuListener implements CommandListener
{	
	public final void commandAction(	Command				c,	// Command in question
													Displayable		d		// Screen where command was issued
												 ){
		String commandLabel = c.getLabel();
		// The midlet is looked up by key in ObjectRegistry, so it must have been registered as
		// "IMMIDLET" before any command fires.
		IMMidlet m = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		
		if (commandLabel.equals("Done")) {
			List l = (List) d;
	  	
	  	// Get string from List
	  	int sel = l.getSelectedIndex();
	  	// The selected service label is stored as the new service state as it stands, without
	  	// mapping.
	  	String mSel = l.getString(sel);
	  	
	  	// Update record
	  	SettingsStore ss = new SettingsStore();
	  	ss.setServiceState(mSel);
  	
			// Back to the settings
	  	m.setScreen(new SettingsList());
		}
		else if (commandLabel.equals("Main Menu")) {
			m.setScreen(new MainMenuList());
		}
	}
}
