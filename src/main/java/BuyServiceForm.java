/*
 * Shows a form with an uneditable rent field and a "Fetching rent" ticker, then fetches the rent
 * for serviceId on a background thread started at the end of the constructor. When the fetch ends,
 * the ticker and Cancel are removed and Main Menu is added. A rent string also adds Buy, while a
 * null result or any Throwable shows an error text instead.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class BuyServiceForm extends Form implements Runnable {

	public String serviceId;
	private TextField rentField;
	private Command cancelCommand;

	public BuyServiceForm(String serviceId) {
		super("Buy Service");
		this.serviceId = serviceId;
		rentField = new TextField("Monthly Rent (INR)", "Fetching... Please wait", 30,TextField.UNEDITABLE);
		super.append(rentField);
		super.setTicker(new Ticker("Fetching rent"));
		cancelCommand = new Command("Cancel", Command.BACK, 0);
		addCommand(cancelCommand);
		setCommandListener(new BuyCommandListener());
		// Started last so that the field, ticker and commands already exist before run touches
		// them.
		new Thread(this).start();
	}

	public final void run() {
		try {
			RentFetcher fetcher = new RentFetcher();
			String rent = fetcher.fetchRent(serviceId);
			super.setTicker(null);
			removeCommand(cancelCommand);
			addCommand(new Command("Main Menu", Command.OK, 0));
			if (rent != null) {
				rentField.setString(rent);
				addCommand(new Command("Buy", Command.BACK, 0));
			} else {
				rentField.setString("Error");
				append("Error fetching rent. Please try later.");
			}
		} catch (Throwable ex) {
			super.setTicker(null);
			rentField.setString("Error");
			append("Error fetching rent. Please try later.");
			addCommand(new Command("Main Menu", Command.OK, 0));
		}
	}
}
