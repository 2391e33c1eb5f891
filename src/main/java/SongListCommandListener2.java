import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Creates a SongListCommandListener object to listen to song list commands.
 * 
 * 
 */
public final class SongListCommandListener2 implements CommandListener
{

    /**
     * Called to process an action from a Command object associated with a Screen
     * object.
     * 
     * @param command
     *            Command that was invoked. This must be one of the Commands
     *            that has been added to this screen.
     * @param selectionScreen
     *            Screen object on which the command was invoked.
     */
    public final void commandAction(Command command, Displayable selectionScreen)
    {
        /* Get the name of the command selected */

        String commandSelected = command.getLabel();

        /* Handle the command, based on its name */

        final IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

        // startsWith matches labels such as "Play Song" as well as "Play".
        if (commandSelected.startsWith("Play"))
        {
            SongDownloadList songsForm = (SongDownloadList) selectionScreen;
            // Items are expected to carry the id between "<" and ">", e.g. "Title<42>" gives "42";
            // without both brackets substring throws.
            String songSelected = songsForm.getString(songsForm.getSelectedIndex());
            System.out.println("Song selected: " + songSelected);
            String songId = songSelected.substring(
                    songSelected.indexOf("<") + 1, songSelected.indexOf(">"));
            System.out.println("Song id: " + songId);
            midlet.setScreen(new StreamingSongForm(songId));
        }
        else if (commandSelected.startsWith("Download"))
        {
            // get the correct external id element
            SongDownloadList songsForm = (SongDownloadList) selectionScreen;
            String songSelected = songsForm.getString(songsForm.getSelectedIndex());
            String extId = songSelected.substring(
                    songSelected.indexOf("<") + 1, songSelected.indexOf(">"));

            // Launch a form for the download stream
            SongDownloadForm form = new SongDownloadForm(extId);
            midlet.setScreen(form);
            // The download form is shown first, then fills itself on its own thread.
            new Thread(form).start();
        }
        else if (commandSelected.equals("Details"))
        {
            // Get the correct external id cleanly from selection form
            SongDownloadList songsForm = (SongDownloadList) selectionScreen;
            String songSelected = songsForm.getString(songsForm.getSelectedIndex());
            String extId = songSelected.substring(
                    songSelected.indexOf("<") + 1, songSelected.indexOf(">"));

            // Show the song details
            midlet.setScreen(new SongDetailsForm(extId));
        }
        else if (commandSelected.equals("Back"))
        {
            SongDownloadList songsForm = (SongDownloadList) selectionScreen;
            // Returns to the song list of the language this list was built for.
            midlet.setScreen(new DownloadSongsList(songsForm.language));
        }
        else if (commandSelected.equals("Main Menu"))
        {
            midlet.setScreen(new MainMenuList());
        }
    }
}
