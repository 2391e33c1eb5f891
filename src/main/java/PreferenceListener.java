/*
 * Turns the users filter choice into a stored string and returns to the message filter list.
 * Cancel returns without saving, and Help opens the help form.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Commands of UsersFilterList: Done saves the users filter ("true" for messages from
 * anyone, "false" for contacts only).
 */
public final class PreferenceListener implements CommandListener {
    public final void commandAction(Command c, Displayable d) {
        String label = c.getLabel();
        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

        if (label.equals("Done")) {
            // Only the exact label "From anyone" stores "true"; any other selected entry, such as
            // "From contacts", stores "false".
            String selected = ((List) d).getString(((List) d).getSelectedIndex());
            new SettingsStore().saveUsersFilter(selected.equals("From anyone") ? "true" : "false");
            midlet.setScreen(new MessageFilterList());
        } else if (label.equals("Cancel")) {
            midlet.setScreen(new MessageFilterList());
        } else if (label.equals("Help")) {
            midlet.setScreen(new UsersFilterHelpForm());
        }
    }
}
