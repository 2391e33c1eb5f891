/*
 * Shows a two-choice exclusive list, Enable at index 0 and Disable at index 1, preselected from
 * the stored compression setting, with Done, Cancel and MainMenu commands handled by an
 * EncryptionListCommandListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class CompressionForm extends List {
	private Command doneCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

    public CompressionForm() {
        super("Compression", List.EXCLUSIVE, new String[]{"Enable", "Disable"}, null);

        String compressionSetting = loadCompressionSetting();

        // Only the exact string "true" selects Enable; any other stored value, such as "false" or
        // "TRUE", selects Disable.
        if(compressionSetting.equals("true"))
            super.setSelectedIndex(0, true);
        else
            super.setSelectedIndex(1, true);

        this.doneCommand   = new Command("Done", Command.OK, 1);
        this.cancelCommand = new Command("Cancel", Command.OK, 1);
        this.mainMenuCommand = new Command("MainMenu", Command.BACK, 1);

        this.addCommand(this.doneCommand);
        this.addCommand(this.cancelCommand);
        this.addCommand(this.mainMenuCommand);

        this.setCommandListener(new EncryptionListCommandListener());
    }


    private static String loadCompressionSetting() {
        return new SettingsStore().getCompressionSetting();
    }
}
