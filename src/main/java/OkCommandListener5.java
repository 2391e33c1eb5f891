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
    final IMMidlet parent = (IMMidlet)ObjectRegistry.get("IMMIDLET");
    if (label.startsWith("OK"))
    {
      try
      {
        // Display saved messages:
        parent.setScreen(new SavedMessagesList());
      }
      catch (Exception mx)
      {
        // If the list cannot be built, the error is shown for 3000 ms before returning to the main
        // menu.
        parent.setScreen(new DelayedScreen("", mx.getMessage(), 3000, new MainMenuList()));
      }
    }
  }
}
