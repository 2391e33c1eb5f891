/*
 * Builds the connection-frequency form, filled in with the value stored by SettingsStore, in a
 * numeric field of at most two digits (0 to 99 minutes). Its commands go to a
 * SettingsCommandListener, which reads the entered text through getFrequency.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class FrequencyForm extends Form {
    private TextField frequencyField;
    private Command saveCommand;
	private Command cancelCommand;
	private Command backCommand;
	private Command mainMenuCommand;
    
    public FrequencyForm() {
    	super("Connection Frequency");
    	
		// add disclaimer
		append("Please set the time interval for MultipleX to synchronize with server to send and receive messages.");
		append("");

		String frequency = loadFrequency();
        frequencyField = new TextField("Frequency (mins)", frequency, 2, TextField.NUMERIC);
    	
		append(frequencyField);
		
        // Save is the only BACK-type command, while Cancel and Back both use the OK type.
        saveCommand = new Command("Save", Command.BACK, 1);
        
		cancelCommand = new Command("Cancel", Command.OK, 1);
		backCommand = new Command("Back", Command.OK, 1);
		addCommand(saveCommand);
		addCommand(cancelCommand);
		addCommand(backCommand);
		
		//main menu only when this is not the first-time setup
		if(ObjectRegistry.get("FIRST_TIME") == null) 
		{
			mainMenuCommand = new Command("MainMenu", Command.OK, 1);
			addCommand(mainMenuCommand);
		}
        

		setCommandListener(new SettingsCommandListener());
    }
    
    /**
     * Returns the raw field text, which may be empty.
     */
    public final String getFrequency(){
		return frequencyField.getString();
    }
    
    private static String loadFrequency() {
    	return new SettingsStore().getConnectionFrequency();
    }

}
