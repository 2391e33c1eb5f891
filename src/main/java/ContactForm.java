import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * This is the form for user to enter contact details.
 *   
 */
public final class ContactForm extends Form {
	private TextField screenNameField;
	private TextField mobileField;
	private Command saveCommand;
	private Command cancelCommand;
	
	public ContactForm() {
		super("Contact");
		
		//screen name and mobile no fields
		screenNameField = new TextField("Screen Name", "", 20, TextField.ANY);
		// The screen name holds up to 20 characters and the mobile number or email up to 50.
		mobileField = new TextField("Mobile No OR Email", "", 50, TextField.ANY);
		
		append(screenNameField);
		append(mobileField);
		append("Always use Mobile No in international format ex: +919812345678");
				
		//create commands
		saveCommand = new Command("Save", Command.BACK, 1);
		// Save uses type BACK and Cancel type OK, and the device places the soft keys by type.
		cancelCommand = new Command("Cancel", Command.OK, 1);
		
		//add commands to form
		addCommand(saveCommand);
		addCommand(cancelCommand);
		
		// Both Save and Cancel go to AccountSaveListener.
		setCommandListener(new AccountSaveListener());
	}
	
	public final String getScreenName(){
		return screenNameField.getString();
	}
	
	public final String getMobile(){
		return mobileField.getString();
	}
}
