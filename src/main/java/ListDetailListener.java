/*
 * Handles commands from YellowPagesList. Select opens YellowPageForm for the chosen entry, Back
 * rebuilds YellowPagesList3 from the country, city and type held by the list, and Main Menu opens
 * the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ListDetailListener implements CommandListener
{	
	public final void commandAction(	Command				c,	// Command in question
												Displayable		d		// Screen where command was issued
											 ){
		String commandLabel = c.getLabel();
		IMMidlet m = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		
		if (commandLabel.equals("Select")) {
			YellowPagesList l = (YellowPagesList) d;
	  	
	  	// Get string from List
	  	int pos = l.getSelectedIndex();
	  	String mSel = l.getString(pos);

			// The id sits between < and >
			String entryId = mSel.substring(mSel.indexOf("<")+1,mSel.indexOf(">"));

			// The id is the text between the first "<" and the first ">". For example, "Cafe <42>"
			// gives "42". An entry without a ">" makes substring throw.
			m.setScreen(new YellowPageForm(entryId));
		}
		else if (commandLabel.equals("Back")) {
			YellowPagesList p = (YellowPagesList) d;
		  m.setScreen(new YellowPagesList3(p.country, p.city, p.type));
		}
		else if (commandLabel.equals("Main Menu")) {
			m.setScreen(new MainMenuList());
		}
	}
}
