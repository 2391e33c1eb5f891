/*
 * Shows a fixed, read-only help text about registering. A TextBox must be given its maximum size
 * when it is built, so the constructor first adds up the lengths of the sentences and then builds
 * the real text by joining those same sentences with the platform line separator.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class RegisterHelpBox extends TextBox {
	
	private Command okCommand;

	public RegisterHelpBox() {
		
// The sentences here must stay identical to those appended below, because the size is counted from
// this copy. The 10 spare characters leave room for the seven separators placed between the eight
// sentences.
super("Register Help", "", "'Register User' creates a unique account (login) for the user on the server.".length() + 
		"The user can send and receive messages after registering with the server.".length() +
		"The user name can be a alphanumeric string. Special characters are not allowed except _.".length() +
		"User name is not made public. Users individually decide who they want to share their username with.".length() +
		"A user may configure to receive messages from users in his contact list only OR from all.".length() +
		"Users may register/sign-up using the Register command on their device OR".length() +
		"Visit the homepage http://www.messaging.example and click Register".length() +
		"If registering from cell, it may take few minutes to notify the status of registration. The registration response will show up as a message in the Inbox->New Message.".length() +
		 10, TextField.ANY);
		
String newLine = System.getProperty("line.separator");
		// MIDP devices may not define line.separator, and a null value would otherwise be appended
		// as the text "null".
		if(newLine == null) newLine = " ";
		StringBuffer buffer = new StringBuffer("'Register User' creates a unique account (login) for the user on the server.");
		buffer.append(newLine);
		buffer.append("The user can send and receive messages after registering with the server.");
		buffer.append(newLine);
		buffer.append("The user name can be a alphanumeric string. Special characters are not allowed except _.");
		buffer.append(newLine);
		buffer.append("User name is not made public. Users individually decide who they want to share their username with.");
		buffer.append(newLine);
		buffer.append("A user may configure to receive messages from users in his contact list only OR from all.");
		buffer.append(newLine);
		buffer.append("Users may register/sign-up using the Register command on their device OR");
		buffer.append(newLine);
		buffer.append("Visit the homepage http://www.messaging.example and click Register");
		buffer.append(newLine);
		buffer.append("If registering from cell, it may take few minutes to notify the status of registration. The registration response will show up as a message in the Inbox->New Message.");

		// setString throws if the joined text is longer than the maximum size set in the
		// constructor.
		super.setString(buffer.toString());
		
		super.setConstraints(TextField.UNEDITABLE);
		okCommand = new Command("OK", Command.OK, 1);
		addCommand(okCommand);
		setCommandListener(new OkCommandListener4());
	}

}
