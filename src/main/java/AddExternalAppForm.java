/*
 * Builds a screen with two free-text fields, each up to 20 characters, for an external
 * application's name and password. Every command on it goes to a ChannelsCommandListener, which
 * can read the entered values back through the two getters.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Creates a form for adding an external application.
 * 
 * 
 */
public final class AddExternalAppForm extends Form
{

    /* Members */

    private TextField applicationNameField;
    private TextField applicationPasswordField;

    private Command doneCommand;

    private Command cancelCommand;
    private Command backCommand;

    private Command mainMenuCommand;

    /**
     * Creates the form with the application name and password fields.
     */
    public AddExternalAppForm()
    {
        /* Navigation screen */

        super("Add External Application");

        // Application name
        this.applicationNameField = new TextField("Application Name",
            "", 20, TextField.ANY);
        this.append(applicationNameField);

        // Application password
        this.applicationPasswordField = new TextField("Application Password",
            "", 20, TextField.ANY);
        this.append(applicationPasswordField);
         
        /* Commands */

        this.doneCommand = new Command("Done", Command.OK, 1);
        // Done, Cancel and Back all use the OK type with priority 1, while MainMenu alone uses the
        // BACK type; the device places commands according to these types.
        this.cancelCommand = new Command("Cancel", Command.OK, 1);
        this.backCommand = new Command("Back", Command.OK, 1);
        this.mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        this.addCommand(doneCommand);
        this.addCommand(cancelCommand);
        this.addCommand(backCommand); 
        this.addCommand(mainMenuCommand);
        this.setCommandListener(new ChannelsCommandListener());
    }

    /**
     * Returns the name exactly as currently typed; a field left untouched gives its empty initial
     * string.
     */
    public final String getApplicationName()
    {
        return this.applicationNameField.getString();
    }

    public final String getApplicationPassword()
    {
        return this.applicationPasswordField.getString();
    }
}
