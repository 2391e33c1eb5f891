/*
 * Handles commands on a SearchForm. "Invite" opens InviteForm with the searched term, "Compose"
 * opens ComposeMenu and stores the term as the "TO" recipient string, and "Main Menu" returns
 * home.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class InviteCommandListener implements CommandListener {
  public final void commandAction(Command c, Displayable d) {
    String label = c.getLabel();
    // The ticker is cleared for every command, even unhandled ones.
    d.setTicker(null);
    if (label.equals("Invite")) {
      IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
      midlet.setScreen(new InviteForm(((SearchForm) d).searchTerm));
    } else if (label.equals("Compose")) {
      IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
      try {
        midlet.setScreen(new ComposeMenu());
        // "TO" is set only if building ComposeMenu did not throw. Otherwise the main menu is shown
        // and "TO" is unchanged.
        ObjectRegistry.put("TO", ((SearchForm) d).searchTerm);
      } catch (Exception e) {
        midlet.setScreen(new MainMenuList());
      }
    } else if (label.equals("Main Menu")) {
      IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
      midlet.setScreen(new MainMenuList());
    }
  }
}
