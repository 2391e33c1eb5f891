import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Commands of WalkieTalkieMenu: Select keeps the talkie type (1 Talking Talkie, 2 Video
 * Talkie) and asks for the callees.
 */
public final class WtTypeListener implements CommandListener {
	public final void commandAction(Command c, Displayable d) {
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		if (c.getLabel().equals("Select")) {
			// The type is the list index + 1, so the menu order must stay Talking Talkie, then
			// Video Talkie.
			ObjectRegistry.put("WT_TYPE", new Integer(((List) d).getSelectedIndex() + 1));
			ObjectRegistry.put("TYPE", new Integer(5));
			midlet.setScreen(new ComposeForm(true));
		} else if (c.getLabel().equals("Main Menu")) {
			midlet.setScreen(new MainMenuList());
		}
	}
}
