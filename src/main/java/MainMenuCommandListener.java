import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Creates a MainMenuCommandListener object and sets the selected screen to Main
 * menu.
 * 
 * 
 */
public final class MainMenuCommandListener implements CommandListener
{

    /**
     * Called to process an action from a Command object associated with a Screen
     * object.
     * 
     * @param command
     *            Command that was invoked. This must be one of the Commands
     *            that has been added to this screen.
     * @param item
     *            Screen object on which the command was invoked.
     */
    public final void commandAction(Command command, Displayable item)
    {
        /* Go to the Main menu */

        final IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
        // Every command on the screen leads to the main menu, whatever its label.
        midlet.setScreen(new MainMenuList());
    }
}
