/*
 * Opens BuyServicesList on the "OK" command; every other command, whatever its label, returns to a
 * new main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class OkCommandListener3 implements CommandListener
{
   public final void commandAction(Command c, Displayable d)
   {
      String cmdLabel = c.getLabel();
      IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
      if(cmdLabel.equals("OK"))
      {
    	  midlet.setScreen(new BuyServicesList());
      }
      else
      { 
          midlet.setScreen(new MainMenuList());
      }
   }
}
