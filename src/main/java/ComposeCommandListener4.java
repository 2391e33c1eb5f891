/*
 * Handles the compose menu: MainMenu opens the main menu, while Select stores a message type code
 * under TYPE in the shared registry and then opens a compose form.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ComposeCommandListener4 implements CommandListener
{
	public final void commandAction(Command command, Displayable displayable)
	{
		String text = command.getLabel();
		IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
	
		if (text.startsWith("MainMenu"))
		{
			midlet.setScreen(new MainMenuList());
		}

		// Both checks run, but no label starts with both prefixes, so at most one branch acts.
		if (text.startsWith("Select"))
		{
			List list=(List)displayable;			
			int selIndex = list.getSelectedIndex();
			String option=list.getString(selIndex);

			// The code comes from the row's leading word: Text 0, Voice 1, Picture 2, Video 3,
			// Multimedia 4. An unmatched row leaves any earlier TYPE in place.
			if (option.startsWith("Text"))
			{
				ObjectRegistry.put("TYPE",new Integer(0));
			}else if (option.startsWith("Voice"))
			{
				ObjectRegistry.put("TYPE",new Integer(1));
			}else if (option.startsWith("Picture"))
			{
				ObjectRegistry.put("TYPE",new Integer(2));
			}else if (option.startsWith("Video"))
			{
				ObjectRegistry.put("TYPE",new Integer(3));
			}else if (option.startsWith("Multimedia"))
			{
				ObjectRegistry.put("TYPE",new Integer(4));
			}

			midlet.setScreen(new ComposeForm());
		}
	}
}
