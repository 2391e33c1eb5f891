/*
 * Handles the FrequencyForm commands by label prefix. Save checks the entered connection frequency
 * and stores it through SettingsStore. It then goes to KeepRunningForm if the registry holds
 * "FIRST_TIME", otherwise to the settings list. Cancel and Back return to the settings list, and
 * MainMenu goes to the main menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
* Handles all commands fired by the FrequencyForm
*
*/
public final class SettingsCommandListener implements CommandListener
{

	public SettingsCommandListener ()
	{

	}

    public final void commandAction (Command c, Displayable d)
    {
        String label = c.getLabel ();
        
        IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");
        if (label.startsWith ("Save"))
        {
        	FrequencyForm frequencyForm = (FrequencyForm) d;
            String freq = frequencyForm.getFrequency ();
            // Rejects null, blank and "0" after trimming, so " 0 " counts as zero.
            if (freq == null || freq.trim ().length () == 0 || freq.trim().equals ("0"))
            {
	            Alert alert = new Alert ("Error", "Connection frequency should be a positive non-zero number.", null, AlertType.ERROR);
	            alert.setTimeout (Alert.FOREVER);
				midlet.showAlert (alert);
				return;
        	}
        	else
        	{
        		SettingsStore settingsStore = new SettingsStore ();
        		// The value is saved as typed, without trimming.
        		settingsStore.saveConnectionFrequency (freq);

				if (ObjectRegistry.get ("FIRST_TIME") != null)
				{
					// Removing the flag means the KeepRunningForm step happens only once.
					ObjectRegistry.remove ("FIRST_TIME");
					midlet.setScreen (new KeepRunningForm ());
				}
				else
				{
					midlet.setScreen (new SettingsList ());
				}
        		return;
        	}
        }
        else if (label.startsWith ("Cancel") || label.startsWith ("Back"))
        {
            // Returns to the settings list without saving anything.
            midlet.setScreen (new SettingsList ());
            return;
        }
        else if (label.startsWith ("MainMenu"))
        {
            midlet.setScreen (new MainMenuList ());
            return;
        }
        
    }
    
}
