/*
 * Handles the password form's commands by label prefix. Done validates the entered password and,
 * if it passes, saves it for the form's application through ExternalAppStore before showing a
 * confirmation; Cancel or Back return to the applications list, and MainMenu to the main menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class PasswordChangeListener implements CommandListener {

	public final void commandAction(Command command, Displayable displayable) {
		String label = command.getLabel();

		// identify the calling object
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		// startsWith also accepts longer labels beginning with these words.
		if (label.startsWith("Done")) {
			// get the password form
			ChangePasswordForm2 form = (ChangePasswordForm2) displayable;
			String appName = form.appName;
			// The password must be non-blank, at most 20 characters after trimming, and contain no
			// space or any listed punctuation; "abc_12" passes because '_' is not listed, while
			// "ab-12" fails on '-'.
			String password = form.getPassword();

			// validate the password
			if (password == null || password.trim().length() == 0
					|| password.trim().length() > 20
					|| password.indexOf("!") != -1
					|| password.indexOf("@") != -1
					|| password.indexOf("#") != -1
					|| password.indexOf("$") != -1
					|| password.indexOf("%") != -1
					|| password.indexOf("^") != -1
					|| password.indexOf("&") != -1
					|| password.indexOf("*") != -1
					|| password.indexOf("(") != -1
					|| password.indexOf(")") != -1
					|| password.indexOf("{") != -1
					|| password.indexOf("}") != -1
					|| password.indexOf("[") != -1
					|| password.indexOf("]") != -1
					|| password.indexOf("|") != -1
					|| password.indexOf("\\") != -1
					|| password.indexOf(":") != -1
					|| password.indexOf(";") != -1
					|| password.indexOf("\"") != -1
					|| password.indexOf("'") != -1
					|| password.indexOf("<") != -1
					|| password.indexOf(">") != -1
					|| password.indexOf("?") != -1
					|| password.indexOf("/") != -1
					|| password.indexOf(".") != -1
					|| password.indexOf(",") != -1
					|| password.indexOf("+") != -1
					|| password.indexOf("=") != -1
					|| password.indexOf("-") != -1
					|| password.indexOf(" ") != -1) {
				// A rejected password leaves the form on screen with an alert and saves nothing.
				Alert alert = new Alert("Error", "Invalid password.", null,
						AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				midlet.showAlert(alert);
				return;
			}

			// save the details to the store.
			ExternalAppStore.saveAppDetails(appName, password);
			midlet.setScreen(new DelayedScreen("", "Password changed.", 3000,
					new ExternalApplicationsList()));
		} else if (label.startsWith("Cancel") || label.startsWith("Back")) {
			// Cancel and Back both leave without saving the entry.
			midlet.setScreen(new ExternalApplicationsList());
		} else if (label.startsWith("MainMenu")) {
			midlet.setScreen(new MainMenuList());
		}
	}

}
