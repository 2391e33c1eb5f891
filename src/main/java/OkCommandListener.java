import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
* Handles the OK command and gets the user back to Main Menu.
*
*/
public final class OkCommandListener implements CommandListener
{

	public OkCommandListener ()
	{

	}

    /**
     * Only labels starting with "OK" act; any other command is ignored.
     */
    public final void commandAction (Command c, Displayable d)
    {
        String label = c.getLabel ();
        
        IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");
        if (label.startsWith ("OK"))
        {
            midlet.setScreen (new MainMenuList ());
            return;
        }
    }
    
}
