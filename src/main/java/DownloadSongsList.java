import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class DownloadSongsList extends List {

	public String category;

	private Command selectCommand;
	private Command backCommand;
	private Command mainMenuCommand;

	public DownloadSongsList(String cat) {
		super("Download Songs", List.IMPLICIT);

		this.category = cat;
		new SongStore();
		Vector owned = SongStore.listSongsByLanguage(category);

		// No songs still gives the list its commands
		if (owned == null)
			owned = new Vector();

		// Sort by country
		Vector sorted = owned;
		for (int i = 0; i < sorted.size() - 1; i++) {
			for (int j = i + 1; j < sorted.size(); j++) {
				Station s1 = (Station) sorted.elementAt(i);
				Station s2 = (Station) sorted.elementAt(j);

				if (s1.country.compareTo(s2.country) > 0) {
					// swap s1 and s2
					sorted.setElementAt(s2, i);
					sorted.setElementAt(s1, j);
				}
			}
		}

		// Append each country only once
		Hashtable addedCountries = new Hashtable();
		for (int i = 0; i < sorted.size(); i++) {
			String country = ((Station) sorted.elementAt(i)).country;
			if (!addedCountries.containsKey(country)) {
				addedCountries.put(country, " ");
				append(country, null);
			}
		}

		// create some commands
		this.selectCommand = new Command("Select", Command.BACK, 0);
		this.backCommand = new Command("Back", Command.OK, 0);
		this.mainMenuCommand = new Command("Main Menu", Command.OK, 0);

		this.addCommand(this.selectCommand);
		this.addCommand(this.backCommand);
		this.addCommand(this.mainMenuCommand);

		this.setCommandListener(new ListCommandListener2());

	}
}
