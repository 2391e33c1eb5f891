/*
 * Exclusive On/Off list for the walkie-talkie setting; Done and Main Menu are passed to a
 * DoneMenuListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * A List for setting walkie-talkie options
 */
public final class WalkieTalkieSettingList extends List
{
    private Command doneCommand        = new Command("Done", Command.BACK, 0);
    private Command mainMenuCommand    = new Command("Main Menu", Command.OK, 0);


    /**
     * Constructor to initialize the List
     */
    public WalkieTalkieSettingList()
    {
        super("Walkie-Talkie Setting", List.EXCLUSIVE, new String[]{"On", "Off"}, null);

        // SettingsStore.isServiceOn picks the initial choice: index 0 ("On") when true, otherwise
        // 1 ("Off").
        this.setSelectedIndex((new SettingsStore().isServiceOn() ? 0 : 1), true);

        this.addCommand(doneCommand);
        this.addCommand(mainMenuCommand);

        this.setCommandListener(new DoneMenuListener());
    }
}
