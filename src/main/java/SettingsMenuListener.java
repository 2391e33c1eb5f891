/*
 * Routes settings menu commands. MainMenu returns to the main menu, and Select reads the
 * highlighted list string and opens the screen whose label prefix it starts with. Some entries act
 * directly: Delete removes the app database, and the two exchange-server entries call
 * MessageServer and show an info alert. A string matching no prefix does nothing.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Listens to events in the settings menu
 */
public final class SettingsMenuListener implements CommandListener
{
	public final void commandAction(Command c, Displayable d)
    {
        String label = c.getLabel();
        IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");

        if(label.startsWith("MainMenu"))
        {
            midlet.setScreen(new MainMenuList());
        }
        else if(label.startsWith("Select"))
        {
			int index = ((List)d).getSelectedIndex();
            String listVal = ((List)d).getString(index);
            // Prefixes are tested in order with startsWith and the first match wins; "Message
            // Filter" opens MessageFilterList through the "Message" test.
            if(listVal.startsWith("Account"))
                midlet.setScreen(new AccountSettingsList());
			else if(listVal.startsWith("Buy Services"))
				midlet.setScreen(new BuyServicesList());
            else if(listVal.startsWith("Register"))
                midlet.setScreen(new RegisterForm());
            else if(listVal.startsWith("Login"))
                midlet.setScreen(new LoginInfoForm());
            else if(listVal.startsWith("Change"))
                try
                {
                    midlet.setScreen(new ChangePasswordForm());
                }
                catch(Exception e)
                {
                    // Only a failure to build the change-password form is caught; the alert stays
                    // until dismissed.
                    Alert a = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
                    a.setTimeout(Alert.FOREVER);
                    midlet.showAlert(a);
                }
            else if(listVal.startsWith("Sync"))
                midlet.setScreen(new FrequencyForm());
            else if(listVal.startsWith("Server"))
                midlet.setScreen(new ServerSettingsForm());
            else if(listVal.startsWith("Encryption"))
                midlet.setScreen(new EncryptionSettingsList());
            else if(listVal.startsWith("Compression"))
                midlet.setScreen(new CompressionForm());
            else if(listVal.startsWith("Message"))
                midlet.setScreen(new MessageFilterList());
			else if(listVal.startsWith("Walkie"))
                midlet.setScreen(new WalkieTalkieSettingList());
            else if(listVal.startsWith("External"))
                midlet.setScreen(new ExternalApplicationsList());
            else if(listVal.startsWith("Delete"))
            {
                // The database is deleted before the main menu is built, so the new menu is
                // created against the cleared storage.
                DatabaseReset.deleteAppDatabase();
				midlet.setScreen(new MainMenuList());
            }
            else if(listVal.startsWith("Start Exchange Server"))
            {
                MessageServer.startServer();
                // startServer only gives notice; the alert points the user to the log for the
                // actual result.
                Alert a = new Alert("", "Exchange Server is notified to start. Please check Log to know the status.", null, AlertType.INFO);
                a.setTimeout(Alert.FOREVER);
                midlet.showAlert(a);
            }
            else if(listVal.startsWith("Stop Exchange Server"))
            {
                // Works like Start: it only gives notice, and the log holds the outcome.
                MessageServer.stopServer();
                Alert a = new Alert("", "Exchange Server is notified to stop. Please check Log to know the status.", null, AlertType.INFO);
                a.setTimeout(Alert.FOREVER);
                midlet.showAlert(a);
            }
		}
    }
}
