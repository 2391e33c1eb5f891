/*
 * Saves the encryption choice from a list on "Done" and returns to settings, or leaves via
 * "Cancel" or "MainMenu"; labels are matched by prefix.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ConfirmCommandListener2 implements CommandListener
{
   public final void commandAction(Command c, Displayable d)
   {
	      String cmdLabel = c.getLabel();
	      IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");

	      if(cmdLabel.startsWith("Done"))
	      {
	    	  List list = (List)d;
	    	  String selStr = list.getString(list.getSelectedIndex());
	    	  // Any selected entry not starting with "Disable" turns encryption on. The flag is
	    	  // stored as "true" or "false", the same string WtPutThread compares with "true" to
	    	  // choose https.
	    	  boolean encryptionFlag = true;
	    	  if(selStr.startsWith("Disable"))
	    		  encryptionFlag = false;
	    	  SettingsStore settings = new SettingsStore();
	    	  settings.saveEncryptionPreference(String.valueOf(encryptionFlag));
	          midlet.setScreen(new SettingsList());
	      }
	      else if(cmdLabel.startsWith("Cancel"))
	      {
	          midlet.setScreen(new SettingsList());
	      }
	      else if(cmdLabel.startsWith("MainMenu"))
	      {
              midlet.setScreen(new MainMenuList());
	      }
   }
}
