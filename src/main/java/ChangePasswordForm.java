/*
 * Builds a password-change form for the stored login: the user name shown as a label, old and new
 * password fields, and Done, Cancel, Back and MainMenu commands handled by
 * ChangePasswordCommandListener. The two getters expose what the user typed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class ChangePasswordForm extends Form {

	public String  userName;

	private TextField oldPasswordField;
	private TextField newPasswordField;
	private Command   doneCommand;
	private Command   cancelCommand;
	private Command   backCommand;
	private Command   mainMenuCommand;

	public ChangePasswordForm() throws Exception {
		super("Change Password");
		String[] loginDetails = loadLoginInfo();
		// Construction fails when login details are absent, are not exactly two entries, or either
		// entry is blank after trimming, so the caller gets an Exception whose text points to
		// Settings->Login Info.
		if ((loginDetails == null) || (loginDetails.length != 2) || (loginDetails[0].trim().length() == 0) || (loginDetails[1].trim().length() == 0)) {
			throw new Exception("Login Info not configured. Please set Login Info (Settings->Login Info)");
		}
		// The name is part of the label and the item text is empty, so it is shown but cannot be
		// edited.
		StringItem item = new StringItem("User Name:" + loginDetails[0].trim(), "");
		super.append(item);
		userName = loginDetails[0].trim();
		oldPasswordField = new TextField("Old Password", "", 20, TextField.PASSWORD);
		newPasswordField = new TextField("New Password", "", 20, TextField.PASSWORD);
		super.append(oldPasswordField);
		super.append(newPasswordField);
		doneCommand = new Command("Done", Command.BACK, 1);
		cancelCommand = new Command("Cancel", Command.OK, 1);
		backCommand = new Command("Back", Command.OK, 1);
		mainMenuCommand = new Command("MainMenu", Command.OK, 1);
		addCommand(doneCommand);
		addCommand(cancelCommand);
		addCommand(backCommand);
		addCommand(mainMenuCommand);
		setCommandListener(new ChangePasswordCommandListener());
	}

	private static String[] loadLoginInfo() {
		return new SettingsStore().getLoginDetails();
	}

	public final String getNewPassword() {
		return newPasswordField.getString();
	}

	public final String getOldPassword() {
		return oldPasswordField.getString();
	}
}
