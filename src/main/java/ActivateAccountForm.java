import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/**
* Form confirming that the account activation request was sent.
*
*/
public final class ActivateAccountForm extends Form
{
    private Command okCommand;

    /**
     * Confirms the activation request was sent; the single OK command goes to the main menu
     * through MainMenuCommandListener.
     */
    public ActivateAccountForm ()
	{
		super ("Activate Account");
		
		// UI components
		super.append ("Your MultipleX account activation request is sent.\r\r");
		super.append ("Please check out the application meanwhile...");
		
		this.okCommand = new Command ("OK", Command.OK, 0);
		this.addCommand (this.okCommand);
		this.setCommandListener (new MainMenuCommandListener ());
	}
    
}
