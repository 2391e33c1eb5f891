/*
 * An outgoing (incoming=false) multimedia message view at the given part that adds "Delete". It
 * installs DeleteSongListener, which replaces any listener set earlier because a Displayable holds
 * only one.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;

public final class SongListForm extends MultimediaMessageForm {

	private Command deleteCommand = new Command("Delete", Command.BACK, 1);

	public SongListForm(String header, Vector messageParts, int partIndex) {
		super(header, messageParts, false, partIndex);
		addCommand(deleteCommand);
		setCommandListener(new DeleteSongListener());
	}

}
