import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class SaveMessageScreen extends MessageCommandListener {

	public final void commandAction(Command c, Displayable d) {
		String lbl = c.getLabel();
		IMMidlet mid = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		if (lbl.equals("Save")) {
			MessageForm mf = (MessageForm) d;
			String header = mf.header;
			byte[] data = mf.data;

			MessageStore.saveMessage(header, data);
			try {
				Alert loginA = new Alert("", "Message Saved.", null,
						AlertType.CONFIRMATION);
				// The confirmation closes itself after 2 seconds.
				loginA.setTimeout(2000);
				mid.showAlert(loginA);
			} catch (Exception e) {
				Alert errorA = new Alert("Error", e.getMessage(), null,
						AlertType.ERROR);
				errorA.setTimeout(2000);
				mid.showAlert(errorA);
			}

		} else {
			super.commandAction(c, d);
		}

	}
}
