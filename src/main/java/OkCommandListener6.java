/*
 * Opens a new MainMenuList for any command whose label starts with "OK", such as "OK" or "OK
 * Done". All other commands are ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class OkCommandListener6 implements CommandListener {
    
    public final void commandAction(Command c, Displayable d) {
        
        String command = c.getLabel();      
        IMMidlet midlet = (IMMidlet)(ObjectRegistry.get("IMMIDLET"));
        if (command.startsWith("OK")) {
            midlet.setScreen(new MainMenuList());
        }
        
    }
    
    
}
