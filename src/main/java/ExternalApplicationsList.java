/*
 * Lists stored external application names. Add, Done and MainMenu are always present, while Delete
 * and Change Password are added only when at least one name exists. ChannelsCommandListener
 * handles all of them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class ExternalApplicationsList extends List {

	private Command addCommand          = new Command("Add", Command.OK, 1);
	private Command deleteCommand;
	private Command changePasswordCommand;
	private Command doneCommand;
	
	private Command mainMenuCommand;

	public ExternalApplicationsList() {
		super("External Applications", List.IMPLICIT);
		addCommand(addCommand);
		Vector appList = loadApps();
		// A null or empty store result leaves deleteCommand and changePasswordCommand null and the
		// list empty.
		if ((appList != null) && (appList.size() > 0)) {
			for (int i = 0; i < appList.size(); i++) {
				append((String) appList.elementAt(i), null);
			}
			deleteCommand = new Command("Delete", Command.OK, 1);
			changePasswordCommand = new Command("Change Password",Command.OK, 1);
			addCommand(deleteCommand);
			addCommand(changePasswordCommand);
		}
		
		doneCommand = new Command("Done", Command.OK, 1);
		mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
		addCommand(doneCommand);
		addCommand(mainMenuCommand);
		setCommandListener(new ChannelsCommandListener());
	}

	private static Vector loadApps() {
		return ExternalAppStore.listAppNames();
	}
}
