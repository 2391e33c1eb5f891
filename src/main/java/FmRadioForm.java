/*
 * Shows an FM frequency field and hands play, volume and mute commands through a shared listener
 * to methods that drive one FmRadioPlayer thread at a time. tune starts a fresh player and waits
 * for it to end before reporting failure. The other methods act on the last player started, and
 * they do nothing before the first tune.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class FmRadioForm extends Form
{
	private Command	playCommand;
	private Command volumeUpCommand;
	private Command volumeDownCommand;
	private Command muteCommand;
	private Command backCommand;
	/**
	 * Defaults to 98.3 and accepts any text up to 10 characters; the text is passed to the player
	 * unparsed.
	 */
	private TextField frequency=new TextField("Frequency (MHz)","98.3",10,TextField.ANY);
	private FmRadioPlayer radio;

	public FmRadioForm()
	{
		super("FM Radio");
		append(frequency);	
		this.playCommand=new Command("Play",Command.BACK,0);
		this.volumeUpCommand=new Command("Volume +",Command.OK,0);
		this.volumeDownCommand=new Command("Volume -",Command.OK,0);
		this.muteCommand=new Command("Mute",Command.OK,0);
		this.backCommand=new Command("Back",Command.OK,0);
		addCommand(this.playCommand);
		addCommand(this.volumeUpCommand);
		addCommand(this.volumeDownCommand);
		addCommand(this.muteCommand);
		addCommand(this.backCommand);
		setCommandListener(new PlayerCommandListener());
	}
	
	public final void tune()
	{
		String freq=frequency.getString();
		// Only an empty field is rejected here. A malformed frequency reaches the player and comes
		// back through its failed flag.
		if (null == freq || "".equals(freq))
		{
			Alert alert=new Alert("","Invalid FM Frequency.",null,AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			IMMidlet midlet=(IMMidlet)ObjectRegistry.get("IMMIDLET");
			midlet.showAlert(alert);
			return;
		}
		// The ticker shows while the player thread tunes; the player tuned before is stopped first.
		this.setTicker(new Ticker("Tuning..."));
		stopRadio();
		radio=new FmRadioPlayer(freq);
		radio.start();
		try
		{
			// join blocks the caller until the player thread ends. If the wait is interrupted, it
			// ends early and failed is still read.
			radio.join();
		}
		catch (InterruptedException e)
		{
		}
		this.setTicker(null);

		// The failed flag is read once the player thread has ended.
		if (radio.failed)
		{
			Alert alert=new Alert("","Error tuning radio: "+radio.errorMessage,null,AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			IMMidlet midlet=(IMMidlet)ObjectRegistry.get("IMMIDLET");
			midlet.showAlert(alert);
		}
	}
	
	public final void stopRadio()
	{
		if (null != radio)
		{
			radio.stopRadio();
		}
	}
	
	public final void increaseVolume()
	{
		if (null != radio)
		{
			radio.volumeUp();
		}
	}
	
	public final void decreaseVolume()
	{
		if (null != radio)
		{
			radio.volumeDown();
		}
	}
	
	public final void mute()
	{
		if (null != radio)
		{
			radio.mute();
		}
	}
	
	public final void unmute()
	{
		if (null != radio)
		{
			radio.unmute();
		}
	}	
}
