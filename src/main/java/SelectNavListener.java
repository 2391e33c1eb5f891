/*
 * Handles the message filter menu. Select opens the users, ad category or groups list depending on
 * the prefix of the chosen entry. Back opens the settings list and MainMenu the main menu. Before
 * opening ads or groups it stores MSGFILTER under GROUPAD_NAV_FROM, so those lists' Back leads to
 * MessageFilterList.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class SelectNavListener implements CommandListener
{	
	public final void commandAction(	Command				c,	// Command in question
												Displayable		d		// Screen where command was issued
											 ){
		String commandLabel = c.getLabel();
		IMMidlet m = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		
		// Labels are matched by prefix, so any command whose label begins with "Select" lands
		// here.
		if (commandLabel.startsWith("Select")) {
			List l = (List) d;
	  	
	  	String mSel = l.getString(l.getSelectedIndex());
	  	
	  	if (mSel.startsWith("Users")) {
		  	m.setScreen(new UsersFilterList());
		  	return;
	  	}
	  	if (mSel.startsWith("ADs")) {
	  		// An exception while building the list is shown as an alert that stays until
	  		// dismissed, and the current screen remains.
	  		try {
	  			ObjectRegistry.put("GROUPAD_NAV_FROM", "MSGFILTER");
	  			m.setScreen(new AdCategoryList());
	  		}
	  		catch (Exception e) {
	  			Alert al = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
	  			al.setTimeout(Alert.FOREVER);
	  			m.showAlert(al);
	  			return;
	  		}
	  	}
	  	if (mSel.startsWith("Groups")) {
	  		try {
	  			ObjectRegistry.put("GROUPAD_NAV_FROM", "MSGFILTER");
	  			m.setScreen(new GroupsList());
	  		}
	  		catch (Exception e) {
	  			Alert al = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
	  			al.setTimeout(Alert.FOREVER);
	  			m.showAlert(al);
	  			return;
	  		}
	  	}
		}
		// These checks are not in an else branch; after a Select that matched no prefix, control
		// reaches them harmlessly, since a "Select" label cannot also start with "Back" or
		// "MainMenu".
		if (commandLabel.startsWith("Back")) {
			m.setScreen(new SettingsList());
			return;
		}
		if (commandLabel.startsWith("MainMenu")) {
			m.setScreen(new MainMenuList());
			return;
		}
	}
}
