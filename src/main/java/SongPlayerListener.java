/*
 * Listens to a media Player and, when the media ends, calls loadAndPlay on its LivePlayer so that
 * playback continues. Any other event is ignored.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
* Reloads the live song when the current media ends.
*
*/
public final class SongPlayerListener implements PlayerListener
{ 

	private LivePlayer mediaController;

	
	/**
	* @param mediaController to control the received live song.
	*/
	public SongPlayerListener (LivePlayer mediaController)
	{
		this.mediaController = mediaController;
	}

    public final void playerUpdate (Player player, String event, Object eventData)
    {
	
		// END_OF_MEDIA is the only event handled.
		if (event.equals (PlayerListener.END_OF_MEDIA))
		{
			try
			{
				// If reloading throws, the error is logged and shown in an alert that stays open
				// until dismissed.
				this.mediaController.loadAndPlay ();
			}
			catch (Exception exp)
			{
				LogStore.logMessage ("Error loading player: " + exp.toString ());

	            Alert alert = new Alert ("Error playing song live", exp.toString (), null, AlertType.ERROR);
	            alert.setTimeout (Alert.FOREVER);
		        IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");
				midlet.showAlert (alert);

			}
		}
		
    }

}
