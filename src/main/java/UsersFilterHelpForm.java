/*
 * Shows a single paragraph of help text about the users filter setting: receive messages only from
 * contacts, or from anyone. The OK and MainMenu commands are both handled by OkMenuListener, and
 * MainMenu uses the BACK command type.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class UsersFilterHelpForm extends Form {
    private Command okCommand;

    private Command mainMenuCommand;

    public UsersFilterHelpForm() {
        super("Users Filter Help");

        append(new StringItem(
                "Use 'Users Filter' to configure your preference " +
                "to receive messages from A. people in your contacts " +
                "only OR B. from any user", ""));

        okCommand = new Command("OK", Command.OK, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);

        addCommand(okCommand);
        addCommand(mainMenuCommand);
        setCommandListener(new OkMenuListener());
    }
}
