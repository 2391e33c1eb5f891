/*
 * Shows a single-choice list of two account options, Free Trial and Buy Services, with OK, Cancel
 * and Main Menu commands that all go to one AccountCheckListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class AccountSettingsList extends List {
    private Command okCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;
    
    public AccountSettingsList() {
        // EXCLUSIVE makes the entries radio-style with exactly one selected at a time; the null
        // image array gives text-only entries.
        super("Account Settings", List.EXCLUSIVE,new String[] { "Free Trial","Buy Services" }, null);
        this.okCommand = new Command("OK", Command.BACK, 0);
        this.cancelCommand = new Command("Cancel", Command.OK, 0);
        this.mainMenuCommand = new Command("Main Menu", Command.OK, 0);
        
        this.addCommand(this.okCommand);
        this.addCommand(this.cancelCommand);
        this.addCommand(this.mainMenuCommand);
        
        this.setCommandListener(new AccountCheckListener());
    }
}
