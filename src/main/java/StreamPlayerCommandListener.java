/*
 * Handles commands on the streaming player form. Stop halts the form's player and returns to a
 * song list, and the volume commands call the player directly. Mute and Unmute each replace
 * themselves with the other. The displayable is cast to StreamingSongForm for every command, so
 * this listener only works on that form.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class StreamPlayerCommandListener implements CommandListener {

    public StreamPlayerCommandListener() {

    }

    public void commandAction(Command cmd, Displayable disp) {
	String cmdLabel = cmd.getLabel();

	if (cmdLabel.equals("Stop")) {

	    // Get form
	    StreamingSongForm form = (StreamingSongForm) disp;

	    // Stop the player
	    LivePlayer player = form.player;
	    // Stop is the only branch that checks for a null player.
	    if (player != null) {
		player.stopPlayer();
	    }

	    // Get song url
	    String songId = form.songId;

	    IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
	    // Without a song id there is nothing to look up, so the general download list is shown.
	    // Otherwise the song's language and genre reopen its own download menu.
	    if (songId == null) {
		midlet.setScreen(new DownloadSongList());
	    } else {
		// get song details
		SongStore ss = new SongStore();
		Station song = ss.getSongById(songId);
		String language = song.language;
		String genre = song.genre;
		// Display song download menu
		midlet.setScreen(new SongDownloadList(language, genre, songId));

	    }

	} else if (cmdLabel.equals("Volume +")) {
	    // Get form
	    StreamingSongForm form = (StreamingSongForm) disp;
	    form.player.volumeUp();

	} else if (cmdLabel.equals("Volume -")) {
	    // Get form
	    StreamingSongForm form = (StreamingSongForm) disp;
	    form.player.volumeDown();

	} else if (cmdLabel.equals("Mute")) {
	    // Get form
	    StreamingSongForm form = (StreamingSongForm) disp;
	    form.player.mute();
	    // The pressed command is swapped out, so the form offers one of Mute or Unmute at a time,
	    // starting with Mute.
	    form.removeCommand(cmd);
	    form.addCommand(new Command("Unmute", Command.OK, 0));

	} else if (cmdLabel.equals("Unmute")) {
	    // Get form
	    StreamingSongForm form = (StreamingSongForm) disp;
	    form.player.unmute();
	    form.removeCommand(cmd);
	    form.addCommand(new Command("Mute", Command.OK, 0));

	}

    }
}
