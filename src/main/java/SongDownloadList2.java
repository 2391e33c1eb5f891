import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/*
 * Download Song screen
 */

public final class SongDownloadList2 extends List {		
	// Menu Command
	private 	Command 	selectCommand,				// menu commands
										backCommand,
										mainMenuCommand;
	
	public SongDownloadList2() {
		super("Download Song", Choice.IMPLICIT);
		super.setFitPolicy(Choice.TEXT_WRAP_OFF);

		// Read albums
    Vector albumList = loadSongs();
    
    if (albumList == null) {
    	// No albums still gives the list its commands and listener.
    	albumList = new Vector();
    }

    // Process the all the download entries for albums
    // Do the sorting
 		for(int i=0; i<albumList.size()-1; i++) {
 			// If current category is gt next category swap them
 			for(int j=i+1; j<albumList.size(); j++) {
 				// Exchange sort by language, done before deduplication so the first of equal
 				// languages is kept.
 				String language1 = ((AlbumEntry) albumList.elementAt(i)).language;
 				String language2 = ((AlbumEntry) albumList.elementAt(j)).language;
 				
 				if (language1.compareTo(language2) > 0) {
 					AlbumEntry swapOut = (AlbumEntry) albumList.elementAt(j);
 					AlbumEntry swapIn = (AlbumEntry) albumList.elementAt(i);
 					albumList.setElementAt(swapIn,j);
 					albumList.setElementAt(swapOut,i);
 				}
 			}
 		}

 		// Display
    if (albumList != null) {
    	// Avoid duplicates
    	Hashtable h = new Hashtable();
    	// One row per distinct album name, whatever the number of entries for it.
    	for(int i=0; i<albumList.size(); i++) {
				AlbumEntry entry = (AlbumEntry) albumList.elementAt(i);
				if (!h.containsKey(entry.language)) {
					h.put(entry.language," ");
					super.append(entry.language, null);
				}
    	}
		}

		selectCommand = new Command("Select", Command.BACK, 0);
    backCommand = new Command("Back", Command.OK, 0);
  	mainMenuCommand = new Command("Main Menu", Command.OK, 0);
  	
  	this.addCommand(selectCommand);	
		this.addCommand(backCommand);	
		this.addCommand(mainMenuCommand);
		this.setCommandListener(new ListCommandListener());
	}
	
  /*
   * Load the albums from the album store
   */

	private static Vector loadSongs() {

		return AlbumStore.listAlbums();
	}
}
