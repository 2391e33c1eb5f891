import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Ticker;

/**
 * Searches the server for a mobile number (UserSearchThread, R=SU) and offers to
 * compose to a user or to invite a non-user.
 */
public final class SearchForm extends Form {

	public String searchTerm;

	public SearchForm(String number) {
		super("Search");
		this.searchTerm = number;
		super.append("Searching for " + number + "...\r");
		setTicker(new Ticker("Searching..."));
		addCommand(new Command("Main Menu", Command.BACK, 1));
		setCommandListener(new InviteCommandListener());
		// The search starts from the constructor, so showResult or showError may run before the
		// form is displayed. Both clear the ticker and append a line ending in "\r".
		new UserSearchThread(this).start();
	}

	public final void showResult(boolean isUser) {
		setTicker(null);
		if (isUser) {
			super.append(searchTerm + " is a MultipleX user.\r");
			addCommand(new Command("Compose", Command.OK, 0));
		} else {
			super.append(searchTerm + " is not a MultipleX user yet.\r");
			addCommand(new Command("Invite", Command.OK, 0));
		}
	}

	public final void showError() {
		setTicker(null);
		super.append("Error searching for " + searchTerm + ". Please try again later.\r");
	}
}
