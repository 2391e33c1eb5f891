/*
 * Shows a message through MessageForm, passing true as its fourth argument, and adds a Save
 * command handled by SaveMessageScreen.
 */
import javax.microedition.lcdui.Command;

public final class SaveSongForm extends MessageForm {

    private Command saveCommand = null;

    public SaveSongForm(String header, byte[] content, int type) {
	super(header, content, type, true);
	// Save command
	saveCommand = new Command("Save", Command.BACK, 1);
	addCommand(saveCommand);

	setCommandListener(new SaveMessageScreen());
    }

}

//End of file
