/*
 * Handles the commands of an AlbumList2, matching the exact command label. Play checks the album's
 * play limit, increments its play count, then starts a SongPartPlayerThread and stores it in the
 * list's selectedSong. Stop, Volume +, Volume - and Mute/Unmute act on that stored thread, so they
 * depend on Play having run first. Details and Delete pull the album ID out of the selected entry,
 * and Back and Main Menu move to other screens.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
* Handles all commands fired by the AlbumList2
*
*/
public final class AlbumCommandListener implements CommandListener
{

	public AlbumCommandListener ()
	{

	}

    public final void commandAction(Command c, Displayable d)
    {
        String label = c.getLabel();
        
        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

        // A label that matches no branch is ignored.
        if (label.equals ("Play!"))
        {
        	AlbumList2 list = (AlbumList2) d;
			String selectedEntryStr = list.getString (list.getSelectedIndex ());
			// The album ID is the text between the first '<' and the first '>' of the entry, so
			// "Title <A12>" gives "A12". An entry lacking either marker makes substring throw.
			String selectedEntry = selectedEntryStr.substring (selectedEntryStr.indexOf ("<") + 1, selectedEntryStr.indexOf (">"));
			
		    LogStore.logMessage ("Playing album: " + selectedEntry);

			// check the play limit of the entry
			AlbumEntry albEntry = AlbumStore.getAlbumById (selectedEntry);
			// count is the plays so far; a play limit of 0 or less means unlimited. Example: play
			// limit 3, count 3 blocks playback.
			if (albEntry.playLimit > 0 && albEntry.count >= albEntry.playLimit)
			{
	            Alert alert = new Alert ("Limit Reached", "You have reached the play limit of the song. Please rent or purchase the song again.", null, AlertType.INFO);
	            alert.setTimeout (Alert.FOREVER);
		        midlet.showAlert (alert);
				return;
			}
			else
			{
				// The count is raised before playback starts, so a play is counted even if
				// playback later fails.
				AlbumStore.incrementAlbumCount (selectedEntry);
			}
			
			// switch UI to playback mode
			list.showPlaybackCommands ();

		    SongPartPlayerThread selectedSong = new SongPartPlayerThread (albEntry);
			// Stored on the list so that later Stop, volume and mute commands reach the same
			// thread.
			list.selectedSong = selectedSong;
			selectedSong.start ();
		    
		    return;
        }
		else if (label.equals ("Stop"))
        {
        	AlbumList2 list = (AlbumList2) d;
		    SongPartPlayerThread selectedSong = list.selectedSong;
			// stopPlayback runs before the commands are switched back, so browsing resumes with no
			// thread still playing.
			selectedSong.stopPlayback ();

			// switch UI to normal mode
			list.showBrowseCommands ();
            return;
        }
		else if (label.equals ("Volume +"))
        {
        	AlbumList2 list = (AlbumList2) d;
		    SongPartPlayerThread selectedSong = list.selectedSong;
			selectedSong.volumeUp ();
            return;
        }		
		else if (label.equals ("Volume -"))
        {
        	AlbumList2 list = (AlbumList2) d;
		    SongPartPlayerThread selectedSong = list.selectedSong;
			selectedSong.volumeDown ();
            return;
        }		
		else if (label.equals ("Mute"))
        {
        	AlbumList2 list = (AlbumList2) d;
		    SongPartPlayerThread selectedSong = list.selectedSong;
			selectedSong.mute ();

			// offer the unmute command
			list.showUnmuteCommand ();
            return;
        }		
		else if (label.equals ("Unmute"))
        {
        	AlbumList2 list = (AlbumList2) d;
		    SongPartPlayerThread selectedSong = list.selectedSong;
			selectedSong.unmute ();

			// offer the mute command
			list.showMuteCommand ();
            return;
        }		
		else if (label.equals ("Details"))
        {
        	AlbumList2 list = (AlbumList2) d;
			String selectedEntryStr = list.getString (list.getSelectedIndex ());
			String selectedEntry = selectedEntryStr.substring (selectedEntryStr.indexOf ("<") + 1, selectedEntryStr.indexOf (">"));
			// Uses the same ID extraction as Play, so the details form gets the bare ID.
			midlet.setScreen (new SongDetailsForm2 (selectedEntry));
            return;
        }
		else if (label.equals ("Delete"))
        {
        	AlbumList2 list = (AlbumList2) d;
			String selectedEntryStr = list.getString (list.getSelectedIndex ());
			String selectedEntry = selectedEntryStr.substring (selectedEntryStr.indexOf ("<") + 1, selectedEntryStr.indexOf (">"));
	        AlbumStore.deleteAlbum (selectedEntry);
			// Rebuilds the list so the deleted entry disappears; the list's language and genre are
			// reused.
			midlet.setScreen (new AlbumList2 (list.language, list.genre, null));
            return;
        }		
		else if (label.equals ("Back"))
        {
        	AlbumList2 list = (AlbumList2) d;
			// Goes back to the genre list for the same language this album list was opened with.
			midlet.setScreen (new AlbumList (list.language));
            return;
        }
		else if (label.equals ("Main Menu"))
        {
            midlet.setScreen (new MainMenuList ());
            return;
        }

    }
    
}
