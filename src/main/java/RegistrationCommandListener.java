/*
 * Handles the login settings form: "Save" validates the user name and password, stores them
 * through SettingsStore and moves on, while "Cancel"/"Back", "Register" and "MainMenu" only switch
 * screens. After a save, a first-time run goes to the frequency form. Otherwise the background
 * Networker is restarted so it runs with the new login, and the settings list is shown.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class RegistrationCommandListener implements
CommandListener {

    public final void commandAction(Command c, Displayable d) {
        LoginInfoForm form = null;
        String cmdName = c.getLabel();

        final IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

        if (cmdName.startsWith("Save")) {
            String userName;
            String password;

            form = (LoginInfoForm) d;
            userName = form.getUserName();
            password = form.getPassword();

            // A value is rejected when it is null, blank, or contains a space after trimming, so
            // "john mills" fails while " john " passes. The untrimmed value is the one saved. The
            // error alert stays until dismissed, and the form remains.
            if (userName == null
                    || userName.trim().length() == 0
                    || userName.trim().indexOf(" ") != -1) {

                Alert alert;

                alert = new Alert(
                        "Error",
                        "Invalid UserName. Please enter a valid user name without spaces as "
                                + ". Ex: john_mills."
                                + " For more information please visit http://www.imservice.example",
                        null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                midlet.showAlert(alert);
                return;
            }

            // The password follows the same rule as the user name, again with the untrimmed value
            // saved.
            if (password == null
                    || password.trim().length() == 0
                    || password.trim().indexOf(" ") != -1) {

                Alert alert;

                alert = new Alert("Error",
                        "Invalid Password. Please enter a valid password without spaces. "
                                + "Ex: j0hnm111s. "
                                + "For more information please visit http://www.imservice.example",
                        null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                midlet.showAlert(alert);
                return;
            }

            final SettingsStore settings = new SettingsStore();

            settings.saveLoginDetails(
                    userName, password);

            // disableSettingFlag runs right after the login is saved, on both the first-time path
            // and the normal path.
            settings.disableSettingFlag();

            // When the registry holds "FIRST_TIME", the method returns here, before the Networker
            // restart below.
            if ( null != ObjectRegistry.get("FIRST_TIME") ) {
                midlet.setScreen( new FrequencyForm() );
                return;
            }

            // restart the background worker so it picks up the new login
            if ( Networker.isActive() ) {

                Networker.stopWorker();
            }
            Networker.startWorker();

            midlet.setScreen(new SettingsList());

        } else if (cmdName.startsWith("Cancel") || cmdName.startsWith("Back")) {
            midlet.setScreen(new SettingsList());

            
        } else if (cmdName.startsWith("Register")) {
            midlet.setScreen(new RegisterForm());

        } else if (cmdName.startsWith("MainMenu")) {
            midlet.setScreen(new MainMenuList());
        }
    }
}
