/*
 * Handles the commands of the play screen, matching labels exactly. "Play!" stores the shown
 * contest's title under the registry key "TO" and opens the compose menu. "Back" rebuilds the
 * contest list with that entry preselected, and "Main Menu" opens the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ContestCommandListener implements
CommandListener {

    public final void commandAction(final Command c, final Displayable d) {

        final String cmdName;

        cmdName = c.getLabel();

        final IMMidlet midlet;

        midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
        
        if ( cmdName.equals("Play!") ) {

            final PlayForm playScreen;
            TrackRecord entry;

            playScreen = (PlayForm) d;
            entry = playScreen.contest;

            ObjectRegistry.put("TO", entry.title);

            try {
                
                midlet.setScreen(new ComposeMenu());
                return;
            }

            catch(Exception ex) {

                // stay on the current screen
            }
        }
        
        else if ( cmdName.equals("Back") ) {

            final PlayForm playScreen;
            TrackRecord entry;

            playScreen = (PlayForm) d;
            entry = playScreen.contest;

            // The entry's album, genre and title fill ContestList3's country, city and
            // selectedContest parameters, so the list reopens on the contest that was being
            // viewed.
            midlet.setScreen(new ContestList3(
                entry.album, entry.genre, entry.title));
            return;
        }

        else if ( cmdName.equals("Main Menu") ) {

            midlet.setScreen(new MainMenuList());
            return;
        }
    }
}
