import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The Command Listener that returns to the main menu.
 *
 */
public final class CloseCommandListener implements CommandListener 
{
	/**
	 * Creates a new instance of CloseCommandListener
	 */
	public CloseCommandListener() 
	{
	}

	/**
	 * Shows the main menu.
	 *
	 */
	public final void commandAction(Command c, Displayable d) 
	{
		// Each call builds a new main menu rather than reusing an earlier instance.
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		midlet.setScreen(new MainMenuList());
	}
}
