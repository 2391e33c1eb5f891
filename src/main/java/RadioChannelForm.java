import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * The form for a particular Internet Radio Channel.
 *
 */
public final class RadioChannelForm extends Form 
{
	private Command playCommand;

	private Command backCommand;

	private Command mainMenuCommand;

	/**
	 * The radio channel Id
	 */
	public String channelId;

	/**
	 * Creates a new instance of RadioChannelForm
	 */
	public RadioChannelForm(String chId) 
	{
		super("Radio Channels");
		channelId = chId;
		// An unknown ID makes pr null, and the next line then throws.
		UrlEncodedRecord pr = RadioChannelStore.findChannel(chId);
		TextField tf = new TextField("Name", pr.sender, 20, TextField.UNEDITABLE);
		super.append(tf);
		StringItem si = new StringItem("About", pr.body);
		super.append(si);
		// Play uses the BACK type and Back uses OK. The listener must tell them apart by label,
		// not by type.
		playCommand = new Command("Play!", Command.BACK, 0);
		backCommand = new Command("Back", Command.OK, 0);
		mainMenuCommand = new Command("Main Menu", Command.OK, 0);
		super.addCommand(playCommand);
		super.addCommand(backCommand);
		super.addCommand(mainMenuCommand);

		super.setCommandListener(new PlayerCommandListener2());
	}
}
