/*
 * Handles commands on the contact list screen and picks the action by the command label's prefix.
 * "Add" opens a contact form, "Enable" and "Disable" add or remove the selected user in the
 * auto-fetch store, "Delete" removes a contact, and "MainMenu" returns to the main menu. Each
 * branch sets the next screen through the midlet taken from the shared ObjectRegistry. A label
 * that matches no prefix does nothing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class AutoFetchListListener implements CommandListener {
    
    public final void commandAction(final Command cmd, final Displayable disp) {
        
        String cmdName;
        
        // The branches below use startsWith, so any label that begins with one of the prefixes
        // triggers that branch.
        cmdName = cmd.getLabel();
        final IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

        if ( cmdName.startsWith("Add") ) {
            midlet.setScreen(new ContactForm());
            return;
        }

        else if ( cmdName.startsWith("Enable") ) {

            int idx;
            String selection;
            List list;

            list = (List) disp;
            selection = list.getString(list.getSelectedIndex());

            // entries prefixed with "AF:" already have auto-fetch enabled
            if ( selection.startsWith("AF:") ) {
                return;
            }

            // The user name sits between "<" and the entry's last character, so "Ann<ann>" yields
            // "ann". Without a "<" the index is -1, and the text from the start minus its last
            // character is used.
            idx = selection.indexOf("<");
            selection = selection.substring( idx + 1, selection.length() - 1  );

            String statusMsg;

            AutoFetchStore.addUserName(selection);

            statusMsg = "Messages from "+ selection +" shall be auto-fetched and will be placed in Inbox->Saved Messages automatically.";

            // After the status message, the DelayedScreen is given 7000 and a fresh
            // ContactListForm as the screen to show next.
            midlet.setScreen(
                new DelayedScreen(
                    "",
                    statusMsg,
                    7000,
                    new ContactListForm()
                )
            );

            return;
        }

        else if ( cmdName.startsWith("Disable") ) {

            int idx;
            String selection;
            List list;

            list = (List) disp;
            selection = list.getString(list.getSelectedIndex());
            // Only entries already marked "AF:" can be disabled; for any other entry nothing
            // changes and the screen stays.
            if ( !selection.startsWith("AF:") ) {
                return;
            }

            idx = selection.indexOf("<");
            selection = selection.substring( idx + 1, selection.length() - 1  );


            AutoFetchStore.deleteUserName(selection);

            midlet.setScreen(new ContactListForm());


            return;
        }

        else if ( cmdName.startsWith("Delete") ) {

            String selection;
            List list;

            list = (List) disp;
            selection = list.getString(list.getSelectedIndex());
            

            if ( selection.startsWith("AF:") ) {

                // Only the "AF:" marker is stripped here, not the "<...>" part, so "AF:Ann<ann>"
                // is passed as "Ann<ann>", the same text an unmarked entry has.
                selection = selection.substring( selection.indexOf("AF:") + 3 );
            }

            ContactStore.deleteContact(selection);

            midlet.setScreen(new ContactListForm());
            return;
        }

        else if ( cmdName.startsWith("MainMenu") ) {

            midlet.setScreen(new MainMenuList());
            return;
        }
    }
}
