/*
 * Opens the new-messages list for any command whose label starts with OK and ignores all others;
 * if building that list throws, it shows a DelayedScreen given the exception message, 3000 and a
 * MainMenuList.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class OkCommandListener2 implements CommandListener  {
      public final void commandAction(Command command, Displayable displayable) {
      String label =  command.getLabel();

      IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");

      if(label.startsWith("OK")) {
            try {
              midlet.setScreen(new NewMessagesList());
            }
            catch(Exception e) {
                midlet.setScreen(new DelayedScreen("", e.getMessage(), 3000, new MainMenuList()));
            }
      }
    }
}
