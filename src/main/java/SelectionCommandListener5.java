/*
 * Maps the filter list's commands to screens. Select opens the filtered channel list with the
 * list's country, the chosen entry's text and null. Back reopens the channel list for the same
 * country, and Main Menu opens the main menu. Any other label is ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Handles the radio channel filter list; the country is carried back to the channel screens.
 */
public final class SelectionCommandListener5 implements CommandListener {
public final void commandAction(Command command, Displayable form) {
		String label = command.getLabel();
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
          //Add action for Select command
          if (label.equals("Select")) {
        	  RadioChannelFilterList list = (RadioChannelFilterList) form;
        	  String country = list.country;
        	  int index = list.getSelectedIndex();
        	  // The entry's display text itself is passed on as the filter value.
        	  String selected = list.getString(index);
              midlet.setScreen(new RadioChannelList3(country, selected, null));
              return;
          } else if (label.equals("Back")) {
        	  RadioChannelFilterList list = (RadioChannelFilterList) form;
        	  String country = list.country;
        	  midlet.setScreen(new RadioChannelList(country));
        	  return;
        	  
          } else if(label.equals("Main Menu")) {
              midlet.setScreen(new MainMenuList());
              return;
          }
      }
}
