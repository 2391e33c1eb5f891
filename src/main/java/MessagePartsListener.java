import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The CommandListener for the MessagePartsList
 *
 *
 * @see MessagePartsList
 */
public final class MessagePartsListener implements CommandListener 
{
	/**
	 * Creates a new instance of MessagePartsListener
	 */
	public MessagePartsListener() 
	{
	}

	/**
	 * Handles commands on the MessagePartsList.
	 * The following action for commands are handled:
	 * <ul>
	 * <li>Remove: Remove a message part from the list.</li>
	 * <li>Done: Show the compose message form.</li>
	 * </ul>
	 */
	public final void commandAction(Command c, Displayable d)
	{
		String cmd = c.getLabel();
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		if(cmd.equals("Remove"))
		{
			MessagePartsList list = (MessagePartsList) d;
			// With no part left there is nothing selected to remove.
			if (list.getSelectedIndex() == -1)
				return;
			String sel = list.getString(list.getSelectedIndex());
			// The part ID is the text between the first "[" and the first "]" of the entry label.
			// For example, "Image [3]" gives 3. A label without brackets throws here.
			String pid = sel.substring(sel.indexOf("[") + 1, sel.indexOf("]"));
			int pi = Integer.parseInt(pid);
			Vector parts = (Vector) ObjectRegistry.get("MM_MSG_PARTS");
			// The part is deleted from MmStore only if its ID is present in the registry's parts
			// vector, and only the first match is removed.
			for(int i=0; i<parts.size(); i++)
			{
				int p = ((Integer) parts.elementAt(i)).intValue();
				if(p == pi)
				{
					MmStore.deletePart(pi);
					parts.removeElementAt(i);
					break;
				}
			}
			// A new list is built so that the display reflects the removal.
			midlet.setScreen(new MessagePartsList());

			return;
		}
		else if(cmd.equals("Done"))
		{
			midlet.setScreen(new ComposeMessageForm());

			return;
		}
	}
}
