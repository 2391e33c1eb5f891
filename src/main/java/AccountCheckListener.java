import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Creates AccountCheckListener object. If OK is selected and the
 * subscription type is free trial, then user is registered for free trial.
 * Else if OK is selected and login details are stored, the buy services list
 * is shown; without login details the user is advised to try the free trial first.
 * 
 * 
 */
public final class AccountCheckListener implements CommandListener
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
        /* Get the name of the command selected */

        String commandName = command.getLabel();

        /* Handle commands */

        /*
         * Account check list --> free trial registration (or) buying services
         */

        final IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
        if (commandName.equals("OK"))
        {
            AccountSettingsList settingsList = (AccountSettingsList) item;
            String accountSelected = settingsList
                    .getString(settingsList.getSelectedIndex());
            // The free trial path always ends at the main menu and returns before the login check.
            if (accountSelected.equals("Free Trial"))
            {
                // Register for the free trial
                SmsRegistrationThread srt = new SmsRegistrationThread();
                // Registration runs on its own thread; the alert below does not wait for its
                // result.
                srt.start();

                // show alert of success 
                Alert infoAlert = new Alert("",
                        "Your account will be activated shortly for Free Trial.",
                        null, AlertType.INFO);
                infoAlert.setTimeout(3000);
                midlet.showAlert(infoAlert);
                try
                {
                    // Blocks the UI callback for 3 seconds, matching the alert timeout, before
                    // leaving the screen.
                    Thread.sleep(3000);
                }
                catch (Exception ie)
                {
                    // ignore
                }

                // Send to the main menu
                midlet.setScreen(new MainMenuList());
                return;
            }

            String[] loginDetails = new SettingsStore().getLoginDetails();

            // Login details count only as exactly two non-blank strings.
            if (loginDetails == null
                    || loginDetails.length != 2
                    || loginDetails[0].trim().length() == 0
                    || loginDetails[1].trim().length() == 0)
            {
                // No login details yet: suggest the free trial
                Alert infoAlert = new Alert(
                        "",
                        "To serve you better, we suggest you first try the "
                                + "product for FREE and Buy Services thereafter.",
                        null, AlertType.INFO);
                infoAlert.setTimeout(Alert.FOREVER);
                midlet.showAlert(infoAlert);
            }
            else
            {
                midlet.setScreen(new BuyServicesList());
            }
        }
        else
        {
            // Any label other than "OK" goes to the main menu.
            midlet.setScreen(new MainMenuList());
        }
    }
}
