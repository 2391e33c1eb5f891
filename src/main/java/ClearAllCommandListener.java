/*
 * Handles the log view's commands: OK and MainMenu both return to the main menu, while Clear
 * empties the log store and then shows a new LogTextBox.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/** Command listener for log view. */
public final class ClearAllCommandListener implements CommandListener
{
  /** implementation of interface method */
  public final void commandAction(Command c, Displayable d)
  {
    String label = c.getLabel();
    final IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
    if (label.startsWith("OK"))
    {
      // Go back to main menu:
      midlet.setScreen(new MainMenuList());
    }
    else if (label.startsWith("Clear"))
    {
      // The log is cleared before the new LogTextBox is built, so the box is created only once the
      // log is empty.
      LogStore.clearLog();
      midlet.setScreen(new LogTextBox());
    }
    else if (label.startsWith("MainMenu"))
    {
      midlet.setScreen(new MainMenuList());
    }
  }
}
