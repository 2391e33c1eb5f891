/*
 * Handles commands from a SongDownloadList2: Select treats the highlighted entry as a language and
 * opens its AlbumList, Back returns to SongsMenu and Main Menu to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ListCommandListener implements CommandListener {

	public final void commandAction(Command command, Displayable displayable) {
		String label = command.getLabel();

		// identify the calling object
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		if (label.equals("Select")) {
			// get the selected entry
			SongDownloadList2 list = (SongDownloadList2) displayable;
			// On an empty list getSelectedIndex is -1 and getString throws
			// IndexOutOfBoundsException.
			String language = list.getString(list.getSelectedIndex());
			
			midlet.setScreen(new AlbumList(language));
		} else if (label.equals("Back")) {
			midlet.setScreen(new SongsMenu());
		} else if (label.equals("Main Menu")) {
			midlet.setScreen(new MainMenuList());
		}
	}
}
