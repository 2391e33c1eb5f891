/*
 * Builds the Songs menu, an implicit list with Download and My Album, plus Select and Main Menu
 * commands handled by a DownloadMenuListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class SongsMenu extends List {

	private Command selectCommand = new Command("Select", Command.BACK, 0);
	private Command mainMenuCommand = new Command("Main Menu", Command.OK, 0);

	public SongsMenu() {
		super("Songs", List.IMPLICIT, 
			new String[] {
				"Download", "My Album" 
			},
			null);

		addCommand(selectCommand);
		addCommand(mainMenuCommand);

		setCommandListener(
			new DownloadMenuListener());
	}
}
