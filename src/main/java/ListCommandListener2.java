/*
 * Dispatches on the command label for a DownloadSongsList. Select passes the list's language
 * field, the selected row's text as the genre and a null third argument to SongDownloadList, while
 * Back and Main Menu simply replace the screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Opens a song download list for the language held on the list and the selected genre.
 */
public final class ListCommandListener2 implements CommandListener {
  public final void commandAction(Command c, Displayable d) {
    String label = c.getLabel();
    IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
    if (label.equals("Select")) {
      DownloadSongsList dsl = ((DownloadSongsList) d);
      String language = dsl.language;
      // getSelectedIndex returns -1 when no row is selected, and getString(-1) throws
      // IndexOutOfBoundsException.
      String genre = dsl.getString(dsl.getSelectedIndex());
      midlet.setScreen(new SongDownloadList(language, genre, null));
    } else if (label.equals("Back")) {
      midlet.setScreen(new DownloadSongList());
    } else if (label.equals("Main Menu")) {
      midlet.setScreen(new MainMenuList());
    }
  }
}
