import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The CommandListener for the recipient list of the compose form.
 *
 *
 * @see ComposeForm
 */
public final class ComposeFormListener implements CommandListener 
{
	/**
	 * Creates a new instance of ComposeFormListener
	 */
	public ComposeFormListener() 
	{
	}

	/**
	 * Handles commands on the RecipientList.
	 * On 'Done', the selected recipients are added to the
	 * existing recipients. Afterwards the compose form is shown.
	 *
	 */
	public final void commandAction(Command c, Displayable d)
	{
		// Every command other than one labelled Done still returns to the compose form, leaving
		// the recipients unchanged.
		String cmd = c.getLabel();
		if(cmd.startsWith("Done"))
		{
			RecipientList rl = (RecipientList) d;
			int size = rl.size();
			if(size > 0)
			{
				StringBuffer sb = new StringBuffer();
				// Recipients are kept in the registry as one comma-separated string. With existing
				// "a" and selected "b" and "c", the result is "a,b,c".
				Object to = ObjectRegistry.get("TO");
				if(to != null)
				{
					String recipients = (String) to;
					if(recipients.trim().length() > 0) sb.append(recipients);
				}
				for(int i=0; i<size; i++)
				{
					if(rl.isSelected(i))
					{
						String recipient = rl.getString(i);
						// No leading comma is written when both the existing value and the earlier
						// selections are empty.
						if(sb.length() > 0)
						{
							sb.append(",");
						}
						sb.append(recipient);
					}
				}
			
				ObjectRegistry.put("TO", sb.toString());
			}
		}
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		// TYPE must be registered as an Integer, or this line throws. Type 5 selects the
		// ComposeForm(true) variant.
		int type = ((Integer) ObjectRegistry.get("TYPE")).intValue();
		if(type == 5)
		{
			midlet.setScreen(new ComposeForm(true));
		}
		else
			midlet.setScreen(new ComposeForm());
	}
}
