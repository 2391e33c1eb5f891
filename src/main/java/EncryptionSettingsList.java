/*
 * Builds an exclusive Enable/Disable list, preselected from the stored encryption preference, and
 * attaches Done, Cancel and MainMenu commands that ConfirmCommandListener2 handles.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class EncryptionSettingsList extends List {

    private Command doneCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

    public EncryptionSettingsList() {
	super("Encryption",
	      List.EXCLUSIVE,
	      new String[]{"Enable", "Disable"},
	      null);

	// get the flag
	String flagStr = loadEncryptionFlag();

	// Only the exact string true selects Enable; any other stored value selects Disable.
	if (flagStr.equals("true")) {
	    this.setSelectedIndex(0, true);

	} else {
	    this.setSelectedIndex(1, true);
	}

	// Commands
	doneCommand = new Command("Done", Command.OK, 1);
	cancelCommand = new Command("Cancel", Command.OK, 1);
	mainMenuCommand = new Command("MainMenu", Command.BACK, 1);

	addCommand(doneCommand);
	addCommand(cancelCommand);
	addCommand(mainMenuCommand);

	setCommandListener(new ConfirmCommandListener2());
    }

    /**
     * Reads the preference through a fresh SettingsStore each time the list is built.
     */
    private static String loadEncryptionFlag(){
	// Create SettingsStore
	SettingsStore ss = new SettingsStore();
	return ss.getEncryptionPreference();
    }

}

//End of file
