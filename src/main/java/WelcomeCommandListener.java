import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Welcome Commands Listener
 * 
 *   
 */
public final class WelcomeCommandListener implements CommandListener {
	
	/**
	 * Only "OK" acts. Any other command leaves the display as it is.
	 */
	public final void commandAction(Command command, Displayable formDisplayable) {
		String commandName = command.getLabel();
		
		if (commandName.equals("OK")) {
			IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
			//display main menu screen
			midlet.setScreen(new MainMenuList());
			
			// The worker and the receiver are started only when they are not already reported
			// running, so a repeated OK does not start a second instance.
			if (!Networker.isActive()){
			
				Networker.startWorker();
			}
			
			//start SMS/MMS notifier if not started 
			//and if it is necessary
			SettingsStore settingStore = new SettingsStore();
			if (settingStore.isServiceOn() &&
			    !SmsReceiverThread.isRunning()) {
				// A failure to start the receiver is only logged, since the main menu is already
				// on screen.
				try {
					SmsReceiverThread.startReceiving();
				} catch (Exception e) {
					//error starting service...
					LogStore.logMessage("Error starting WT Service: "+e.toString());
				}				
			}			
		}
		
		//else, do nothing... display stays in the same state
	}
}
