/*
 * Lists the distinct album values of one country's YellowPageStore entries, sorted ascending, and
 * preselects the one equal to selectedCity.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class YellowPagesList2 extends List {

	public String country;

	private Command selectCommand;
	private Command backCommand;
	private Command mainMenuCommand;

	public YellowPagesList2(String country, String selectedCity) {
		
		super("Yellow Pages", List.IMPLICIT);
		this.country = country;
		Vector files = YellowPageStore.listYellowPagesInCountry(country);
		if (files != null && files.size() > 0) {
			// An exchange sort on album, e.g. "Pune", "Agra" become "Agra", "Pune".
			for (int i=0; i<files.size()-1; i++) {
				for (int j=i+1; j<files.size(); j++) {
					SongRecord s1 = (SongRecord) files.elementAt(i);
					SongRecord s2 = (SongRecord) files.elementAt(j);
					if (s1.album.compareTo(s2.album) > 0) {
						files.setElementAt(s2, i);
						files.setElementAt(s1, j);
					}
				}
			}
			// The Hashtable records each city already appended, so each one appears once.
			Hashtable hs = new Hashtable();
			for (int i=0; i<files.size(); i++) {
				SongRecord tmpSong = (SongRecord) files.elementAt(i);
				String city = tmpSong.album;
				if (!hs.containsKey(city)) {
					hs.put(city, " ");
					super.append(city, null);
					// size()-1 is the index of the entry just appended.
					if (city.equals(selectedCity))
						super.setSelectedIndex(super.size() - 1, true);
				}	
			}
		}

		// Select uses type BACK and the other two OK; one NavigationCommandListener handles all
		// three.
		selectCommand = new Command("Select", Command.BACK, 0);
		backCommand = new Command("Back", Command.OK, 0);
		mainMenuCommand = new Command("Main Menu", Command.OK, 0);

		addCommand(selectCommand);
		addCommand(backCommand);
		addCommand(mainMenuCommand);
		setCommandListener(
			new NavigationCommandListener());
	}
}
