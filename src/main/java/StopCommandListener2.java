import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/** Download command listener for stopping a download. */
public final class StopCommandListener2 implements CommandListener
{
  /** Implementation of interface method. */
  public final void commandAction(Command c, Displayable d)
  {
    // The action is chosen by the exact label text "Stop", so renaming the command breaks this
    // branch.
    String label = c.getLabel();
    if (label.equals("Stop"))
    {
      // Stop the downloader:
      SongDownloadForm form = (SongDownloadForm)d;
      // The download is stopped before the screen changes so it does not keep running behind the
      // list.
      form.stop();

      // Get the downloaded song id and go back to list.
      String songId = form.songId;
      new SongStore();
      // A null result here, for an unknown song id, makes the next line throw.
      Station song = SongStore.getSongById(songId);
      final IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
      midlet.setScreen(new SongDownloadList(song.language, song.genre, songId));
    }
  }
}
