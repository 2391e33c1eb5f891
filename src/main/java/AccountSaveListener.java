import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listens to the contact form commands and saves the contact.
 * 
 * 
 */
public final class AccountSaveListener implements CommandListener
{

    /**
     * Called to process an action from a Command object associated with a Screen
     * object.
     * 
     * @param command
     *            Command that was invoked. This must be one of the Commands
     *            that has been added to this screen.
     * @param screen
     *            Screen object on which the command was invoked.
     */
    public final void commandAction(Command command, Displayable screen)
    {
        /* Get the name of the command selected */

        String commandName = command.getLabel();

        /* Handle the command, based on its name */

        final IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
        if (commandName.startsWith("Save"))
        {
            ContactForm cf = (ContactForm) screen;
            String screenName = cf.getScreenName();
            // getMobile's value is validated and saved as the contact's user name or email.
            String userName = cf.getMobile();

            /* Validate the screen name and the user name */

            if (screenName == null || screenName.trim().length() == 0
                    || screenName.trim().indexOf(" ") != -1)
            {
                Alert errorAlert = new Alert("Error",
                        "Invalid ScreenName. Please enter a valid "
                                + "ScreenName without spaces. " + "Ex: JaneRoe", null,
                        AlertType.ERROR);
                errorAlert.setTimeout(Alert.FOREVER);
                midlet.showAlert(errorAlert);
                return;
            }

            if (userName == null || userName.trim().length() == 0
                    || userName.trim().indexOf(" ") != -1)
            {
                Alert errorAlert = new Alert("Error",
                        "Invalid UserName/Email. Please " + "enter a valid UserName OR "
                                + "Email without spaces. " + "Ex: jane_roe, "
                                + "janeroe@mail.example", null, AlertType.ERROR);
                errorAlert.setTimeout(Alert.FOREVER);
                midlet.showAlert(errorAlert);
                return;
            }

            ContactStore.saveContact(screenName, userName);
            midlet.setScreen(new ContactListForm());
        }
        // Not else-if; a label starting with both prefixes cannot occur, so at most one branch
        // runs.
        if (commandName.startsWith("Cancel"))
        {
            midlet.setScreen(new ContactListForm());
        }
    }
}
