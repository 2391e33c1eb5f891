/*
 * Builds a screen of four fixed paragraphs on keeping the application running, moving it to the
 * background and terminating it, with a single OK command whose presses go to a new
 * WelcomeCommandListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * The form prompting the user to keep the application
 * running for sending and receiving messages.
 *
 */
public final class KeepRunningForm extends Form
{
	private Command okCommand;

	/**
	 * Creates a new instance of KeepRunningForm
	 */
	public KeepRunningForm() 
	{
		super("Keep MX Running!");
		String welcome  = "Thank you for using MultipleX. ";
		String keepRunning  = "To send and receive messages using MultipleX, please keep the application running on your cell phone. ";
		String background = "To move the application in the backgorund, please select 'MainMenu->Close' or press 'End Call' key. The application will continue to send and receive messages in background. ";
		String quit = "To terminate the application, Select 'Main Menu->Terminate' or 'Exit'. Terminating the application will stop MultipleX from sending and receiving messages.";

		// Append the welcome message
		super.append(welcome);
		// A StringItem with an empty label and a single space sits between each pair of paragraphs
		// as a spacer, so the text blocks stay visually apart.
		super.append(new StringItem("", " "));
		super.append(keepRunning);
		super.append(new StringItem("", " "));
		super.append(background);
		super.append(new StringItem("", " "));
		super.append(quit);
		okCommand = new Command("OK", Command.OK, 0);
		super.addCommand(okCommand);
		super.setCommandListener(new WelcomeCommandListener());
	}
}
