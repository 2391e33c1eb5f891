import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/*
 * Download Song screen
 */

public final class DownloadSongList extends List
{		
	// Menu Command
	private 	Command 	selectCommand,				// menu commands
										backCommand,
										mainMenuCommand;
	
	public DownloadSongList() {
		super("Download Song", Choice.IMPLICIT);
		super.setFitPolicy(Choice.TEXT_WRAP_OFF);

		// Read songs
    Vector songList = loadSongs();
    
    // With no songs the list stays empty and Select is never added, so it cannot act on a missing
    // selection.
    if (songList != null && songList.size() > 0) {
    	// Minimal sorting by name
			for(int i=0;i<songList.size()-1;i++) {
				// If current category is gt next category swap them
				for(int j=i+1;j<songList.size();j++) {
					// Exchange sort on name: after pass i, position i holds the smallest remaining
					// name.
					Station s1 = (Station) songList.elementAt(i);
					Station s2 = (Station) songList.elementAt(j);
					
					if (s1.language.compareTo(s2.language)>0) {
						songList.setElementAt(s2,i);
						songList.setElementAt(s1,j);
					}
				}
			}
			// Avoid duplicates
			Hashtable h = new Hashtable();
			// Names are deduplicated after sorting, so equal names sit together and only the first
			// is shown.
			for(int i=0;i<songList.size();i++) {
				Station s = (Station) songList.elementAt(i);
				if (!h.containsKey(s.language)) {
					h.put(s.language," ");
					super.append(s.language,null);
				}
			}

			// Select only when there are songs
			selectCommand = new Command("Select", Command.BACK, 0);
    	this.addCommand(selectCommand);	
    }
    // Show buttons anyway
    backCommand = new Command("Back", Command.OK, 0);
  	mainMenuCommand = new Command("Main Menu", Command.OK, 0);

  	this.addCommand(backCommand);	
		this.addCommand(mainMenuCommand);	
		this.setCommandListener(new MainCommandListener());
	}
	
  /*
   * Load the songs from the song store
   */

	private static Vector loadSongs() {
		SongStore songStore = new SongStore();

		return songStore.listSongs();
	}
}
