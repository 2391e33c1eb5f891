import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/** Command listener for MessageList Detail form */
public final class DetailsCommandListener implements CommandListener
{
  /** implementation of interface method */
  public final void commandAction(Command c, Displayable d)
  {
    // Labels are matched by prefix, so any command whose label starts with "Details" or "MainMenu"
    // triggers these branches.
    String label = c.getLabel();
    final IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
    if (label.startsWith("Details"))
    {
      // Get the selected title:
      List l = (List)d;
      // Assumes the screen is a List with an item selected; getSelectedIndex returns -1 on an
      // empty list and getString then throws.
      String title = l.getString(l.getSelectedIndex());
      // Display message details:
      midlet.setScreen(new MessageDetailsForm3(title));
    }
    else if (label.startsWith("MainMenu"))
    {
      midlet.setScreen(new MainMenuList());
    }
  }
}
