import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A text entry form that borrows the default phone interface.
 * This is a specialized form for our messaging application.
 *
 */
public final class ComposeMessageBox extends TextBox
{
    private Command sendCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;
    public boolean isAddMode = false;

    /**
     * Initializes the form.
     */
    public ComposeMessageBox()
    {
        // Caps the text at 5000 characters.
        super("", "", 5000, TextField.ANY);

        if(ObjectRegistry.get("MSG_DATA") != null)
        {
            super.setTitle("Forward message");
            // Casts MSG_DATA to String; the Forward branch of MessageListCommands stores a byte
            // array under this key, which would throw ClassCastException here.
            super.setString((String)ObjectRegistry.get("MSG_DATA"));
        }
        else
        {
            super.setTitle("Type your message");
        }

        sendCommand     = new Command("Send", Command.BACK, 1);
        cancelCommand   = new Command("Cancel", Command.OK, 1);
        mainMenuCommand = new Command("MainMenu", Command.OK, 1);
        this.addCommand(sendCommand);
        this.addCommand(cancelCommand);
        this.addCommand(mainMenuCommand);

        this.setCommandListener(new ComposeCommandListener());
    }

    /**
     * Initializes the form, optionally in Add mode.
     *
     * @param addMode if true, the Send and MainMenu commands are replaced by
     * an Add command.
     */
    public ComposeMessageBox(boolean addMode)
    {
        // Runs the default constructor first, so Forward prefilling still happens in add mode.
        this();

        if(addMode)
        {
            this.removeCommand(sendCommand);
            this.removeCommand(mainMenuCommand);
            // The Add command keeps the field name sendCommand, so listeners tell the two apart by
            // label.
            sendCommand = new Command("Add", Command.BACK, 1);
            this.addCommand(sendCommand);
        }

        isAddMode = addMode;
    }

    public final byte[] getMessageBytes()
    {
        // Uses the platform default encoding.
        return this.getString().getBytes();
    }
}
