/*
 * Shows a fixed three-item implicit list ("Users", "ADs", "Groups"). Its "Select", "Back" and
 * "MainMenu" commands are handled by SelectNavListener, which reads the labels.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class MessageFilterList extends List {

	/**
	 * "Select" uses type BACK and "Back" uses OK. Only the labels matter to the listener.
	 */
	private Command selectCommand = new Command("Select", Command.BACK, 1);
	private Command backCommand = new Command("Back", Command.OK, 1);
	private Command mainMenuCommand = new Command("MainMenu", Command.OK, 1);

	public MessageFilterList() {
		super("Message Filter", List.IMPLICIT, new String[] { "Users", "ADs",
				"Groups" }, null);

		addCommand(selectCommand);
		addCommand(backCommand);
		addCommand(mainMenuCommand);
		setCommandListener(new SelectNavListener());
	}

}
