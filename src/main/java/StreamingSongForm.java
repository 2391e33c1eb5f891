/*
 * Shows status for a LivePlayer streaming the given song while a background thread refreshes the
 * screen every ten seconds. The constructor starts the player, installs the commands for
 * StreamPlayerCommandListener, waits a second, and starts the refresh thread. run() waits until
 * the player's liveMedia reports started, then replaces the waiting text with time and bandwidth
 * fields. It stops after this form is no longer the current screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class StreamingSongForm extends Form implements Runnable {

    /**
     * Public so the listener can pick which list to return to on Stop; null leads to the general
     * download list.
     */
    public String songId = null;
    /**
     * Public so the listener can stop it and change the volume.
     */
    public LivePlayer player = null;
    private TextField timeField;
    private TextField bandwidthField;
    private Command stopCommand;
    private Command volumeUpCommand;
    private Command volumeDownCommand;
    private Command muteCommand;

    public StreamingSongForm(String songId) {
        super("Streaming Song Player");
	this.songId = songId;
	this.player = new LivePlayer(songId);
	this.player.start();
	super.append("Please wait. Authenticating user...");

	setTicker(new Ticker("Authenticating..."));

	// Commands
	stopCommand = new Command("Stop", Command.BACK, 0);
	volumeUpCommand = new Command("Volume +", Command.OK, 0);
	volumeDownCommand = new Command("Volume -", Command.OK, 0);
	muteCommand = new Command("Mute", Command.OK, 0);

	addCommand(stopCommand);
	addCommand(volumeUpCommand);
	addCommand(volumeDownCommand);
	addCommand(muteCommand);
	setCommandListener(new StreamPlayerCommandListener());
	// Sleep for a second before starting the screen refresh thread
	try{Thread.sleep(1000);}catch(Exception e){}
	new Thread(this).start();
    }

    public void run() {
	// Get a reference to ImMidlet
	IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
	boolean isStarted = false;
	int timeInSecs = 0;
	while (true) {
	    try {
		// Check if media has been started
		if (!isStarted) {
		    // Checked once per ten-second pass, so the streaming layout can appear up to ten
		    // seconds after the player starts.
		    if (player.liveMedia.started) {
			isStarted = true;
			super.deleteAll();
			// Show the buffering message
			super.append("Please wait while the player buffers the stream. This may take upto a miniute with 10000 Bytes/sec network bandwidth.");
			setTicker(new Ticker("Streaming..."));
			timeField = new TextField("Time(10s interval)", "0", 10, TextField.UNEDITABLE);
			append(timeField);
			bandwidthField = new TextField("Bandwidth (Bytes/s)", "Computing...", 20, TextField.UNEDITABLE);
			append(bandwidthField);
		    }

		} else {
		    // Start incrementing time
		    timeInSecs += 10;
		    timeField.setString(String.valueOf(timeInSecs));
		    int bandwidth = player.liveMedia.bandwidth;
		    // A zero reading leaves the previous value shown, which is Computing... until a
		    // nonzero bandwidth is measured.
		    if (bandwidth != 0) {
			bandwidthField.setString(String.valueOf(bandwidth));
		    }
		}
		Thread.sleep(10000);

	    } catch (Exception e) {
	    }

	    // Break out of the loop depending on screen display
	    if (midlet.getCurrentScreen() != this) {
		break;
	    }
	}
    }

}
