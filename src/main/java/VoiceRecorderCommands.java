import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

/**
 * Performs the required actions for the Voice Recorder form commands.
 */
public final class VoiceRecorderCommands implements CommandListener
{
	public final void commandAction(Command c, Displayable d)
    {
        String label = c.getLabel();
        // Casts to VoiceRecordForm, so this listener only works on that form.
        final VoiceRecordForm recordForm = (VoiceRecordForm)d;
        final IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");

		// Start recording on its own thread
        if(label.startsWith("Record"))
        {
            // Recording runs on a new thread, so this callback returns at once.
            new Thread(recordForm).start();
        }
		if(label.startsWith("Send"))
		{
            // When this button is presseed, recording must be stopped
			recordForm.stopRecording();

            // Add "Please wait" to message
            recordForm.deleteAll();
            recordForm.clearCommands();
            recordForm.append(new StringItem("Please wait while the Voice message is being processed...", ""));

            // The wait for the recording runs off the event thread, so the wait text shows
            new Thread() {
            	public void run() {
		            // Check every second to see if the recording is done
		            while(!recordForm.recordingComplete)
		            {
		                try
		                {
		                    Thread.sleep(1000);
		                }
		                catch(Exception ex)
		                {
		                }
		            }

					byte[] msgData = recordForm.recordedData;
					// A failed recording has shown its error; nothing is sent.
					if (msgData == null)
					{
						midlet.setScreen(new MainMenuList());
						return;
					}
					// Type 1 is the voice type in the message type numbering.
					int    msgType = 1;

					String toId = (String)ObjectRegistry.get("TO");

					OutboxStore.saveOutboxMessage(msgType, msgData, toId);

					// Clear type and to data, if present
					ObjectRegistry.remove("TYPE");
					ObjectRegistry.remove("TO");

					Alert a = new Alert("", "Message submitted for delivery.", null, AlertType.CONFIRMATION);
		            a.setTimeout(Alert.FOREVER);
		            midlet.showAlert(a);
					midlet.setScreen(new MainMenuList());
            	}
            }.start();
		}
		else if(label.startsWith("Add"))
		{
            // When this button is presseed, recording must be stopped
			recordForm.stopRecording();

            // Add "Please wait" to message
            recordForm.deleteAll();
            recordForm.clearCommands();
            recordForm.append(new StringItem("Please wait while the Voice message is being processed...", ""));

            // The wait for the recording runs off the event thread, so the wait text shows
            new Thread() {
            	public void run() {
		            // Check every second to see if the recording is done
		            while(!recordForm.recordingComplete)
		            {
		                try
		                {
		                    Thread.sleep(1000);
		                }
		                catch(Exception ex)
		                {
		                }
		            }

		            byte[] recordedData = recordForm.recordedData;
					// A failed recording has shown its error; no part is added.
					if (recordedData == null)
					{
						midlet.setScreen(new ComposeMessageForm());
						return;
					}

					MessagePart mp = new MessagePart(1, recordedData);
					// -1 means the part was not saved; the screen returns to compose without adding it.
					int num = MmStore.saveMessagePart(mp);
					if(num == -1)
					{
						midlet.setScreen(new DelayedScreen("", "Unexpected error saving message part. Please check Log and report error to support.example", 2000, new ComposeMessageForm()));
		                return;
		            }

					Vector mmParts = null;
					// Part numbers build up in "MM_MSG_PARTS" across repeated Add commands until the
					// message is sent.
					if(ObjectRegistry.get("MM_MSG_PARTS") != null)
					{
						mmParts = (Vector)ObjectRegistry.get("MM_MSG_PARTS");
					}
					else
					{
						mmParts = new Vector();
					}
					mmParts.addElement(new Integer(num));
					ObjectRegistry.put("MM_MSG_PARTS", mmParts);

					midlet.setScreen(new ComposeMessageForm());
            	}
            }.start();
		}
        else if(label.startsWith("Cancel"))
        {
            // Stop recording
            recordForm.stopRecording();

            // In add mode the shared TYPE and TO values are kept for the multimedia message still
            // being composed.
            if(recordForm.addMode)
            {
                midlet.setScreen(new ComposeMessageForm());
                return;
            }

            // Clear TYPE and TO
            ObjectRegistry.remove("TYPE");
            ObjectRegistry.remove("TO");

            try
            {
                midlet.setScreen(new ComposeMenu());
            }
            catch(Exception ce)
            {
                midlet.setScreen(new MainMenuList());
            }
        }
        else if(label.startsWith("MainMenu"))
        {
            // Stop recording
            recordForm.stopRecording();

			midlet.setScreen(new MainMenuList());
        }
    }
}
