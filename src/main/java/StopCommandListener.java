/*
 * Handles "Stop" on a FetchMessageForm. It calls stop on the form, then shows NewMessagesList,
 * falling back to InboxList if building that screen throws.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class StopCommandListener implements CommandListener {
  public final void commandAction(Command c, Displayable d) {
    String label = c.getLabel();
    if (label.equals("Stop")) {
      FetchMessageForm fmf = (FetchMessageForm) d;
      fmf.stop();
      IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
      try {
        midlet.setScreen(new NewMessagesList());
      } catch (Exception e) {
        midlet.setScreen(new InboxList());
      }
    }
  }
}
