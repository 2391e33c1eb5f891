/*
 * Shows details parsed from "number type timestamp", which may be prefixed by AF: to mark an
 * auto-fetched message.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class MessageDetailsForm2 extends Form
{
	private Command okCommand;

	public MessageDetailsForm2(String details)
	{
		super("Message Details");
		if (details.startsWith("AF:"))
		{
			// startsWith already placed AF: at 0, so this drops the first three characters.
			int afpos=details.indexOf("AF:");
			details=details.substring(afpos+3);
			super.append(new StringItem("The message is AutoFetched.",""));
		}
		int pos1 = details.indexOf(" ");
		int pos2 = details.indexOf(" ", pos1 + 1);

		String number = details.substring(0, pos1);
		// Numbers over 10 characters go in an uneditable field sized to their length plus 10.
		if (number.length() > 10)
		{
			super.append(new TextField("To:", number, number.length()+10, TextField.UNEDITABLE));
		}else{
			super.append(new StringItem("To: " + number, ""));
		}
		// Each of the two spaces must be present, or substring throws; "123 Text 10:30" gives type
		// Text and time 10:30.
		String type = details.substring(pos1 + 1, pos2);
		super.append(new StringItem("Type: " + type, ""));
		String timestamp = details.substring(pos2 + 1);
		super.append(new StringItem("Time: " + timestamp, ""));

		this.okCommand = new Command("OK", Command.OK, 1);
		addCommand(this.okCommand);
		setCommandListener(new OkCommandListener5());
	}
}
