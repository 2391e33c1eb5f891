/*
 * Dispatches the commands of a multimedia message view by label. "Next" and "Previous" move
 * through the parts by building a fresh screen at the neighbouring index: SaveListScreen for
 * incoming messages and SongListForm for others. "Reply" and "Forward" place compose data in
 * ObjectRegistry before opening a compose screen. "Back" returns to the message list that matches
 * the direction.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class MenuCommandListener implements CommandListener {

	public void commandAction(Command c, Displayable d) {

		String lbl = c.getLabel();
		IMMidlet mid = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		if (lbl.equals("Play")) {
			MultimediaMessageForm current = (MultimediaMessageForm) d;
			MessagePart mp = current.getCurrentPart();
			// Playback runs on its own thread and is handed the form so it can work with the
			// screen that is currently shown.
			MediaPlayerThread p = new MediaPlayerThread(mp.data, mp.type,
					(Form) d);
			p.start();

		} else if (lbl.equals("Next")) {
			MultimediaMessageForm current = (MultimediaMessageForm) d;
			Vector parts = current.parts;

			if (current.incoming) {
				// The index is not range-checked here. The new screen receives partIndex+1, for
				// example 3 when part 2 is showing.
				mid.setScreen(new SaveListScreen(current.messageTitle, parts,
						current.partIndex + 1));
			} else {

				mid.setScreen(new SongListForm(current.messageTitle, parts,
						current.partIndex + 1));
			}

		} else if (lbl.equals("Previous")) {
			MultimediaMessageForm current = (MultimediaMessageForm) d;
			Vector parts = current.parts;

			if (current.incoming) {
				mid.setScreen(new SaveListScreen(current.messageTitle, parts,
						current.partIndex - 1));
			} else {

				mid.setScreen(new SongListForm(current.messageTitle, parts,
						current.partIndex - 1));
			}

		} else if (lbl.equals("Reply")) {

			MultimediaMessageForm current = (MultimediaMessageForm) d;
			String title = current.messageTitle;
			// The sender is the title text before the first space, so a title "1234 Hello" gives
			// "1234". A title without a space makes indexOf return -1, and substring throws.
			String sender = title.substring(0, title.indexOf(" "));
			String userName = ContactStore.findUserName(sender);

			// "TO" is stored as "sender<userName>". If ContactStore finds no name, the lookup
			// result is concatenated as it is.
			ObjectRegistry.put("TO", sender + "<" + userName + ">");
			try {
				mid.setScreen(new ComposeMenu());
			} catch (Exception e) {
				Alert errorAlert = new Alert("Error", e.getMessage(), null,
						AlertType.ERROR);
				errorAlert.setTimeout(Alert.FOREVER);
				mid.showAlert(errorAlert);

			}

		} else if (lbl.equals("Forward")) {
			MultimediaMessageForm current = (MultimediaMessageForm) d;
			Vector parts = current.parts;

			// The type comes from a static method, not from this form instance.
			int type = MultimediaMessageForm.getMessageType();

			// forward the parts..
			ObjectRegistry.put("MSG_DATA", parts);
			// The type is boxed because the registry stores objects.
			ObjectRegistry.put("TYPE", new Integer(type));

			mid.setScreen(new ComposeForm());
		} else if (lbl.equals("Back")) {
			MultimediaMessageForm current = (MultimediaMessageForm) d;
			if (current.incoming) {// goto incoming list or inbox
				// If building the list screen throws, the inbox is shown instead.
				try {
					mid.setScreen(new NewMessagesList());
				} catch (Exception e) {
					mid.setScreen(new InboxList());

				}
			} else {// goto outgoing list or inbox
				try {
					mid.setScreen(new SavedMessagesList());
				} catch (Exception e) {
					mid.setScreen(new InboxList());

				}
			}
		} else if (lbl.equals("MainMenu")) {
			mid.setScreen(new MainMenuList());
		}

	}
}
