/*
 * When a command label starts with "OK", the listener moves to the outbox list. If building that
 * list throws, it shows a DelayedScreen with the exception message, 3000 and a MainMenuList. Other
 * labels are ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class OkDismissListener implements CommandListener {
public final void commandAction(Command command, Displayable form) {
		String label = command.getLabel();
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
          if (label.startsWith("OK")) {
              try {
            	  midlet.setScreen(new OutboxList());
              } catch (Exception ex){
            	  midlet.setScreen(new DelayedScreen("", ex.getMessage(), 3000, new MainMenuList()));
              }
          } 
	}
}
