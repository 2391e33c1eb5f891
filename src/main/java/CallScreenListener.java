import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listens to the commands of the walkie-talkie call screen.
 * 
 * 
 */
public final class CallScreenListener implements CommandListener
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

        String commandSelected = command.getLabel();

        /* Handle the command, based on its name */

        WalkieTalkieForm cf = (WalkieTalkieForm)screen;
            
        // "Talk On" and "Shoot" both start capture on a new thread running the form, so each press
        // starts another thread.
        if (commandSelected.equals("Talk On") ||
            commandSelected.equals("Shoot"))
        {
        	new Thread(cf).start();
        }
        else if (commandSelected.equals("Talk Off") ||
            commandSelected.equals("Send"))
        {
            // Stops the capture started by "Talk On" or "Shoot".
            cf.stopRecording();
        }
        else if (commandSelected.equals("End Call"))
        {
            // A failure while ending the call is logged only, so the user still reaches the main
            // menu.
            try
            {
                cf.endCall();
                // Runs only if endCall returns normally; after a failure the active call is left
                // set.
                WalkieTalkieForm.clearActiveCall();
            }
            catch(Throwable t)
            {
                LogStore.logMessage("Error closing WTCall: " + t.toString());
            }
            
            // Send to the main menu
            final IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.setScreen(new MainMenuList());
        }
        else if (commandSelected.equals("Main Menu"))
        {
            final IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.setScreen(new MainMenuList());
        }
    }
}
