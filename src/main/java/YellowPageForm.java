import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Shows a yellow page entry
 */
public final class YellowPageForm extends Form
{
    // The yellow page entry to display on the form.
    public String entryId;

    private Command sendMsgCommand;
    private Command backCommand;
    private Command mainMenuCommand;

    /**
     * Initializes the form
     *
     * @param entryId the yellow page entry ID
     */
    public YellowPageForm(String entryId)
    {
        super("Yellow Page");
        this.entryId = entryId;

        SongRecord songRecord = null;

        // A null result from the lookup throws NullPointerException on the next line.
        songRecord = YellowPageStore.findYellowPage(entryId);
        this.append(new TextField("Name", songRecord.title, 100, (TextField.UNEDITABLE | TextField.ANY)));
        this.append(songRecord.url);

        sendMsgCommand = new Command("Send Msg", Command.BACK, 0);
        backCommand     = new Command("Back", Command.OK, 0);
        mainMenuCommand = new Command("Main Menu", Command.OK, 0);
        this.addCommand(sendMsgCommand);
        this.addCommand(backCommand);
        this.addCommand(mainMenuCommand);

        // Commands go to ContactCommandListener, so it must handle "Send Msg", "Back" and "Main
        // Menu".
        this.setCommandListener(new ContactCommandListener());
    }
}
