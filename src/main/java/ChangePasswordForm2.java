/*
 * Builds a form that shows the application name it is given and one text field of up to 20
 * characters for a new password. Its Done, Cancel, Back and MainMenu commands all go to a
 * PasswordChangeListener, which can read the typed text through getPassword and the name through
 * the public appName field.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class ChangePasswordForm2 extends Form {
	private TextField passwordField;
	private Command doneCommand;
	private Command cancelCommand;
	private Command backCommand;
	private Command mainMenuCommand;
	public String appName;
	
    public ChangePasswordForm2(String app) {
    	super("Change Password");
    	
    	appName = app;
    	
		append(new StringItem("Application Name:", ""));
		// The name is shown as the label of an empty item, under a heading item that has no text
		// of its own.
		append(new StringItem(appName, ""));
        
		passwordField = new TextField("New Password", "", 20, TextField.ANY);
		append(passwordField);
        
		doneCommand = new Command("Done", Command.OK, 1);
        
		// Cancel and Back have the same type and priority as Done, so a listener can only tell
		// these three apart by their labels.
		cancelCommand = new Command("Cancel", Command.OK, 1);
		backCommand = new Command("Back", Command.OK, 1);
		mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
		
		addCommand(doneCommand);
		addCommand(cancelCommand);
		addCommand(backCommand);
		addCommand(mainMenuCommand);
		
		setCommandListener(new PasswordChangeListener());
    }
    
    public final String getPassword(){
		return passwordField.getString();
    }

}
