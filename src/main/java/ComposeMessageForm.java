/*
 * Builds the multimedia compose screen from the list of part ids kept in the object registry under
 * MM_MSG_PARTS. Each id is looked up through MmStore and shown as a line naming the part type and
 * its size in bytes. The commands offered depend on whether any parts exist, and all of them are
 * handled by a MessageComposerCommandListener.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Creates a form for composing a multimedia message from its parts.
 * 
 * 
 */
public final class ComposeMessageForm extends Form
{

    /**
     * Commands
     */

    private Command addTextCommand;

    private Command addVoiceCommand;

    private Command addPictureCommand;

    private Command addVideoCommand;

    private Command sendCommand;

    private Command mainMenuCommand;

    private Command editCommand;

    private Command cancelCommand;

    /**
     * Creates the compose form and lists the message parts added so far.
     */
    public ComposeMessageForm()
    {
        /* Navigation screen */

        super("Compose MultiMedia Message");

        /* Information */

        this.append(new StringItem("Compose MM Msg", "Select message type to add."));
        
        /* Commands */

        this.addTextCommand = new Command("Add Text", Command.OK, 0);
        this.addVoiceCommand = new Command("Add Voice", Command.OK, 0);
        this.addPictureCommand = new Command("Add Picture", Command.OK, 0);
        this.addVideoCommand = new Command("Add Video", Command.OK, 0);
        this.addCommand(addTextCommand);
        this.addCommand(addVoiceCommand);
        this.addCommand(addPictureCommand);
        this.addCommand(addVideoCommand);
        // When the registry holds no vector under this key, parts stays null and the form shows
        // only the information line, the four add commands, Back and Main Menu.
        Vector parts = null;
        if (ObjectRegistry.get("MM_MSG_PARTS") != null)
        {
            parts = (Vector)ObjectRegistry.get("MM_MSG_PARTS"); 
        }
        
        if (parts != null && parts.size() > 0)
        {
            // Append the title
            this.append(new StringItem("Message Parts:", "Select Edit to remove part(s)"));
            
            for (int i = 0; i < parts.size(); i++)
            {
                int partId = ((Integer)parts.elementAt(i)).intValue();
                MessagePart part = MmStore.fetchPart(partId);
                // An id whose part cannot be fetched is skipped and gets no line on the form.
                if (part != null)
                {
                    // Name the part by its type: 0 text, 1 voice, 2 picture, 3 video
                    String partName = " Message Part";
                    // Any other type value keeps the bare label " Message Part". A picture part
                    // holding 1024 bytes, for example, is shown as Picture Message Part with Size:
                    // 1024 bytes.
                    if (part.type == 0)
                    {
                        partName = "Text" + partName;
                    }
                    else if (part.type == 1)
                    {
                        partName = "Voice" + partName;
                    }
                    else if (part.type == 2)
                    {
                        partName = "Picture" + partName;
                    }
                    else if (part.type == 3)
                    {
                        partName = "Video" + partName;
                    }
                    
                    // Add part name and size
                    this.append(new StringItem(partName, "Size: " + part.data.length + " bytes"));
                }
            }
            
            // With parts present, the BACK-type command is labelled Send, and Edit and Cancel are
            // added. Without parts, the same field holds a Back command instead, so only one of
            // the two labels is ever added below.
            this.sendCommand = new Command("Send", Command.BACK, 0);
            this.editCommand = new Command("Edit", Command.OK, 0);
            this.addCommand(editCommand);
            this.cancelCommand = new Command("Cancel", Command.OK, 0);
            this.addCommand(cancelCommand);
        }
        else
        {
            this.sendCommand = new Command("Back", Command.BACK, 0);
        }

        this.addCommand(sendCommand);
        this.mainMenuCommand = new Command("Main Menu", Command.OK, 0);
        this.addCommand(mainMenuCommand);
        this.setCommandListener(new MessageComposerCommandListener());
    }
}
