/*
 * Presents an exclusive choice between the two walkie-talkie modes, "Talking Talkie" at index 0
 * and "Video Talkie" at index 1. Its Select and Main Menu commands go to a WtTypeListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class WalkieTalkieMenu extends List {

	private Command selectCommand;
	private Command mainMenuCommand;
	
	public WalkieTalkieMenu() {
		super("Walkie Talkie", List.EXCLUSIVE, new String[]{"Talking Talkie", "Video Talkie"}, null);
		 selectCommand = new Command("Select", Command.BACK, 0);
		 mainMenuCommand = new Command("Main Menu", Command.OK, 0);
		addCommand(selectCommand);
		addCommand(mainMenuCommand);
		setCommandListener(new WtTypeListener());
	}

	
	
}
