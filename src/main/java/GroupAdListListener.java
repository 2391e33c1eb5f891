/*
 * Handles commands from the ad category list. Select opens AdCategoryList3 for a global entry or
 * AdCategoryList2 for a named category. Back returns to the screen named by the GROUPAD_NAV_FROM
 * registry entry, and Main Menu opens the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class GroupAdListListener implements CommandListener
{
	public final void commandAction(	Command				c,	// Command in question
												Displayable		d		// Screen where command was issued
											 ){
		String commandLabel = c.getLabel();
		IMMidlet m = (IMMidlet) ObjectRegistry.get("IMMIDLET");

		if (commandLabel.equals("Select")) {
			AdCategoryList l = (AdCategoryList) d;

			// Create form [ Sub Menu Here ]
	  	String mSel = l.getString(l.getSelectedIndex());
	  	// Any entry beginning with an asterisk collapses to a bare "*", which is then passed as
	  	// both arguments of AdCategoryList3.
	  	if (mSel.startsWith("*"))
	  		mSel = "*";

	  	if (mSel.equals("*"))
	  		m.setScreen(new AdCategoryList3(mSel,mSel));
	  	else
	  		m.setScreen(new AdCategoryList2(mSel));
		}
		else if (commandLabel.equals("Back")) {
			// Back does nothing when the registry entry holds neither "TO" nor "MSGFILTER".
			if (ObjectRegistry.get("GROUPAD_NAV_FROM").equals("TO"))
				m.setScreen(new ComposeForm());
			else if (ObjectRegistry.get("GROUPAD_NAV_FROM").equals("MSGFILTER"))
				m.setScreen(new MessageFilterList());
		}
		else if (commandLabel.equals("Main Menu")) {
			MainMenuList menu = new MainMenuList();
			m.setScreen(menu);
		}
	}
}
