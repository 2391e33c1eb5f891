/*
 * Select opens a channel filter list for the chosen row's text with no initial value; Back returns
 * to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class YellowPagesCommandListener implements CommandListener
{
	public final void commandAction(Command command, Displayable displayable)
	{
		String text = command.getLabel();
		IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
		if (text.equals("Select"))
		{
			// The cast requires the source screen to be a RadioChannelList.
			RadioChannelList list=(RadioChannelList)displayable;
			int selIndex = list.getSelectedIndex();
			String channelName=list.getString(selIndex);
			midlet.setScreen(new RadioChannelFilterList(channelName,null));
		}

		if (text.equals("Back"))
		{
			midlet.setScreen(new MainMenuList());
		}
	}
}
