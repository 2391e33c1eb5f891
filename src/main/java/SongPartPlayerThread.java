/*
 * Plays a song stored as consecutive MP3 parts, with one Player per part. run loads part 0 and
 * starts it, and this object listens to its own players. On each END_OF_MEDIA, playerUpdate closes
 * the finished player, builds one for the next part and starts it; once every part has played, the
 * album list is shown. The player field is shared by run, playerUpdate, stopPlayback and the
 * volume methods, which act on whichever part is current. Errors are logged and shown as alerts
 * that stay until dismissed.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SongPartPlayerThread extends Thread implements
    PlayerListener {

    private Player player;
    private AlbumEntry song;

    /**
     * Only this array's length is read, as the number of parts; partIndex counts up from 0 toward
     * it.
     */
    private int[] partLengths;
    private int partIndex = 0;
    
    public SongPartPlayerThread(AlbumEntry song) {

        this.song = song;
        this.partLengths = song.partIndexes;
    }

    public final void run() {

        byte[] partData;

        try {


            LogStore.logMessage("GC: ");
            try {

                // A garbage collection is requested and the thread waits a second before the
                // part's bytes are loaded.
                System.gc();
                Thread.sleep(1000);
            }
            catch(Exception ex) {

                LogStore.logMessage("GC Error: "+ ex.toString() );
            }

            LogStore.logMessage("Starting song-part "+ this.partIndex +".");

            partData = song.getPart(this.partIndex);

            LogStore.logMessage("Size: "+ partData.length);

            LogStore.logMessage("Creating player...");

            this.player = Manager.createPlayer(
                new ByteArrayInputStream(partData),  "audio/mp3");

            LogStore.logMessage("Player created.");

            // The listener is registered before realize, so every event of this player reaches
            // playerUpdate.
            this.player.addPlayerListener(this);

            try {

                LogStore.logMessage("Realizing player...");

                this.player.realize();

                LogStore.logMessage("Player realized.");
            }

            catch ( SecurityException ex) {

                String errMsg;;

                errMsg = "Security error playing song-part. Please authorize the application "+
                    "to use multimedia resources.";


                LogStore.logMessage(errMsg);

                Alert alert;

                alert = new Alert(
                        "Error",
                        errMsg,
                        null,
                        AlertType.ERROR
                    );

                alert.setTimeout(Alert.FOREVER);
                
                final IMMidlet midlet;
                
                midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
                midlet.showAlert(alert);

                return;
            }

            catch (java.lang.Throwable ex) {


                LogStore.logMessage( "Error playing media: "+ ex.toString());

                Alert alert;

                alert = new Alert(
                        "Error playing media",
                        ex.getMessage(),
                        null,
                        AlertType.ERROR
                    );

                alert.setTimeout(Alert.FOREVER);

                final IMMidlet midlet;

                midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
                midlet.showAlert(alert);
            }

            LogStore.logMessage("Starting player...");
            this.player.start();

        }
        catch (java.lang.Throwable ex) {


            LogStore.logMessage( "Error playing media: "+ ex.toString());

            Alert alert;

            alert = new Alert(
                    "Error playing media",
                    ex.getMessage(),
                    null,
                    AlertType.ERROR
            );

            alert.setTimeout(Alert.FOREVER);

            final IMMidlet midlet;

            midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        }
    }


    /**
     * Stops the current part's player without closing it. If no player exists yet, the resulting
     * NullPointerException is caught and logged like any other failure.
     */
    public final void stopPlayback() {
        
        try {
            
            this.player.stop();
        }
        
        catch(Exception ex) {
            
            
            LogStore.logMessage("Error stoping Player: "+ ex.getMessage());
        }
    }


    /**
     * Acts only on END_OF_MEDIA and ignores other events. Example with three parts: after parts 0,
     * 1 and 2 end, partIndex reaches 3 and the album list is shown, built from the song's
     * language, genre and id.
     */
    public final void playerUpdate(Player player, String event, Object data) {

        byte[] partData;

        try {



            if (event.equals(PlayerListener.END_OF_MEDIA)) {

                this.partIndex++;

                // all parts played: go back to the album list
                if ( this.partIndex >= this.partLengths.length ) {

                    LogStore.logMessage("GC: ");
                    try {

                        System.gc();
                        Thread.sleep(1000);
                    }
                    catch(Exception ex) {

                        LogStore.logMessage("GC Error: "+ ex.toString() );
                    }

                    final IMMidlet midlet;

                    midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
                    midlet.setScreen(
                        new AlbumList2(
                            this.song.language,
                            this.song.genre,
                            this.song.songId
                        )
                    );

                    return;
                }

                LogStore.logMessage("GC: ");
                try {

                    System.gc();
                    // Between parts the pause is 100 ms, shorter than the one-second pause before
                    // the first part.
                    Thread.sleep(100);
                }
                catch(Exception ex) {

                    LogStore.logMessage("GC Error: "+ ex.toString() );
                }

                LogStore.logMessage("Starting song-part "+ this.partIndex +".");

                partData = this.song.getPart(this.partIndex);


                LogStore.logMessage("Size: "+ partData.length);

                LogStore.logMessage("Creating player...");

                // the player of the part that ended is released first
                this.player.close();

                this.player = Manager.createPlayer(
                    new ByteArrayInputStream(partData),  "audio/mp3");

                this.player.addPlayerListener(this);

                try {

                    this.player.realize();
                    // Unlike run, the next part is also prefetched before it is started.
                    this.player.prefetch();
                }

                catch ( SecurityException ex) {

                    String errMsg;
                    Alert alert;

                    errMsg = "Security Error playing Voice message. Please authorize the application "+
                        "to use multimedia resources.";


                    LogStore.logMessage(errMsg);

                    alert = new Alert(
                            "Error",
                            errMsg,
                            null,
                            AlertType.ERROR
                    );

                    alert.setTimeout(Alert.FOREVER);

                    final IMMidlet midlet;

                    midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
                    midlet.showAlert(alert);

                    return;
                }

                this.player.start();
            }
        }

        catch (java.lang.Throwable ex) {


            LogStore.logMessage( "Error in player event handler: "+ ex.toString());

            Alert alert;

            alert = new Alert(
                    "Error playing media",
                    ex.getMessage(),
                    null,
                    AlertType.ERROR
            );

            alert.setTimeout(Alert.FOREVER);

            final IMMidlet midlet;

            midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        }
    }

    /**
     * Raises the current player's level by 25 on the 0 to 100 scale; VolumeControl clamps
     * out-of-range levels, so four presses from 0 reach the maximum.
     */
    public final void volumeUp() {

        final VolumeControl control;

        control =
            (VolumeControl) this.player.getControl("VolumeControl");

        control.setLevel(control.getLevel() + 25);
    }

    /**
     * Lowers the level by 25, with the same clamping at 0.
     */
    public final void volumeDown() {

        final VolumeControl control;

        control =
            (VolumeControl) this.player.getControl("VolumeControl");

        control.setLevel(control.getLevel() - 25);
    }

    /**
     * Muting leaves the level unchanged, so unmute restores the previous loudness.
     */
    public final void mute() {

        final VolumeControl control;

        control =
            (VolumeControl) this.player.getControl("VolumeControl");

        control.setMute(true);
    }

    public final void unmute() {

        final VolumeControl control;

        control =
            (VolumeControl) this.player.getControl("VolumeControl");
        
        control.setMute(false);
    }
}
