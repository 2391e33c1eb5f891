/*
 * Lists the parts of a multimedia message being built. The part numbers are held as Integers in a
 * Vector under MM_MSG_PARTS in the shared registry. Each number is fetched from the part store and
 * shown as a labelled row, with text cut to a preview and pictures shown as the row icon.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MessagePartsList extends List
{

	private Command removeCommand;

	private Command doneCommand;

	/**
	 * Constructor for MessagePartsList.
	 */
	public MessagePartsList()
	{
		super("MM Message Parts", List.IMPLICIT);
		super.setFitPolicy(List.TEXT_WRAP_OFF);
		Vector parts=null;
		// Remove is added whenever the vector exists, even if it is empty; Done is always added.
		if (null != ObjectRegistry.get("MM_MSG_PARTS"))
		{
			parts=(Vector)ObjectRegistry.get("MM_MSG_PARTS");
			for (int i=0;i<parts.size();i++)
			{
				int number=((Integer)parts.elementAt(i)).intValue();
				MessagePart part=MmStore.fetchPart(number);
				// Part types: 0 text, 1 voice, 2 picture, 3 video
				if (part.type == 0)
				{
					String text=new String(part.data);
					// Text over 10 characters keeps only its first 10, and "..." is appended
					// either way.
					if (text.length() > 10)
					{
						text=text.substring(0,10);
					}
					super.append("Text["+number+"]: "+text+"...",null);
				}else if (part.type == 1)
				{
					super.append("Voice["+number+"]",null);
				}else if (part.type == 2)
				{
					// A part type outside 0 to 3 adds no row, so row positions can differ from
					// vector positions.
					super.append("Picture["+number+"]",Image.createImage(part.data,0,part.data.length));
				}else if (part.type == 3)
				{
					super.append("Video["+number+"]",null);
				}
			}
			this.removeCommand = new Command("Remove", Command.BACK, 0);
			addCommand(this.removeCommand);
		}
		this.doneCommand = new Command("Done", Command.OK, 0);
		addCommand(this.doneCommand);
		setCommandListener(new MessagePartsListener());
	}

}
