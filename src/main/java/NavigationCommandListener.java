/*
 * Routes commands by label. "Select" opens the entries for the chosen option of a country, "Back"
 * opens another screen for the same country, and "Main Menu" returns to the main menu; any other
 * label does nothing. Select and Back cast the source to YellowPagesList2, so this listener works
 * only on that screen type.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class NavigationCommandListener implements CommandListener {
    public final void commandAction(final Command c, final Displayable d) {
        String cmd = c.getLabel();
        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

        if (cmd.equals("Select")) {
            YellowPagesList2 listDisp = (YellowPagesList2) d;
            String country = listDisp.country;
            // With no items the index is -1, and getString then throws.
            int optionIdx = listDisp.getSelectedIndex();
            String option = listDisp.getString(optionIdx);
            midlet.setScreen(new YellowPagesList3(country, option, null));
            return;
        }

        if (cmd.equals("Back")) {
            YellowPagesList2 listDisp = (YellowPagesList2) d;
            String country = listDisp.country;
            midlet.setScreen(new YellowPagesList4(country));
            return;
        }

        if (cmd.equals("Main Menu")) {
            midlet.setScreen(new MainMenuList());
            return;
        }
    }

}
