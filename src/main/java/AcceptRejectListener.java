/*
 * Handles the two commands of the activation screen by label. "Accept" opens the GPRS test form.
 * "Reject" shows an untimed closing alert and then calls notifyDestroyed to end the MIDlet. Any
 * other label does nothing.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class AcceptRejectListener implements CommandListener {

	public final void commandAction(Command c, Displayable d) {
		String lbl = c.getLabel();
		IMMidlet mid = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		// The labels are compared exactly, so they must match the Command labels created in
		// ActivateAccountForm2 character for character.
		if (lbl.equals("Accept")) {
			mid.setScreen(new GprsTestForm());
		} else if (lbl.equals("Reject")) {
			Alert closing = new Alert("",
					"Closing application...", null,
					AlertType.INFO);
			closing.setTimeout(Alert.FOREVER);
			mid.showAlert(closing);
			mid.notifyDestroyed();
		}

	}
}
