/*
 * Lets the user choose between receiving messages from contacts only or from anyone, and
 * preselects the stored setting. The Done, Cancel and Help commands all use the OK type and are
 * handled by PreferenceListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class UsersFilterList extends List {
    private Command doneCommand;

    private Command cancelCommand;

    private Command helpCommand;

    public UsersFilterList() {
        super("Users Filter", List.EXCLUSIVE, new String[] { 
            "From contacts",
            "From anyone" },
            null);

        SettingsStore settings = new SettingsStore();
        String usersFilter = settings.getUsersFilter();

        // A stored value of "true" selects "From anyone" at index 1; any other value selects "From
        // contacts" at index 0.
        this.setSelectedIndex((usersFilter.equals("true") ? 1 : 0), true);

        doneCommand = new Command("Done", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.OK, 1);
        helpCommand = new Command("Help", Command.OK, 1);

        addCommand(doneCommand);
        addCommand(cancelCommand);
        addCommand(helpCommand);
        setCommandListener(new PreferenceListener());
    }
}
