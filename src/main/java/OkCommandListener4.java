/*
 * Opens the registration form for any command whose label starts with "OK", taking the midlet from
 * the registry; all other commands are ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Opens the registration form when OK is chosen
 */
public final class OkCommandListener4 implements CommandListener
{
    public final void commandAction(Command c, Displayable d)
    {
        String label = c.getLabel();
        IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");

        if(label.startsWith("OK"))
        {
            midlet.setScreen(new RegisterForm());
        }
    }
}
