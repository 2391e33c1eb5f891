/*
 * Builds the settings menu as an implicit list of fifteen entries with no images. Its Select and
 * MainMenu commands go to a new SettingsMenuListener.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/** Settings List to be used in settings screen. */
public final class SettingsList extends List
{
  private Command selectCommand;
  private Command mainMenuCommand;

  /**
   * Create a new SettingsList.
   */
  public SettingsList()
  {
    // Entry positions are the indices getSelectedIndex returns: 0 for Account through 14 for Stop
    // Exchange Server.
    super("Settings", Choice.IMPLICIT,
          new String[] {"Account",
                        "Buy Services",
                        "Register",
                        "Login Info",
                        "Change Password",
                        "Sync Frequency",
                        "Server",
                        "Encryption",
                        "Compression",
                        "Message Filter",
                        "Walkie Talkie",
                        "External Applications",
                        "Delete Database",
                        "Start Exchange Server",
                        "Stop Exchange Server"},
                        null);
    // With wrapping off, each long entry stays on one line and the device truncates it.
    super.setFitPolicy(Choice.TEXT_WRAP_OFF);
    // Select is given the BACK type and MainMenu the OK type. The type only guides where the
    // device places each command.
    this.selectCommand = new Command("Select", Command.BACK, 1);
    this.mainMenuCommand = new Command("MainMenu", Command.OK, 1);
    this.addCommand(this.selectCommand);
    this.addCommand(this.mainMenuCommand);
    this.setCommandListener(new SettingsMenuListener());
  }
}
