/*
 * Splits the entry at its first two spaces: the text before the first is the sender, the text
 * between them is the type, and the rest is shown as the time.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Details of a new message header "sender TYPE subject".
 */
public final class MessageDetailsForm extends Form
{
	public MessageDetailsForm(String entry)
	{
		super("Message Details");
		// The entry needs two spaces, or substring throws. For example, "Alice 0
		// 10.00.00:01.02.2026" gives From Alice, Type 0 and Time 10.00.00:01.02.2026.
		int pos1 = entry.indexOf(" ");
		int pos2 = entry.indexOf(" ", pos1 + 1);

		String sender = entry.substring(0, pos1);
		if (sender.length() > 10)
		{
			super.append(new TextField("From:", sender, sender.length()+10, TextField.UNEDITABLE));
		}else{
			super.append(new StringItem("From: " + sender, ""));
		}
		super.append(new StringItem("Type: " + entry.substring(pos1 + 1, pos2), ""));
		super.append(new StringItem("Time: " + entry.substring(pos2 + 1), ""));

		addCommand(new Command("OK", Command.OK, 1));
		setCommandListener(new OkCommandListener2());
	}
}
