/*
 * Shows a fixed notice that the account is active, plays a short tone, and offers one OK command
 * whose handling is left to CloseCommandListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public final class AccountActivatedForm extends Form {

    private Command okCommand;

    public AccountActivatedForm() {
        super("Account Activated");
	super.append("Congratulations! Your MultipleX account is activated.\r");
	super.append("You can MMS/Email/Walkie-Talkie with any MultipleX user worldwide.\r");
	// A tone failure is ignored, so the form is still built on devices that cannot play it.
	try{Manager.playTone(90, 500, 100);}catch(MediaException e){}
	// Commands
	okCommand = new Command("OK", Command.BACK, 0);
	addCommand(okCommand);
	setCommandListener(new CloseCommandListener());
    }
}

//End of file
