/*
 * Builds a list of the distinct genres among the stored songs for one language, sorted by genre,
 * with Select, Back and Main Menu commands handled by ListCommandListener2; the language stays in
 * a public field.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class DownloadSongsList extends List {

	public String language;

	private Command selectCommand;
	private Command backCommand;
	private Command mainMenuCommand;

	public DownloadSongsList(String language) {
		super("Download Songs", List.IMPLICIT);

		this.language = language;
		new SongStore();
		Vector owned = SongStore.listSongsByLanguage(language);

		// No songs still gives the list its commands
		if (owned == null)
			owned = new Vector();

		// Sort by genre
		Vector sorted = owned;
		// Exchange sort in place on the same Vector: for each i, any later genre that compares
		// smaller is swapped into slot i. Genres [Pop, Jazz, Blues] become [Jazz, Pop, Blues],
		// then [Blues, Pop, Jazz], then [Blues, Jazz, Pop]. compareTo is case-sensitive, so
		// uppercase genres sort before lowercase ones.
		for (int i = 0; i < sorted.size() - 1; i++) {
			for (int j = i + 1; j < sorted.size(); j++) {
				Station s1 = (Station) sorted.elementAt(i);
				Station s2 = (Station) sorted.elementAt(j);

				if (s1.genre.compareTo(s2.genre) > 0) {
					// swap s1 and s2
					sorted.setElementAt(s2, i);
					sorted.setElementAt(s1, j);
				}
			}
		}

		// Append each genre only once
		Hashtable addedGenres = new Hashtable();
		for (int i = 0; i < sorted.size(); i++) {
			String genre = ((Station) sorted.elementAt(i)).genre;
			if (!addedGenres.containsKey(genre)) {
				addedGenres.put(genre, " ");
				append(genre, null);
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
