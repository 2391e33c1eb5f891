/*
 * On "Select", takes the chosen row text of a YellowPagesList4 and opens YellowPagesList2 for it
 * with a null second argument. "Back" returns to the main menu, and other labels do nothing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class SelectionCommandListener4 implements CommandListener
{
   public final void commandAction(Command c, Displayable d)
   {
      String cmdLabel = c.getLabel();
      IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
      
      if(cmdLabel.equals("Select"))
      { 
         YellowPagesList4 list = (YellowPagesList4)d;
         String selStr         = list.getString(list.getSelectedIndex());
         midlet.setScreen(new YellowPagesList2(selStr,null));
      }
      else if(cmdLabel.equals("Back"))
      {
         midlet.setScreen(new MainMenuList());
      }
   }
}
