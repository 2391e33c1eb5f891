/*
 * Edits the stored user name and password: the fields are filled from the SettingsStore login
 * details, and a RegistrationCommandListener handles Save, Cancel, Back and Register, reading the
 * entries back through getUserName and getPassword. A MainMenu command is added only when the
 * registry has no FIRST_TIME entry.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class LoginInfoForm extends Form {
    private TextField userNameField;
    private TextField passwordField;

    private Command saveCommand;
    private Command cancelCommand;
    private Command backCommand;
    private Command registerCommand;
    private Command mainMenuCommand;

    public LoginInfoForm() {
        super("Login Info");

        //load the stored user settings
        String[] credentials = loadCredentials();

        // Element 0 is the user name and element 1 the password, the same layout ServerInitThread
        // reads; each is trimmed, and TextField throws if the initial text is longer than its
        // 20-character limit.
        userNameField = new TextField("User Name", credentials[0].trim(), 20, TextField.ANY);
        passwordField = new TextField("Password", credentials[1].trim(), 20, TextField.PASSWORD);

        super.append(this.userNameField);
        super.append(this.passwordField);
        // A blank StringItem puts space between the password field and the hint text.
        super.append(new StringItem(" ", ""));
        super.append("If you don't have a User Name, please select 'Register' to sign up.");

        this.saveCommand = new Command("Save", Command.BACK, 1);
        this.cancelCommand = new Command("Cancel", Command.OK, 1);
        this.backCommand = new Command("Back", Command.OK, 1);
        this.registerCommand = new Command("Register", Command.OK, 1);

        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.addCommand(this.backCommand);
        this.addCommand(this.registerCommand);

        //if this first time app launch then show main menu link
        if (ObjectRegistry.get("FIRST_TIME") == null) {
            this.mainMenuCommand = new Command("MainMenu", Command.OK, 1);
            this.addCommand(this.mainMenuCommand);
        }

        this.setCommandListener(new RegistrationCommandListener());
    }


    public final String getUserName() {
        return this.userNameField.getString();
    }

    public final String getPassword() {
        return this.passwordField.getString();
    }


    //----- Implementation methods -----//
    private static String[] loadCredentials() {
        return new SettingsStore().getLoginDetails();
    }
}
