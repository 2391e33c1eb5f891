/*
 * Builds the first-run activation screen: a terms notice plus "Accept" and "Reject" commands, both
 * handled by an AcceptRejectListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public final class ActivateAccountForm2 extends Form {
	
	private Command acceptCommand;
	private Command rejectCommand;
	
	public ActivateAccountForm2() {
		super("Activate Account");
		super.append("Thank you for installing MultipleX.\r\r" +
				"Please read 'Terms and Conditions' of using MultipleX " +
				"at http://www.vendor.example/tc.html\r\r" +
				"Select 'Accept' if you agree to 'Terms and Conditions' " +
				"to activate the software and service.");
		// The listener dispatches only on the label text. The command types BACK and OK only
		// decide where the device places each command, so swapping them changes softkey placement
		// and not behaviour.
		acceptCommand = new Command("Accept", Command.BACK, 0);
		rejectCommand = new Command("Reject", Command.OK, 0);
		addCommand(acceptCommand);
		addCommand(rejectCommand);
		setCommandListener(new AcceptRejectListener());
	}

}
