import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listens to the invite form commands and sends the invite.
 * 
 * 
 */
public final class InviteCommandListener2 implements CommandListener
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

        /* Handle commands */
        final IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

        if (commandName.equals("Invite"))
        {
            InviteForm inviteForm = (InviteForm) screen;
            // Get the invitees and invite them
            String invitees = inviteForm.getInvitee();
            // Launch a thread and send the invite
            if (invitees == null || invitees.indexOf("@") == -1
                    && invitees.indexOf("+") == -1)
            {
                // Show an error alert
                Alert errAlert = new Alert("", "Invalid user name", null,
                        AlertType.ERROR);
                errAlert.setTimeout(Alert.FOREVER);
                midlet.showAlert(errAlert);
                return;
            }
            // The invite is sent on its own thread, and the screen changes without waiting.
            new InviteSender(invitees).start();
        }

        // Back to Main menu
        midlet.setScreen(new MainMenuList());
    }
}
