/*
 * Provides the picture step of composing: if ObjectRegistry holds MSG_DATA it shows that image for
 * forwarding with a Send command, otherwise it opens the camera viewfinder with a Click command.
 * takeSnapshot captures a frame into snapshot, replaces the viewfinder with the still and swaps
 * the action to Add or Send, and closePlayer releases the camera. All commands go to
 * ComposeCommandListener2.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class VideoCaptureForm extends Form {
    private Player player;
    private VideoControl videoControl;
    private Command actionCommand;
    /**
     * Created at field initialisation so both exist before the constructor adds them and the
     * addMode constructor removes the main menu one.
     */
    private Command cancelCommand = new Command("Cancel", Command.OK, 1);
    private Command mainMenuCommand = new Command("MainMenu", Command.OK, 1);
    
    public byte[] snapshot;
    public boolean addMode=false;
    
    public VideoCaptureForm() {
        super("");
        
    	//Snapshot for Fwd
        if (ObjectRegistry.get("MSG_DATA")!=null) {
        	super.setTitle("Forward");
        	byte[] imgData=(byte[])ObjectRegistry.get("MSG_DATA");
        	
            snapshot=imgData;
            append(Image.createImage(imgData,0,imgData.length));
            
            actionCommand = new Command("Send", Command.BACK, 1);
        } else {
            super.setTitle("Compose");
            // start the camera
            this.startCamera();
            
            actionCommand = new Command("Click", Command.BACK, 1);
        }      
        
        // add commands to the menu
        addCommand(this.actionCommand);
        addCommand(this.cancelCommand);
        addCommand(this.mainMenuCommand);

        // add the command listener
        this.setCommandListener(new ComposeCommandListener2());
    }

    public VideoCaptureForm(boolean addMode) {
      // this() runs first, so the camera starts and the first action is chosen while addMode is
      // still false; the flag takes effect only in takeSnapshot.
      this();
      this.addMode=addMode;
      removeCommand(this.mainMenuCommand);
    }
    
    private void startCamera() {
        try {
            // create the player object
            player = Manager.createPlayer("capture://video");
            // realise the player
            player.realize();
            // retrieve the video control
            videoControl = (VideoControl) player.getControl("VideoControl");
            // initDisplayMode must come before setDisplayFullScreen, which throws
            // IllegalStateException otherwise.
            append((Item)videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null));
            videoControl.setDisplayFullScreen(true);
            // start the player
            player.start();
        } catch (Exception ex) {
            // Any failure shows an alert; if it came before getControl, videoControl stays null
            // and takeSnapshot later reports the feature as unsupported.
            Alert alert = new Alert("Error",ex.getMessage(),null,AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            
            IMMidlet midlet= (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        }
    }

    public final void takeSnapshot() {
        try {
            if (videoControl == null) {
                throw new Exception("The device does not support this feature.");
            } 
            
            // A null type asks for the device's default image format.
            this.snapshot= videoControl.getSnapshot(null);
            // create the image
            Image image = Image.createImage(snapshot, 0, snapshot.length);
            
            this.deleteAll();
            append(image);
            
            // Removing before adding keeps a single action command on the form.
            this.removeCommand(actionCommand);
            // add the send command
            
            if (this.addMode)
                actionCommand = new Command("Add", Command.BACK, 1);
            else
        	    actionCommand = new Command("Send", Command.BACK, 1);
            
            addCommand(this.actionCommand);
            
        } catch (Exception ex) {
            Alert alert = new Alert("Error",ex.getMessage()+" Please report the error to Support.",null,AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            
            IMMidlet midlet= (IMMidlet) ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
       }
    }
    
    /**
     * Expects a player from startCamera; clearing videoControl makes later snapshots report the
     * feature as unsupported.
     */
    public final void closePlayer() {
        if (videoControl != null) {
            videoControl = null;
        }
        player.close();
        player = null;
    }
}
