/*
 * Collects the details for a new account: four text fields, each capped at its given length, then
 * a consent note, with five commands that all go to one RegisterCommandListener. The four getters
 * are how code holding the form reads what the user typed; each returns the field's current text,
 * an empty string when nothing was entered.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class RegisterForm extends Form {
	
	private TextField userNameField;
	private TextField passwordField;
	private TextField emailField;
	private TextField countryField;
	
	private Command registerCommand;
	private Command cancelCommand;
	private Command backCommand;
	private Command helpCommand;
	private Command mainMenuCommand;
	
	public RegisterForm() {
		super("Register User");
		userNameField = new TextField("UserName", "", 20, TextField.ANY);
		passwordField = new TextField("Password", "", 20, TextField.ANY);
		emailField = new TextField("Email ID", "", 90, TextField.EMAILADDR);
		countryField = new TextField("Country", "", 20, TextField.ANY);
		
		append(userNameField);
		append(passwordField);
		append(emailField);
		append(countryField);
		
		String termsAndConditions = "By selecting Register, you accept the "+
			"'Terms and Conditions' to use this software and service as listed at "+
			"http://www.msgservice.example";
	
		// The consent text is passed as the item's label, with an empty text part.
		StringItem consentMessage = new StringItem(termsAndConditions, "");
		append(consentMessage);
		
		registerCommand = new Command("Register", Command.BACK, 1);
		cancelCommand = new Command("Cancel", Command.OK, 1);
		backCommand = new Command("Back", Command.OK, 1);
		helpCommand = new Command("Help", Command.OK, 1);
		mainMenuCommand = new Command("MainMenu", Command.OK, 1);
		addCommand(registerCommand);
		addCommand(cancelCommand);
		addCommand(backCommand);
		addCommand(helpCommand);
		addCommand(mainMenuCommand);
		
		// A new listener instance per form; it receives every command added above.
		setCommandListener(new RegisterCommandListener());
	}
	
	public final String getUserName() {
		return userNameField.getString();
	}
	
	public final String getPassword() {
		return passwordField.getString();
	}
	
	public final String getEmail() {
		return emailField.getString();
	}
	
	public final String getCountry() {
		return countryField.getString();
	}

}
