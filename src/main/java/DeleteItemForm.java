/*
 * Displays a stored message through MessageForm, passing false as its fourth argument, and adds a
 * Delete command whose actions an AlbumDeleteScreen listener handles.
 */
import javax.microedition.lcdui.Command;

public final class DeleteItemForm extends MessageForm {
    private Command deleteCommand;

    public DeleteItemForm(String sender, byte[] packet, int messageId) {
        super(sender, packet, messageId, false);
        deleteCommand = new Command("Delete", Command.BACK, 1);

        this.addCommand(deleteCommand);
        this.setCommandListener(new AlbumDeleteScreen());
    }
}
