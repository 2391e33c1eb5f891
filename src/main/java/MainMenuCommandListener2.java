/*
 * Opens a fresh main menu when the command labelled exactly "Main Menu" fires; any other command
 * is ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class MainMenuCommandListener2 implements CommandListener
{
  public final void commandAction(Command c, Displayable d)
    {
       String cmdLabel = c.getLabel();

       if(cmdLabel.equals("Main Menu"))
       {
           IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
           midlet.setScreen(new MainMenuList());
       }
    }
}
