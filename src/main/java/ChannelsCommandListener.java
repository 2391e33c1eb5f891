/*
 * Routes the external-applications screens' commands by label prefix to the next screen, reading
 * and changing ExternalAppStore on the way. Commands from an AddExternalAppForm are handled first,
 * so the form's Done saves the entry and returns to the list instead of reaching the later Done
 * branch that opens the settings list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/** Command listener for the external applications list. */
public final class ChannelsCommandListener implements CommandListener
{
  /** implementation of interface method */
  public final void commandAction(Command c, Displayable d)
  {
    String label = c.getLabel();
    final IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
    // MainMenu is left out here so that the form's main-menu command falls through to the last
    // branch.
    if ((d instanceof AddExternalAppForm) && !label.startsWith("MainMenu"))
    {
      // Done saves the application; Done, Cancel and Back return to the list.
      if (label.startsWith("Done"))
      {
        AddExternalAppForm form = (AddExternalAppForm)d;
        ExternalAppStore.addAppDetails(form.getApplicationName(), form.getApplicationPassword());
      }
      midlet.setScreen(new ExternalApplicationsList());
      return;
    }
    else if (label.startsWith("Add"))
    {
      midlet.setScreen(new AddExternalAppForm());
      return;
    }
    else if (label.startsWith("Delete"))
    {
      // Delete and Change take the selected row's text as the application name, so d must be a
      // List with a selected row.
      List l = (List)d;
      String appName = l.getString(l.getSelectedIndex());
      // Delete the selected application:
      ExternalAppStore.deleteAppDetails(appName);
      midlet.setScreen(new ExternalApplicationsList());
      return;
    }
    else if (label.startsWith("Change"))
    {
      List l = (List)d;
      String appName = l.getString(l.getSelectedIndex());
      // Change the selected application's password:
      midlet.setScreen(new ChangePasswordForm2(appName));
      return;
    }
    else if (label.startsWith("Done"))
    {
      midlet.setScreen(new SettingsList());
      return;
    }
    else if (label.startsWith("MainMenu"))
    {
      midlet.setScreen(new MainMenuList());
      return;
    }
  }
}
