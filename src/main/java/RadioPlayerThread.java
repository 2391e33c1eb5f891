import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Creates the Audio player components.
 * 
 * 
 */
public final class RadioPlayerThread extends Thread
{
    /** Audio player */

    private Player player;

    /** Volume settings, reapplied when a new player is loaded */

    private int volumeLevel = -1;

    /**
     * volumeLevel -1 means no level set by the user; both settings are reapplied to each new
     * player.
     */
    private boolean muted = false;

    public SongDownloader audioSource;


    private RadioPlayerListener playerListener;

    /**
     * Creates the RadioPlayerThread object
     */

    public RadioPlayerThread(String audioStream)
    {
        this.audioSource = new SongDownloader(audioStream);
        this.playerListener = new RadioPlayerListener(this);
    }

    /**
     * Starts fetching the stream and loads the player.
     */
    public final void run()
    {
        try
        {
            // Start fetching the audio stream
            this.audioSource.start();


            try
            {
                startPlayback();
            }
            catch (Exception e)
            {
                LogStore.logMessage("Error loading player: " + e.toString());
                Alert errAlert = new Alert("Error playing radio live",
                        e.toString(), null, AlertType.ERROR);
                errAlert.setTimeout(Alert.FOREVER);
                IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
                midlet.showAlert(errAlert);
            } 
        }
        catch (Throwable t)
        {
            LogStore.logMessage("Error playing media: " + t.toString());
            Alert errAlert = new Alert("Error playing media",
                t.getMessage(), null, AlertType.ERROR);
            errAlert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(errAlert);
        }
    }

    public final void startPlayback() throws MediaException, IOException
    {
        // Fetch the audio data
        LogStore.logMessage("Loading Live Player...");
        // Only one chunk is played per player.
        byte[] songData = this.audioSource.nextChunk();

        // Create an input stream from the byte array
        ByteArrayInputStream bis = new ByteArrayInputStream(songData);
        // The player of the previous chunk is released before the next one is made.
        if (this.player != null)
            this.player.close();
        this.player = null;
        // Create a player using the input stream
        player = Manager.createPlayer(bis, "audio/mp3");
        player.addPlayerListener(playerListener);
        // realize and prefetch must precede getting the VolumeControl and start.
        player.realize();
        player.prefetch();

        // Update sound levels, if any
        if (muted || volumeLevel != -1)
        {
            final VolumeControl volumeController = (VolumeControl) this.player
                    .getControl("VolumeControl");
            // Mute wins over a saved level.
            if (muted)
            {
                volumeController.setMute(true);
            }
            else
            {
                volumeController.setLevel(volumeLevel);
            }
        }

        // Start playing the audio file, finally!
        LogStore.logMessage("Player loaded. Starting...");
        this.player.start();
    }

    public final void stopPlayback()
    {
        try
        {
            if (this.player == null)
                return;

            // Get the state of the player
            int playerState = player.getState();
            // A closed player is neither stopped nor closed again.
            if (playerState == Player.CLOSED)
                return;

            // Stop and close the player
            player.stop();
            player.close();
            player = null;

            // Reset the sound levels
            this.volumeLevel = -1;
            this.muted = false;
        }
        catch (Exception e)
        {
            LogStore.logMessage("Error stoping player: " + e.toString());
        }
    }

    /**
     * Increases the volume of the voice that the mobile user listens.
     */
    public final void increaseVolume()
    {
        // Increase the volume of the remote audio
        final VolumeControl volumeController = (VolumeControl) this.player
                .getControl("VolumeControl");
        // Level goes up by 25; VolumeControl clamps it to 0-100, so the level read back is stored.
        volumeController.setLevel(volumeController.getLevel() + 25);

        // Save the volume level
        this.volumeLevel = volumeController.getLevel();
    }

    /**
     * Decreases the volume of the voice that the mobile user listens.
     */
    public final void decreaseVolume()
    {
        // Reduce the volume of the remote audio
        final VolumeControl volumeController = (VolumeControl) this.player
                .getControl("VolumeControl");
        volumeController.setLevel(volumeController.getLevel() - 25);

        // Save the volume level
        this.volumeLevel = volumeController.getLevel();

    }

    /**
     * Mutes the player.
     */
    public final void mute()
    {
        // Mute the audio
        final VolumeControl volumeController = (VolumeControl) this.player
                .getControl("VolumeControl");
        volumeController.setMute(true);

        // Remember the mute state
        this.muted = true;
    }

    /**
     * Flips mute on the playing stream.
     */
    public final void toggleMute()
    {
        final VolumeControl volumeController = (VolumeControl) this.player
                .getControl("VolumeControl");
        this.muted = !this.muted;
        volumeController.setMute(this.muted);
    }
}
