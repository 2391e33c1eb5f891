import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

/**
* Handles events from VideoRecordForm.
*
*/
public final class VideoCommandListener implements CommandListener
{

	public VideoCommandListener ()
	{

	}

    /**
     * The cast assumes this listener is attached only to a VideoRecordForm. The checks are
     * separate ifs, so after Send or Add a label still falls through to the Cancel and MainMenu
     * tests.
     */
    public final void commandAction (Command c, Displayable d)
    {
        String label = c.getLabel ();
        
		final VideoRecordForm recordForm = (VideoRecordForm) d;
        final IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");
        if (label.startsWith ("Record"))
        {
        	// Recording runs on its own thread so this callback returns; the form must implement
        	// Runnable.
        	new Thread (recordForm).start (); // start recording asynchronously        		
        }
        if (label.startsWith ("Send"))
        {
        	// Send waits off the UI thread in one-second polling loops until the recorder flags
        	// completion; a failed recording is done with no data and shows the error.
        	recordForm.stopRecording ();
            
            // clear all previous data/recording info
            recordForm.deleteAll ();
            recordForm.clearCommands ();
            
            recordForm.append (new StringItem ("Please wait while the Video message is being processed...", ""));
            
            // the wait for the recording runs off the event thread, so the wait text shows
            new Thread() {
            	public void run() {
		            // wait until recording is finished...
		            while (recordForm.recordingDone == false) {
		                try
		                {
							Thread.sleep (1000);
		                }
		                catch (Exception exp)
		                { }
		            }
            
		            // wait until the recorded data is available
		            byte [] bytes = null;
		            while ((bytes = recordForm.recordedData) == null && !recordForm.recordingDone) {
		                try
		                {
							Thread.sleep (1000);
		                }
		                catch (Exception exp)
		                { }                
		            }
            
		            // check if valid record
		            if (bytes == null)
		            {
			            // clear action, error message displayed.
			            Alert alert = new Alert ("Error", "Video message recording error.", null, AlertType.ERROR);
			            alert.setTimeout (Alert.FOREVER);
				        midlet.showAlert (alert);
						return;
		            }

		            recordForm.releasePlayer ();
			
					// Recipient comes from the registry entry "TO" set earlier in the compose flow; it and
					// "TYPE" are cleared once saved.
					String recipient = (String) ObjectRegistry.get ("TO");
			
		   			// save MM Message in Outbox (3 = video message type)
		   			// Type 3 marks a video message, matching the part types used by MultimediaMessageForm.
		   			OutboxStore.saveOutboxMessage (3, bytes, recipient);
   			
					ObjectRegistry.remove ("TYPE");
					ObjectRegistry.remove ("TO");

					// clear action, message displayed.
		            Alert alert = new Alert ("", "Message submitted for delivery.", null, AlertType.CONFIRMATION);
		            alert.setTimeout (Alert.FOREVER);
					midlet.showAlert (alert);
					midlet.setScreen (new MainMenuList ());
            	}
            }.start();


        }
        if (label.startsWith ("Add"))
        {
			recordForm.stopRecording ();

            // clear all previous data/recording info
            recordForm.deleteAll ();
            recordForm.clearCommands ();

			recordForm.append (new StringItem ("Please wait while the Video message is being processed...", ""));

            // the wait for the recording runs off the event thread, so the wait text shows
            new Thread() {
            	public void run() {
		            // wait until recording is finished...
		            while (recordForm.recordingDone == false) {
		                try
		                {
							Thread.sleep (1000);
		                }
		                catch (Exception exp)
		                { }
		            }
            
		            // wait until the recorded data is available
		            byte [] bytes = null;
		            while ((bytes = recordForm.recordedData) == null && !recordForm.recordingDone) {
		                try
		                {
							Thread.sleep (1000);
		                }
		                catch (Exception exp)
		                { }                
		            }
            
		            // check if valid record
		            if (bytes == null)
		            {
			            // clear action, error message displayed.
			            Alert alert = new Alert ("Error", "Video message recording error.", null, AlertType.ERROR);
			            alert.setTimeout (Alert.FOREVER);
				        midlet.showAlert (alert);
						return;
		            }

		            recordForm.releasePlayer ();

		            // this is for MM Compose (3 = video part type)
		            MessagePart part = new MessagePart (3, bytes);

		            // save message part
		            // saveMessagePart returns -1 on failure, otherwise the ID of the stored part.
		            int i = MmStore.saveMessagePart (part);
            
		            if (i == -1)
		            {
		                midlet.setScreen (new DelayedScreen ("", "Unexpected error saving message part. Please check Log and report error to examplesoft.example", 2000, new ComposeMessageForm ()));
		            }
		            else
		            {
			    	    Vector mmParts = null;
	    	    
						if (ObjectRegistry.get ("MM_MSG_PARTS") != null) {
							mmParts = (Vector) ObjectRegistry.get ("MM_MSG_PARTS");
						}
						else {
							mmParts = new Vector ();
						}
	
						// The compose screen keeps stored part IDs in "MM_MSG_PARTS"; the list is created
						// on first use and extended in place after that.
						mmParts.addElement (new Integer (i));
						ObjectRegistry.put ("MM_MSG_PARTS", mmParts);
	
			            midlet.setScreen (new ComposeMessageForm ());
		            }
            	}
            }.start();
            
        }
        if (label.startsWith ("Cancel"))
        {
        	recordForm.stopRecording ();
        	recordForm.releasePlayer ();

			// In add mode, the compose context in the registry is kept; otherwise the compose
			// flow is abandoned and its registry entries cleared.
			if (recordForm.addMode == true)
			{
	            midlet.setScreen (new ComposeMessageForm ());
	            return;
			}
			else
			{
				ObjectRegistry.remove ("TYPE");
				ObjectRegistry.remove ("TO");

				try
				{
					midlet.setScreen (new ComposeMenu ());
				}
				catch (Exception exp)
				{
					midlet.setScreen (new MainMenuList ());
				}
				return;
			}
        }
        else if (label.startsWith ("MainMenu"))
        {
        	recordForm.stopRecording ();
            midlet.setScreen (new MainMenuList ());
            return;
        }
        
    }
    
}
