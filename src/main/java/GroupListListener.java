/*
 * Handles commands from GroupsList. Select opens GroupListForm for a global entry or GroupList for
 * a named country. Back uses the same GROUPAD_NAV_FROM registry entry as the ad list to pick
 * between the compose form and the message filter list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class GroupListListener implements CommandListener
{
	public final void commandAction(	Command				c,	// Command in question
												Displayable		d		// Screen wher command was issued
											 ){
		String commandLabel = c.getLabel();
		IMMidlet m = (IMMidlet) ObjectRegistry.get("IMMIDLET");

		if (commandLabel.equals("Select")) {
			GroupsList l = (GroupsList) d;

			// Create form [ Sub Menu Here ]
	  	String mSel = l.getString(l.getSelectedIndex());
	  	// An entry such as "* [Global]" starts with an asterisk, so it becomes "*" and goes to
	  	// GroupListForm as both arguments.
	  	if (mSel.startsWith("*"))
	  		mSel = "*";

	  	if (mSel.equals("*"))
	  		m.setScreen(new GroupListForm(mSel,mSel));
	  	else
	  		m.setScreen(new GroupList(mSel));
		}
		else if (commandLabel.equals("Back")) {
			// When the entry is neither "TO" nor "MSGFILTER", Back leaves the current screen
			// showing.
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
