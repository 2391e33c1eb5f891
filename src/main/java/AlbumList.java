/*
 * Shows the distinct genres of the stored albums for one language. AlbumStore's album entries are
 * sorted in place by genre, and a Hashtable then lets each genre be appended only once, in
 * ascending order. Commands go to a LocationListener.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
* Presents the list of titles
*
*/
public final class AlbumList extends List
{
	
	/**
	 * Public so the listener can pass the language on to the next screen.
	 */
	public String language;

    private Command selectCommand;
    private Command backCommand;
    private Command mainMenuCommand;

	
    /**
     * Lists each distinct genre of the albums for the given language, in ascending order.
     */
    public AlbumList(String language)
    {
		super("My Album", Choice.IMPLICIT);
		this.language = language;
		
		Vector titles = AlbumStore.listAlbumsInLanguage (this.language);
		// With no albums the constructor returns early, so the list gets no commands and no
		// listener.
		if (titles == null)
		{
			return;
		}

		// sort list
		for (int i = 0; i < titles.size () - 1; i++) {
			// An exchange sort on genre; after it, equal genres are adjacent, e.g. Rock, Jazz,
			// Rock becomes Jazz, Rock, Rock.
			for (int j = i + 1; j < titles.size (); j++) {
					AlbumEntry album1 = (AlbumEntry) titles.elementAt (i);
					AlbumEntry album2 = (AlbumEntry) titles.elementAt (j);
		
				if (album1.genre.compareTo (album2.genre) > 0) {
					titles.setElementAt (album2, i);
					titles.setElementAt (album1, j);
				}
			}
		}
	    
	    Hashtable uniqueAlbums = new Hashtable ();
	    for (int i = 0; i < titles.size (); i++) {
			AlbumEntry albumEntry = (AlbumEntry) titles.elementAt (i);
			String genre = albumEntry.genre;
	    	// A genre already seen is skipped, so Jazz, Rock, Rock shows as two entries.
	    	if (!uniqueAlbums.containsKey (genre))
	    	{
	    		uniqueAlbums.put (genre, " ");
	    		super.append (genre, null);
	    	}
		}
		
		this.selectCommand = new Command("Select", Command.BACK, 0);
		this.backCommand = new Command("Back", Command.OK, 0);
		this.mainMenuCommand = new Command ("Main Menu", Command.OK, 0);

		this.addCommand(this.selectCommand);
	    this.addCommand(this.backCommand);
	    this.addCommand(this.mainMenuCommand);
		this.setCommandListener(new LocationListener ());
    }
}
