/*
 * Adds a "Save" action to the message command handling. It stores the viewed form's header and
 * data through MessageStore and confirms with a two-second alert. Every other label goes to
 * MessageCommandListener.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class SaveMessageScreen extends MessageCommandListener {

	public final void commandAction(Command c, Displayable d) {
		String lbl = c.getLabel();
		IMMidlet mid = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		if (lbl.equals("Save")) {
			// The cast assumes this listener is attached to a MessageForm.
			MessageForm mf = (MessageForm) d;
			String header = mf.header;
			byte[] data = mf.data;

			// The save runs outside the try, so only the alert display is covered by the catch.
			MessageStore.saveMessage(header, data);
			try {
				Alert alert = new Alert("", "Message Saved.", null,
						AlertType.CONFIRMATION);
				alert.setTimeout(2000);
				mid.showAlert(alert);
			} catch (Exception e) {
				Alert errorAlert = new Alert("Error", e.getMessage(), null,
						AlertType.ERROR);
				errorAlert.setTimeout(2000);
				mid.showAlert(errorAlert);
			}

		} else {
			super.commandAction(c, d);
		}

	}
}
