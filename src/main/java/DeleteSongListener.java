import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Commands of a saved multimedia message (SongListForm): Delete removes the message
 * and its MMMSG parts; every other command goes to MenuCommandListener.
 */
public final class DeleteSongListener extends MenuCommandListener {

	public final void commandAction(Command c, Displayable d) {
		if (!c.getLabel().equals("Delete")) {
			super.commandAction(c, d);
			return;
		}
		IMMidlet mid = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		String header = ((MultimediaMessageForm) d).messageTitle;
		// With no body no parts are deleted, but the message itself is still removed below.
		byte[] body = MessageStore.getMessageBody(header);
		if (body != null) {
			// The body lists the MMMSG part numbers separated by spaces, e.g. "3 7 12". The added
			// space lets the last number end at a space too.
			String partNums = new String(body).trim() + " ";
			for (int index = 0; index < partNums.length() - 1; index = partNums.indexOf(" ", index) + 1) {
				MmStore.deletePart(Integer.parseInt(partNums.substring(index, partNums.indexOf(" ", index)).trim()));
			}
		}
		MessageStore.deleteMessage(header);
		try {
			mid.setScreen(new SavedMessagesList());
		} catch (Exception e) {
			mid.setScreen(new DelayedScreen("", e.getMessage(), 2000, new InboxList()));
		}
	}
}
