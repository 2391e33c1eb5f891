/*
 * Handles the OK command on a song details form: it looks up the album for the form's song key and
 * opens that album's list by language and genre, or a download list when no album has that key.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class CallCommandListener implements CommandListener {

	public final void commandAction(Command c, Displayable d) {
		String label = c.getLabel();
		// Commands with any other label are ignored.
		if (label.equals("OK")) {

			SongDetailsForm2 sd = (SongDetailsForm2) d;
			String id = sd.songKey;
			AlbumEntry entry = AlbumStore.getAlbumById(id);
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			if (entry == null) {
				midlet.setScreen(new DownloadSongList());
			} else {
				String language = entry.language;
				String genre = entry.genre;
				midlet.setScreen(new AlbumList2(language, genre, id));
			}
		}
	}
}
