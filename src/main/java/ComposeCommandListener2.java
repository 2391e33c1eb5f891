/*
 * Handles the commands of the video capture screen. "Click" takes a snapshot, and the other
 * commands decide what happens to the captured bytes. "Send" stores them in the outbox, clears the
 * compose keys from ObjectRegistry and returns to the main menu. "Add" saves the bytes as a
 * message part and appends its record ID to the registry's "MM_MSG_PARTS" Vector. "Cancel" closes
 * the player and goes back, either to the compose form or to the compose menu. The registry keys
 * "TO", "TYPE" and "MM_MSG_PARTS" carry the compose state that other screens share.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ComposeCommandListener2 implements CommandListener {

    public final void commandAction(Command c, Displayable d) {
        String lbl = c.getLabel();
        IMMidlet mid = (IMMidlet)ObjectRegistry.get("IMMIDLET");
        
        // The cast runs before any label check, so this listener only works when it is attached to
        // a VideoCaptureForm.
        VideoCaptureForm form = (VideoCaptureForm)d;
        
        // This test is not joined by else to the Send chain. After "Click" the later tests still
        // run, but none of them match a label that starts with "Click".
        if(lbl.startsWith("Click")) {
            form.takeSnapshot();
            
        } if(lbl.startsWith("Send")) {
            // Reads the last snapshot field before closePlayer runs. If no snapshot was taken,
            // this may be null.
            byte[] data = form.snapshot;
            form.closePlayer();
            String recipient = (String)ObjectRegistry.get("TO");
            
            OutboxStore.saveOutboxMessage(2, data, recipient);
            // Clearing "TYPE" and "TO" here means the next compose session does not pick up this
            // message's recipient.
            ObjectRegistry.remove("TYPE");
            ObjectRegistry.remove("TO");
            
            //confirm and return to the main menu.
            Alert alert = new Alert("", "Message submitted for delivery.", null,
                AlertType.CONFIRMATION);
            alert.setTimeout(Alert.FOREVER);
            mid.showAlert(alert);
            
            mid.setScreen(new MainMenuList());
        } else if(lbl.startsWith("Add")) {
            byte[] data = form.snapshot;
            MessagePart mp = new MessagePart(2, data);
            int recId = MmStore.saveMessagePart(mp);
            // A return of -1 is the store's failure signal. The part is not added to the list, and
            // the user goes back to the compose form after the 2000 ms delay.
            if(recId == -1) {
                mid.setScreen(new DelayedScreen("", "Unexpected error saving message part. Please check Log and report error to vendor.example",
                    2000, new ComposeMessageForm()));
                return;
            }
            
            Vector mmParts = null;
            // The parts list is created when the first part is added and grows with each "Add". It
            // is put back in the registry each time so that a newly created Vector gets stored.
            if(ObjectRegistry.get("MM_MSG_PARTS") != null) {
                mmParts = (Vector)ObjectRegistry.get("MM_MSG_PARTS");
            } else {
                mmParts = new Vector();
            }
            mmParts.addElement(new Integer(recId));
            ObjectRegistry.put("MM_MSG_PARTS", mmParts);
            
            mid.setScreen(new ComposeMessageForm());
        } else if(lbl.startsWith("Cancel")) {
            form.closePlayer();
            // In add mode the compose form is still being filled in, so the registry keys are left
            // in place.
            if(form.addMode) {
                mid.setScreen(new ComposeMessageForm());
            } else {
                //clear object registry and go back to the compose menu
                ObjectRegistry.remove("TYPE");
                ObjectRegistry.remove("TO");
                // If the ComposeMenu constructor throws, the user lands on the main menu instead.
                try {
                    mid.setScreen(new ComposeMenu());
                } catch (Exception e) {
                    mid.setScreen(new MainMenuList());
                }
            }
        } if(lbl.startsWith("MainMenu")) {
            mid.setScreen(new MainMenuList());
        }
    }
}
