/*
 * On OK, opens the saved messages list; any other label does nothing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/** Command listener. */
public final class OkCommandListener5 implements CommandListener
{
  /** implementation of interface method */
  public final void commandAction(Command c, Displayable d)
  {
    String label = c.getLabel();
    final IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
    if (label.startsWith("OK"))
    {
      try
      {
        // Display saved messages:
        midlet.setScreen(new SavedMessagesList());
      }
      catch (Exception e)
      {
        // If building or showing the saved list throws, a DelayedScreen is shown instead, built
        // from the exception's message, 3000 and a new MainMenuList.
        midlet.setScreen(new DelayedScreen("", e.getMessage(), 3000, new MainMenuList()));
      }
    }
  }
}
