/*
 * Lists the radio channels for a country, state and city code as "sender<code>" entries sorted by
 * sender. It preselects the channel whose code equals the given default code. Commands go to a
 * SongListCommandListener.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
* Presents the list of radio channels.
*
*/
public final class RadioChannelList2 extends List

{
	
	/**
	 * The three codes are kept public so the listener can tell which location this list shows.
	 */
	public String countryCode;
	public String stateCode;
	public String cityCode;
	
    private Command selectCommand;
    private Command backCommand;
    private Command mainMenuCommand;

	
    public RadioChannelList2(String countryCode, String stateCode, String cityCode, String defaultCode)
    {
		super("Radio Channels", Choice.IMPLICIT);
		this.countryCode = countryCode;
		this.stateCode = stateCode;
		this.cityCode = cityCode;

		Vector channels = RadioChannelStore.listChannelsInCountryOfTypeAndCategory(countryCode, stateCode, cityCode);
		
		// A null or empty result gives an empty list that still has its commands.
		if (channels != null && channels.size() > 0) {
			
			// sort channels
			for (int i = 0; i < channels.size() - 1; i++) {
				// An exchange sort on the sender name, so equal senders end up adjacent but their
				// order among themselves is not kept.
				for (int j = i + 1; j < channels.size(); j++) {
		    		UrlEncodedRecord record1 = (UrlEncodedRecord) channels.elementAt(i);
		    		UrlEncodedRecord record2 = (UrlEncodedRecord) channels.elementAt(j);

					if (record1.sender.compareTo(record2.sender) > 0) {
						channels.setElementAt(record2, i);
						channels.setElementAt(record1, j);
					}
				}
			}

			// append radio channels
			for (int i = 0; i < channels.size(); i++) {

	    		UrlEncodedRecord record1 = (UrlEncodedRecord) channels.elementAt(i);
				// The code goes between angle brackets after the sender, so sender "Jazz FM" with
				// code "j1" shows as "Jazz FM<j1>".
				super.append(record1.sender + "<" +  record1.code + ">", null);
				
				// On an implicit list each selection replaces the previous one, so if several
				// codes match, the last one wins. A null default selects nothing.
				if (record1.code.equals(defaultCode))
				{
					super.setSelectedIndex(i, true);
				}
			}
			
		}
		
		this.selectCommand = new Command ("Select", Command.BACK, 0);
		this.backCommand = new Command ("Back", Command.OK, 0);
		this.mainMenuCommand = new Command ("Main Menu", Command.OK, 0);

		this.addCommand (this.selectCommand);
		this.addCommand (this.backCommand);
		this.addCommand (this.mainMenuCommand);
		this.setCommandListener (new SongListCommandListener ());
    }

}
