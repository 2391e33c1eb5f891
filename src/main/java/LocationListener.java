/*
 * Handles the genre list: Select opens AlbumList2 for the list's language and the chosen genre,
 * Back opens SongDownloadList2, and Main Menu opens the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class LocationListener implements CommandListener {

	public final void commandAction(Command command, Displayable disp) {

		final String cmdName = command.getLabel();
		final IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");

		if (cmdName.equals("Select")) {

			AlbumList albums = (AlbumList) disp;
			String language = albums.language;
			String genre = albums.getString(
						albums.getSelectedIndex());
			midlet.setScreen(
				new AlbumList2(language, genre, null));

		} else if (cmdName.equals("Back")) {

			midlet.setScreen(
				new SongDownloadList2());

		} else if (cmdName.equals("Main Menu")) {
			
			midlet.setScreen(new MainMenuList());

		}
	}
}
