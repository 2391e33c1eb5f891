/*
 * Builds the server settings form from SettingsStore's saved details, read as a name, a port and
 * an SSL port in that order. Each value is trimmed and used only if it is not blank, so missing
 * values leave their field empty. Its four commands go to a ServerSettingsListener, which reads
 * the edited values through the three getters.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ServerSettingsForm extends Form {
	private TextField nameField, portField, sslPortField;
	private Command saveCommand;
	private Command useDefaultsCommand;
	private Command backCommand;
	private Command mainMenuCommand;
	
	
    public ServerSettingsForm() {
    	super("Server");

    	String[] serverDetails = loadServerSettings();
    	String serverName = "";
    	String serverPort = "";
    	String sslServerPort = "";
    	
	// A short array or a null element throws here, and the swallowed exception leaves every later
	// field empty, e.g. a one-element array fills only the name.
	try {
	    	if(serverDetails != null) {
	    		if(serverDetails[0].trim().length() > 0) serverName = serverDetails[0].trim();
	    		if(serverDetails[1].trim().length() > 0) serverPort = serverDetails[1].trim();
	    		if(serverDetails[2].trim().length() > 0) sslServerPort = serverDetails[2].trim();	    		
	    	}
    	} catch (Exception e) {
    		
    	}
    	
        // The name may hold 50 characters, and each port 10 digits.
        nameField = new TextField("Name", serverName, 50, TextField.ANY);
        portField = new TextField("Port", serverPort, 10, TextField.NUMERIC);
        sslPortField = new TextField("SSL Port", sslServerPort, 10, TextField.NUMERIC);
    	
		append(nameField);
		append(portField);
		append(sslPortField);

		// Save is the only BACK-type command, while the other three use the OK type.
		saveCommand = new Command("Save", Command.BACK, 1);
        useDefaultsCommand = new Command("Use Defaults", Command.OK, 1);
		backCommand = new Command("Back", Command.OK, 1);
		mainMenuCommand = new Command("MainMenu", Command.OK, 1);
		
		addCommand(saveCommand);
		addCommand(useDefaultsCommand);
		addCommand(backCommand);
		addCommand(mainMenuCommand);		
		
		setCommandListener(new ServerSettingsListener());
    }
    
    public final String getName(){
		return nameField.getString();
    }

    public final String getPort(){
		return portField.getString();
    }

    public final String getSslPort(){
		return sslPortField.getString();
    }
    
    private static String[] loadServerSettings() {
    	return new SettingsStore().loadServerDetails();
    }
    
}
