import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

/**
 * A form to record video
 * Used both in compose and forward scenario
 * */
public final class VideoRecordForm extends Form implements Runnable
{
    //flag for adding to a multimedia message
    public  boolean addMode = false;
    
    //the player
    private Player player;
    //video control: to show preview
    private VideoControl videoControl;
    //record control
    private RecordControl recordControl;
    //data for the recording
    public byte[] recordedData;
    //flag for recording stop
    private boolean stopRequested = false;
    //flag for recording finish
    public boolean recordingDone=false;
    
    //commands
    private Command actionCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;
    
    public VideoRecordForm(){
        super("");
        
        //commands
        cancelCommand = new Command("Cancel", Command.OK, 1);
        mainMenuCommand = new Command("MainMenu", Command.OK, 1);
        
        //for forward
        if(ObjectRegistry.get("MSG_DATA")!=null){
        
            //title
            super.setTitle("Forward");
            // Forward mode reuses the stored message bytes and never starts the camera, so player
            // and recordControl stay null here.
            recordedData = (byte[])ObjectRegistry.get("MSG_DATA");
            append(new StringItem("Video Message",""));
            
            actionCommand = new Command("Send",Command.BACK,1);
        }
        //for compose
        else{
        
            //title
            super.setTitle("Compose");
            startPreview();
            // In compose mode the action key first means Record; run() swaps it to Add or Send
            // once recording starts.
            actionCommand = new Command("Record",Command.BACK,1);
        }
        
        addCommand(actionCommand);
        addCommand(cancelCommand);
        addCommand(mainMenuCommand);
        
        //register the command listener
        setCommandListener(new VideoCommandListener());
    }
    
    /**
     * Constructor: used for adding a video part to a multimedia message
     * @param addMode a flag for adding
     * */
    public VideoRecordForm(boolean addMode)
    {
        //basic constructor
        this();
        
        // Set after this(), so the constructor's title and commands are the same in both modes.
        // run() reads this flag later to pick Add or Send.
        this.addMode = addMode;
        //remove "Main Menu" command in add mode
        removeCommand(mainMenuCommand);
    }
    
    /**
     * Requests the running recording to stop
     * */
    public final void stopRecording()
    {
        // The recording thread polls this flag every 100 ms, so the stop takes effect within about
        // that time.
        stopRequested = true;
    }
    
    private void startPreview() 
    {
        try 
        {
            //create the player
            player = Manager.createPlayer("capture://video");
            player.realize();
            
            //video control to start preview
            
            videoControl = (VideoControl)player.getControl("VideoControl");
            
            append((Item)videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null));
            videoControl.setDisplayFullScreen(true);
           
            //record control to record video
            recordControl = (RecordControl)player.getControl("RecordControl");
            // This caps the recording at 1300000 bytes.
            recordControl.setRecordSizeLimit(1300000);
            player.start();
        } 
        catch (Exception ex) 
        {         
            Alert a = new Alert("Error",ex.getMessage(),null,AlertType.ERROR);
            a.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(a);
        }
    }
    
    
    public final void run()
    {
        try 
        {
            ByteArrayOutputStream recordingOutputStream = new ByteArrayOutputStream();
            recordControl.setRecordStream(recordingOutputStream);
            recordControl.startRecord();
            
            // The same softkey now finishes the recording, labelled Add in add mode and Send
            // otherwise.
            removeCommand(actionCommand);
            if(addMode)
                actionCommand = new Command("Add",Command.BACK,1);
            else
                actionCommand = new Command("Send",Command.BACK,1);
            addCommand(actionCommand);
            
            //sleep while recording m/o time
            while (!stopRequested)
                Thread.sleep(100);
            
            // Order matters: stop the player, stop and commit the recording, then close, so the
            // stream holds the finished data.
            player.stop();
            
            recordControl.stopRecord();
            recordControl.commit();
            player.close();
            
            // The stream is read only after the player reports CLOSED, plus one more second, so
            // the recorder has finished writing.
            while(player.getState() != Player.CLOSED)
                Thread.sleep(100);
            
            Thread.sleep(1000);
            recordingOutputStream.flush();
            recordingOutputStream.close();
            
            recordedData = recordingOutputStream.toByteArray();
            
            // Waiters poll this flag; recordedData is set before it becomes true.
            recordingDone = true;
            Thread.sleep(500);
        } 
        catch (Exception ex) 
        {
            Alert a = new Alert("Error",ex.getMessage(),null,AlertType.ERROR);
            a.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
            midlet.showAlert(a); 
        }
        finally
        {
            // A failed recording is done too, with no data, so no one waits for it forever.
            recordingDone = true;
        }
    } 
    
    public final void clearCommands()
    {
        // Removes the softkeys this form added.
        if(actionCommand!=null)
            removeCommand(actionCommand);
            removeCommand(actionCommand);
            removeCommand(cancelCommand);
            removeCommand(mainMenuCommand);        
    }
    
    public final void releasePlayer()
    {
        if(videoControl!=null)
        {
            videoControl = null;
        }
        // The player is closed and dropped; the form cannot record again after this.
        player.close();
        player = null;
    }
}
