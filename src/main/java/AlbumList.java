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
	
	public String albumName;

    private Command selectCommand;
    private Command backCommand;
    private Command mainMenuCommand;

	
    /**
     * Lists each distinct artist of the albums for the given name, in ascending order.
     */
    public AlbumList(String albumName)
    {
		super("My Album", Choice.IMPLICIT);
		this.albumName = albumName;
		
		Vector titles = AlbumStore.listAlbumsInLanguage (this.albumName);
		if (titles == null)
		{
			// With no titles the constructor returns early, leaving a list without commands or
			// listener.
			return;
		}

		// sort list
		for (int i = 0; i < titles.size () - 1; i++) {
			for (int j = i + 1; j < titles.size (); j++) {
					AlbumEntry album1 = (AlbumEntry) titles.elementAt (i);
					AlbumEntry album2 = (AlbumEntry) titles.elementAt (j);
		
				if (album1.artist.compareTo (album2.artist) > 0) {
					titles.setElementAt (album2, i);
					titles.setElementAt (album1, j);
				}
			}
		}
	    
	    Hashtable uniqueAlbums = new Hashtable ();
	    for (int i = 0; i < titles.size (); i++) {
			AlbumEntry albumEntry = (AlbumEntry) titles.elementAt (i);
			String artist = albumEntry.artist;
	    	if (!uniqueAlbums.containsKey (artist))
	    	{
	    		uniqueAlbums.put (artist, " ");
	    		super.append (artist, null);
	    	}
		}
		
		this.selectCommand = new Command("Select", Command.BACK, 0);
		this.backCommand = new Command("Back", Command.OK, 0);
		this.mainMenuCommand = new Command ("Main Menu", Command.OK, 0);

		this.addCommand(this.selectCommand);
	    this.addCommand(this.backCommand);
	    this.addCommand(this.mainMenuCommand);
		// Commands on this screen are handled by LocationListener, which matches them by label.
		this.setCommandListener(new LocationListener ());
    }
}
