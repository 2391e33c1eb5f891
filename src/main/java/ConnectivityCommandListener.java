/*
 * Dispatches commands from a GprsTestForm by label. Stop cancels the test and swaps itself for
 * Main Menu and Exit, with advice text. Main Menu opens the menu and Exit ends the MIDlet. Cancel
 * shows a notice, pauses five seconds, then opens the menu. Activate clears the form and, on a new
 * thread, waits for an SMS registration before opening ActivateAccountForm and starting
 * ServerInitThread.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ConnectivityCommandListener implements CommandListener {

	public final void commandAction(Command command, Displayable displayable) {
		String commandLabel = command.getLabel();
		// The cast runs before any label check, so this listener may only be set on a
		// GprsTestForm; any other Displayable throws ClassCastException.
		final GprsTestForm connectionForm = (GprsTestForm) displayable;
		if (commandLabel.equals("Stop")) {
			connectionForm.cancelTest();
			// Removing Stop means it cannot be pressed a second time after the test was cancelled.
			connectionForm.removeCommand(command);
			connectionForm.append("Unable to test connectivity to server.\r");
			connectionForm.append("Please ensure you have active GPRS/EDGE"
					+ " service on your mobile no with you telecom"
					+ " operator. MultipleX cannot be used without GPRS/EDGE service.\r");
			connectionForm.append("You can navigate the application or exit now");
			connectionForm.addCommand(new Command("Main Menu", Command.BACK, 0));
			connectionForm.addCommand(new Command("Exit", Command.OK, 0));
		} else if (commandLabel.equals("Main Menu")) {
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			midlet.setScreen(new MainMenuList());
		} else if (commandLabel.equals("Exit")) {
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			midlet.notifyDestroyed();
		} else if (commandLabel.equals("Cancel")) {
			connectionForm.append("To activate your account please restart MultipleX. Meanwhile check out the features available on MultipleX.\r");
			connectionForm.append("Loading...");
			try{
				Thread.sleep(5000);
			} catch(Exception ex){}
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			midlet.setScreen(new MainMenuList());

		} else if (commandLabel.equals("Activate")) {
			/*
			 * clear the form and show activation progress
			 */
			connectionForm.deleteAll();
			connectionForm.append("Activating your MultipleX account...\r");

			/*
			 * wait for the activation request off the event thread, so the progress text shows
			 */
			new Thread() {
				public void run() {
					/*
					 * send activation request and wait until it is done
					 */
					SmsRegistrationThread registrationThread = new SmsRegistrationThread();
					registrationThread.start();
					// Polls once a second and ends only when the registration thread sets done.
					// Its sent flag then tells whether the text message went out; if not, the form
					// stays with an explanation appended.
					while (registrationThread.done == false) {
						try {
							Thread.sleep(1000);
						} catch (Exception ex) {
						}
					}
					IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
					if (registrationThread.sent == false) {
						connectionForm.append("Account activation request can not be sent." + " Please allow MultipleX to send text message.\r");
					} else {
						midlet.setScreen(new ActivateAccountForm());
						/*
						 * create new thread to get remote server information
						 */
						new ServerInitThread().start();
					}
				}
			}.start();
		}
	}
}
