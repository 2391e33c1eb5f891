import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;

/**
 * The form for recording Voice messages.
 *
 */
public final class VoiceRecordForm extends Form implements Runnable 
{
	/**
	 * This flag is written by stopRecording on another thread and polled once a second by run, so
	 * stopping can lag by up to a second.
	 */
	private boolean stopRequested = false;

	private Command actionCommand;

	private Command cancelCommand;

	private Command mainMenuCommand;

	/**
	 * The recorded data.
	 */
	public byte[] recordedData;

	/**
	 * Boolean denoting if it is recording of a new message 
	 * or adding to the existing message.
	 */
	public boolean addMode = false;

	/**
	 * Boolean marking the completion of recording.
	 */
	public boolean recordingComplete = false;

	/**
	 * Creates a new instance of VoiceRecordForm.
	 */
	public VoiceRecordForm()
	{
		super("");
		// If message data is already registered, the form opens in forward mode with that data and
		// offers Send instead of Record.
		Object vm = ObjectRegistry.get("MSG_DATA");
		if(vm != null) // Have recorded data.
		{
			super.setTitle("Forward");
			recordedData = (byte[]) ObjectRegistry.get("MSG_DATA");
			append(new StringItem("Voice Message", ""));
			actionCommand = new Command("Send", Command.BACK, 1);
		}
		else
		{
			super.setTitle("Compose");
			append(new StringItem("Press 'Record' and speak your message.", ""));
			append(new StringItem("When finished, press 'Send/Done'.", ""));
			actionCommand = new Command("Record", Command.BACK, 1);
		}
		addCommand(actionCommand);
		cancelCommand = new Command("Cancel", Command.OK, 1);
		mainMenuCommand = new Command("MainMenu", Command.OK, 1);
		addCommand(cancelCommand);
		addCommand(mainMenuCommand);
		super.setCommandListener(new VoiceRecorderCommands());
	}

	/**
	 * Creates a new instance of VoiceRecordForm in addMode 
	 * or adding to the existing message.
	 *
	 * @param add boolean denoting if it is recording of a new message 
	 * or adding to the existing message.
	 */
	public VoiceRecordForm(boolean add)
	{
		// The form is built normally first and switched to add mode afterwards, so the main menu
		// command added by this() is removed.
		this();
		addMode = add;
		removeCommand(mainMenuCommand);
	}

	/**
	 * Start the recording.
	 */
	public final void run()
	{
		try
		{
			// run is meant to execute on its own thread, since it blocks until stopRecording is
			// called.
			Player p = Manager.createPlayer("capture://audio");
			try
			{
				p.realize();
			}
			catch(SecurityException se)
			{
				String errMsg = "Error recording Voice message: You have not authorized the application to record audio. Please authorize the application to use device's multimedia resources. Please go to Application Manager of your device and grant permission to MultipleX to access multimedia and network resources.";
				LogStore.logMessage(errMsg);
				Alert a = new Alert("Error", errMsg, null, AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
				midlet.showAlert(a);
				return;
			}
	
			RecordControl rc = (RecordControl)
				p.getControl("RecordControl");
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			rc.setRecordStream(output);
			// Recording is capped at 1,300,000 bytes.
			rc.setRecordSizeLimit(1300000);
			rc.startRecord();
			p.start();
	
			// Once recording starts, the Record command is swapped for Add in add mode or Send
			// otherwise.
			removeCommand(actionCommand);
			if(addMode)
				actionCommand = new Command("Add", Command.BACK, 1);
			else
				actionCommand = new Command("Send", Command.BACK, 1);
			addCommand(actionCommand);
	
			while(!stopRequested)
			{
				Thread.sleep(1000);
			}
			// The player is stopped, and then the recording is stopped and committed before close,
			// so the stream holds the full clip.
			p.stop();
			rc.stopRecord();
			rc.commit();
			p.close();
			// The loop waits until the player reports CLOSED, then waits another second before the
			// buffer is read.
			while(p.getState() != Player.CLOSED)
			{
				Thread.sleep(100);
			}
			Thread.sleep(1000);
	
			output.flush();
			output.close();
	
			recordedData = output.toByteArray();
			LogStore.logMessage("Voice message size: " + recordedData.length);
	
			// Set only after recordedData holds the captured bytes; readers should check this flag
			// before using recordedData.
			recordingComplete = true;
			Thread.sleep(500);
		}
		catch(Exception e)
		{
			LogStore.logMessage("Error recording voice message: " + e.toString());
			Alert a = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			midlet.showAlert(a);
		}
		finally
		{
			// A failed recording completes too, with no data, so no one waits for it forever.
			recordingComplete = true;
		}
	}

	/**
	 * Stop the recording.
	 */
	public final void stopRecording()
	{
		stopRequested = true;	
	}

	/**
	 * Clear the existing commands.
	 */
	public final void clearCommands()
	{
		// actionCommand is removed twice.
		if(actionCommand != null)
			removeCommand(actionCommand);
		removeCommand(actionCommand);
		removeCommand(cancelCommand);
		removeCommand(mainMenuCommand);
	}
}
