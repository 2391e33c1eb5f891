/*
 * Restarts radio playback on the RadioPlayerThread it was built with each time a player reports
 * END_OF_MEDIA; a failure to restart is logged and shown as an alert that stays until dismissed.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class RadioPlayerListener implements PlayerListener {
    private RadioPlayerThread radioScreen;

    public RadioPlayerListener(RadioPlayerThread radioScreen) {
        this.radioScreen = radioScreen;
    }

    public final void playerUpdate(Player player, String event, Object data) {
        // END_OF_MEDIA is the PlayerListener constant; all other events are ignored.
        if (event.equals(END_OF_MEDIA)) {
            // replay the data
            try {
                this.radioScreen.startPlayback();
            } catch (Exception ex) {
                LogStore.logMessage("Error loading player: "+ex.toString());
                
                Alert alert = new Alert("Error playing radio live",ex.toString(),null,AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                
                IMMidlet midlet= (IMMidlet) ObjectRegistry.get("IMMIDLET");
                midlet.showAlert(alert);
            }
        }
    }
}
