/*
 * Handles the commands of a two-option enable/disable list and stores the choice through
 * SettingsStore before returning to the settings list. Labels are matched by prefix: Done saves,
 * Cancel discards, and MainMenu goes to the main menu. Any other label does nothing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class EncryptionListCommandListener implements CommandListener {

    public EncryptionListCommandListener() {
    }

    public void commandAction(Command cmd, Displayable disp) {
	List list = null;
	String cmdStr = cmd.getLabel();
	// Get a reference to ImMidlet
	IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

	if (cmdStr.startsWith("Done")) {
	    list = (List) disp;
	    String optionStr = list.getString(list.getSelectedIndex());
	    boolean status = true;
	    // Any selected option not starting with Disable counts as enabled, so the stored value is
	    // always the string true or false.
	    if (optionStr.startsWith("Disable")) {
		status = false;
	    }

	    // Save in store
	    SettingsStore ss = new SettingsStore();
	    // The same listener also serves a compression form. Only that screen type saves the
	    // compression setting; every other list saves the encryption preference.
	    if (disp instanceof CompressionForm) {
		ss.saveCompressionSetting(String.valueOf(status));
	    } else {
		ss.saveEncryptionPreference(String.valueOf(status));
	    }

	    midlet.setScreen(new SettingsList());
	    return;


	} else if (cmdStr.startsWith("Cancel")) {
	    midlet.setScreen(new SettingsList());
	    return;

	} else if (cmdStr.startsWith("MainMenu")) {
	    midlet.setScreen(new MainMenuList());
	    return;

	} 
    }

}
