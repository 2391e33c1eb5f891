/*
 * Plays a song while it downloads: the thread starts a SongDownloader2 for the song id, takes its
 * next byte part and plays that part as MP3 through a Player built from a byte stream. A
 * SongPlayerListener holding this instance is attached to every player that loadAndPlay creates.
 * Volume and mute choices are kept in volumeLevel and muted so loadAndPlay can reapply them to a
 * later player. The end of the song and stopPlayer both return to the song's download list, and
 * stopPlayer also cancels the download. Errors during the run are logged and shown in an alert
 * that stays until dismissed.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class LivePlayer extends Thread {
    private String        songId;
    private Player        player;
    /**
     * A value of -1 means no level has been chosen, so loadAndPlay leaves a new player at its
     * default volume.
     */
    private int           volumeLevel;
    private boolean       muted;

    private SongPlayerListener playerListener;

    public SongDownloader2  liveMedia;

    public LivePlayer(String songId) {
        volumeLevel = -1;
        muted = false;

        this.songId = songId;
        this.liveMedia = new SongDownloader2(songId);
        this.playerListener = new SongPlayerListener(this);
    }

    public final void run() {
        // The inner catch reports load failures under its own alert title; the outer Throwable
        // catch covers a failure while starting the download and any Error, which the inner catch
        // does not take.
        try {
            liveMedia.start();

            try {
                loadAndPlay();
            }
            catch(Exception e) {
                LogStore.logMessage("Error loading player: " + e.toString());
                Alert alert = new Alert("Error playing song live", e.toString(), null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
                midlet.showAlert(alert);
            }
        }
        catch(Throwable e) {
            LogStore.logMessage("Error playing media: "+e.toString());
            Alert alert = new Alert("Error playing media", e.getMessage(), null, AlertType.ERROR);
              alert.setTimeout(Alert.FOREVER);
              IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
              midlet.showAlert(alert);
        }
    }

    
    public final void loadAndPlay() throws MediaException, IOException {
        LogStore.logMessage("Live Player: Fetching media...");

        byte[] bytes = liveMedia.nextPart();

        // A null part marks the end of the song; the method then opens the song list and creates
        // no player.
        if(bytes == null) { //end of the song
            LogStore.logMessage("End of song.");
            this.openSongScreen();
            return;
        }

        LogStore.logMessage("Done. Loading Live Player...");

        ByteArrayInputStream songStream = new ByteArrayInputStream(bytes);

        player = null;
        player = Manager.createPlayer(songStream, "audio/mp3");
        player.addPlayerListener(this.playerListener);
        
        player.realize();
        player.prefetch();

        LogStore.logMessage("Player loaded. Starting...");
        player.start();
        //set the volume level
        if(muted || volumeLevel != -1) {
            VolumeControl control = (VolumeControl)player.getControl("VolumeControl");
            if(muted) {
                control.setMute(true);
            } else {
                control.setLevel(volumeLevel);
            }
        }
    }

    
    public final void stopPlayer()  {
        try {
            // Returns early when there is no player or it is already closed, so in that case the
            // download is not cancelled and the screen does not change; otherwise the volume state
            // is reset so a later player starts at defaults.
            if(player == null || player.getState() == Player.CLOSED)
                return;

            player.stop();
            player.close();
            player = null;
            muted = false;
            volumeLevel = -1;

            this.liveMedia.cancel();
            this.openSongScreen();
        }
        catch(Exception e) {
           LogStore.logMessage("Error stoping player: "+e.toString());
        }
    }

    private void openSongScreen() {
     /* need to know which song is this
      * get the songstore details
      * open the song list
      */
        SongStore store = new SongStore();
        // The song is looked up again by id to get its language and genre, which the download list
        // needs along with the id.
        Station song = store.getSongById(songId);

        IMMidlet  midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
        midlet.setScreen(new SongDownloadList(song.language, song.genre, songId));
    }


    /**
     * Each step moves the level by 25 on VolumeControl's 0 to 100 scale, so four steps span the
     * whole range; the control clamps values outside it, and the level it reports afterwards is
     * what gets saved.
     */
    public final void volumeUp() {
        VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
        vc.setLevel(vc.getLevel()+25);
        this.volumeLevel = vc.getLevel();
    }

    public final void volumeDown() {
        VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
        vc.setLevel(vc.getLevel()-25);
        this.volumeLevel = vc.getLevel();
    }

    /**
     * Mute and unmute leave the saved level untouched, so unmuting restores whatever level the
     * control held.
     */
    public final void mute() {
        VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
        vc.setMute(true);
        this.muted = true;
    }

    public final void unmute() {
        VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
        vc.setMute(false);
        this.muted = false;
    }
}
