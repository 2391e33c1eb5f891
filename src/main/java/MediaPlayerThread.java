/*
 * Plays a message's media bytes on a background thread: type 1 as WAV audio, type 3 as video shown
 * inside the given form after its items are cleared. run blocks, polling every half second, until
 * the player leaves STARTED, then closes it in finally. A security refusal during realize or
 * prefetch and any other Throwable are logged and shown as an alert that stays until dismissed.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class MediaPlayerThread extends Thread {
    private byte[] mediaData  = null;
    private Form targetForm   = null;
    
    private Player player     = null;
    /**
     * 1 selects audio and 3 video; any other value creates no player, so the start call below
     * throws a NullPointerException that the Throwable handler turns into an alert.
     */
    private int mediaType;

    public MediaPlayerThread(byte[] mediaData, int mediaType, Form targetForm) {
        this.mediaData = mediaData;
        this.mediaType = mediaType;
        this.targetForm = targetForm;
    }

    public final void run() {
        try {
            // Cleared so finally only closes a player created in this run.
            this.player = null;
            // create the correct type of player
            if (this.mediaType == 1) {
                this.player = Manager.createPlayer(new ByteArrayInputStream(this.mediaData),"audio/x-wav");
                try {
                    // realize then prefetch moves the player to PREFETCHED before start; a
                    // SecurityException here means media access was denied, and the return still
                    // passes through finally.
                    this.player.realize();
                    this.player.prefetch();
                } catch (SecurityException securityEx){
                    String mesg= "Security Error playing Voice message. Please authorize the application to use multimedia resources.";
                    // log the error
                    LogStore.logMessage(mesg);
			            
                    Alert alert = new Alert("Error",mesg,null,AlertType.ERROR);
                    alert.setTimeout(Alert.FOREVER);
				   			           
                    IMMidlet midlet= (IMMidlet) ObjectRegistry.get("IMMIDLET");
                    midlet.showAlert(alert);
                    return;
                }
            } else if (this.mediaType == 3) {
               this.player = Manager.createPlayer(new ByteArrayInputStream(this.mediaData), "video/3gpp");
               
               if (this.player == null) {
                   LogStore.logMessage("Error creating video player for 3gpp.");
                   this.player = Manager.createPlayer(new ByteArrayInputStream(this.mediaData), "video/mpeg");
                   if (this.player == null) {
                       LogStore.logMessage("Error creating video player for mpeg.");
                       throw new Exception("Player not available for your video media.");
                   } 
               }

               // remove the old fields
               this.targetForm.deleteAll();
               Thread.sleep(500);
               try {
                   this.player.realize();
                   this.player.prefetch();
               } catch (SecurityException securityEx) {
                   String mesg ="Security Error playing Video message. Please authorize the application to use multimedia resources.";
                   // log the error
                   LogStore.logMessage(mesg);
			
                   Alert alert = new Alert("Error",mesg,null,AlertType.ERROR);
                   alert.setTimeout(Alert.FOREVER);
			
                   IMMidlet midlet= (IMMidlet) ObjectRegistry.get("IMMIDLET");
                   midlet.showAlert(alert);
                   return; 	
               }
               // Controls are available only once the player is realized; without a VideoControl
               // the player is still started, only nothing is appended to the form.
               VideoControl videoControl = (VideoControl) this.player.getControl("VideoControl");
	       
               if (videoControl != null) {
                   // USE_GUI_PRIMITIVE with a null class name returns an LCDUI Item, hence the
                   // cast before appending.
                   this.targetForm.append((Item)videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null));
               } else {
                   LogStore.logMessage("Error creating video control for media.");
               }
            }
            
            // start playing the media; the player is released below once it has played to its end
            this.player.start();
            // The thread waits here until the state changes, for example when playback reaches the
            // end of the media and the player drops back to PREFETCHED.
            while (this.player.getState() == Player.STARTED) {
                Thread.sleep(500);
            }
        } catch (Throwable ex) {
            // log the error
            LogStore.logMessage("Error playing media: "+ex.toString());
            
            Alert alert = new Alert("Error playing media", ex.getMessage(), null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            
            IMMidlet midlet= (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        } finally {
            // Runs on every path, including the early returns after a security error.
            if (this.player != null) {
                this.player.close();
            }
        }
    }
}
