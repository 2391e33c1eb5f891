/*
 * Starts a RadioPlayerThread for the channel, then polls it from its own thread every 10 seconds.
 * Until the player's audio source reports finished, the form keeps its authenticating text. On the
 * first poll after that it switches to a streaming view with time and bandwidth fields, and later
 * polls update them. Polling ends once the midlet's current screen is no longer this form.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

/**
 * Starts the global audio stream.
 */
public final class StreamingRadioForm extends Form implements Runnable
{
    private Command stopCommand;

    private Command volumeUpCommand;
    private Command volumeDownCommand;
    private Command muteCommand;

    private TextField timeField;
    private TextField bandwidthField;

	public RadioPlayerThread radioPlayer;
	public String channelId;


    /**
     * Initializes and starts the global audio stream.
     */
    public StreamingRadioForm(String channelId)
    {
        super("Streaming Radio Player");

		this.channelId = channelId;
		this.radioPlayer = new RadioPlayerThread(channelId);
		// The player thread starts before any commands or the listener are set, so authentication
		// begins while the form is still being built.
		this.radioPlayer.start();

        this.append("Please wait. Authenticating user...");
        this.setTicker(new Ticker("Authenticating..."));

        stopCommand        = new Command("Stop", Command.BACK, 0);

        volumeUpCommand    = new Command("Volume +", Command.OK, 0);
        volumeDownCommand  = new Command("Volume -", Command.OK, 0);
        muteCommand        = new Command("Mute", Command.OK, 0);

        this.addCommand(stopCommand);

        this.addCommand(volumeUpCommand);
        this.addCommand(volumeDownCommand);
        this.addCommand(muteCommand);

        this.setCommandListener(new PlaybackCommandListener());

		try
		{
			// This blocks the calling thread for one second before the polling thread starts; an
			// interruption is ignored.
			Thread.sleep(1000);
		}
		catch(Exception e)
		{
		}

        new Thread(this).start();
    }

	public final void run()
	{
        IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
        boolean playing = false;
        int time = 0;
		// The screen check comes after each 10-second sleep, so the loop runs at least once even
		// if the form was never shown.
		do
		{
			// Any exception during a poll is swallowed and the loop goes on to the next check.
			try
			{
				if(!playing)
				{
					// The fields are created only here, so the else branch that writes them runs
					// only after this switch.
					if(radioPlayer.audioSource.finished)
					{
						playing = true;
                        this.deleteAll();
						this.append("Please wait while the player buffers the stream. This may take upto a miniute with 10000 Bytes/sec network bandwidth.");
						this.setTicker(new Ticker("Streaming..."));
                        timeField = new TextField("Time (10sec)", "0", 10, (TextField.UNEDITABLE | TextField.ANY));
                        this.append(timeField);
                        bandwidthField = new TextField("Bandwidth (Bytes/s)", "Computing...", 20, (TextField.UNEDITABLE | TextField.ANY));
                        this.append(bandwidthField);
					}
				}
                else
                {
                    // The first poll after the switch shows 10, the next 20, and so on.
                    time += 10;
                    timeField.setString(String.valueOf(time));

                    int freq = radioPlayer.audioSource.downloadRate;
                    // A rate of 0 leaves the field at "Computing...".
                    if(freq != 0)
                        bandwidthField.setString(String.valueOf(freq));
                }

				Thread.sleep(10000);
			}
			catch(Exception e)
			{
			}
		}
        while(midlet.getCurrentScreen() == this);
	}
}
