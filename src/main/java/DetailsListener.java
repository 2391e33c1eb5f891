import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/*
 * Used for RadioChannelList3
 */

public final class DetailsListener implements CommandListener
{	
	public final void commandAction(	Command				c,	// Command in question
												Displayable		d		// Screen where command was issued
											 ){
		String commandLabel = c.getLabel();
		IMMidlet m = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		
		if (commandLabel.equals("Select")) {
			RadioChannelList3 l = (RadioChannelList3) d;
		  
		  String countryName, stateName, cityName;
		  
		  // Carry the Country and State to the next screen
		  countryName = l.countryName;
		  stateName = l.stateName;
	  	
	  	// Get string from List
	  	int pos = l.getSelectedIndex();
	  	String mSel = l.getString(pos);

	  	cityName = mSel;
	  	
  		// The last argument is null here.
  		m.setScreen(new RadioChannelList2(countryName, stateName, cityName, null));
		}
		else if (commandLabel.equals("Back")) {
			RadioChannelList3 l = (RadioChannelList3) d;
			
		  String countryName, stateName;

		  countryName = l.countryName;
		  stateName = l.stateName;
		  // Jump back to the filter list
		  m.setScreen(new RadioChannelFilterList(countryName, stateName));
		}
		else if (commandLabel.equals("Main Menu")) {
			m.setScreen(new MainMenuList());
		}
	}
}
