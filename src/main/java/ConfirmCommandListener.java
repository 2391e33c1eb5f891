/*
 * Answers a yes/no prompt. "Yes" sets the networker's next fetch time to -1 and opens the
 * reconcile form. Any other label returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ConfirmCommandListener implements CommandListener {

	public final void commandAction(Command c, Displayable d) {
		String lbl = c.getLabel();
		IMMidlet mid;
		if (lbl.equals("Yes")) {
			Networker.setNextFetchTime(-1L);
			mid = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			mid.setScreen(new ReconcileForm());
		} else {
			mid = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			mid.setScreen(new MainMenuList());
		}
	}
}
