import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Commands of RadioChannelList2. Rows carry their channel id in the "name<id>" form.
 */
public final class SongListCommandListener implements CommandListener {

	public final void commandAction(Command command, Displayable displayable) {
		String commandLabel = command.getLabel();
		/*
		 * Get reference to the MIDlet
		 */
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		/*
		 * check if command is Select
		 */
		if (commandLabel.equals("Select")) {
			/*
			 * Get the channel list screen
			 */
			RadioChannelList2 channelList = (RadioChannelList2) displayable;
			/*
			 * Get selected channel string
			 */
			String channel = null;
			// The id is the text between the first "<" and the first ">". For example, "Radio
			// One<17>" gives "17". A row without them throws.
			String channelId = null;
			/*
			 * Get selected channel from channel list
			 */
			channel = channelList.getString(channelList.getSelectedIndex());
			/*
			 * Extract channel id from channel string
			 */
			channelId = channel.substring(channel.indexOf("<") + 1, channel.indexOf(">"));
			/*
			 * create song details screen for selected channel
			 */
			midlet.setScreen(new RadioChannelForm(channelId));
		} else if (commandLabel.equals("Back")) {
			/*
			 * Get reference to Song Channel List screen
			 */
			RadioChannelList2 channelList = (RadioChannelList2) displayable;
			// Back rebuilds the previous list from the location codes this list carries.
			String countryCode = channelList.countryCode;
			String stateCode = channelList.stateCode;
		    String cityCode = channelList.cityCode;
			midlet.setScreen(new RadioChannelList3(countryCode, stateCode,cityCode));
		} else if (commandLabel.equals("Main Menu")) {
			midlet.setScreen(new MainMenuList());
		} else {
			return;
		}
	}
}
