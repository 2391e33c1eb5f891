/*
 * Handles the server settings form: Save stores the entered server, port and SSL port and returns
 * to SettingsList, Use Defaults stores three nulls and returns there too, Back returns to
 * SettingsList and MainMenu opens the main menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ServerSettingsListener implements  CommandListener {
    public final void commandAction(Command command, Displayable displayable) {
        String label = command.getLabel();
        IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");

        if(label.startsWith("Save")) {
            ServerSettingsForm form = (ServerSettingsForm)displayable;

            String  server = form.getName();
            String  port   = form.getPort();
            String  sslPort  = form.getSslPort();
                        
            // Only the server name is checked; a blank name shows an alert and keeps the form
            // open, while both ports are saved as entered, even when empty.
            if(server == null || server.trim().length() == 0) {
                Alert alert = new Alert("Error", "Invalid server name.", null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                midlet.showAlert(alert);
                return;
            }

            SettingsStore settings = new SettingsStore();
            settings.saveServerDetails(server, port, sslPort);

            midlet.setScreen(new SettingsList());
        }
        if(label.startsWith("Use Defaults")) {
            SettingsStore settings = new SettingsStore();
            settings.saveServerDetails(null, null, null);

            midlet.setScreen(new SettingsList());
            return;
        }        
        if(label.startsWith("Back")) {
            midlet.setScreen(new SettingsList());
        }
        if(label.startsWith("MainMenu")) {
            midlet.setScreen(new MainMenuList());
        }
    }
}
