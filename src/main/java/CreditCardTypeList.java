import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class CreditCardTypeList extends List
{
	public String					planId;		// The plan the card pays for
	
	// Menu Command
	private 	Command 	nextCommand,				// menu commands
										cancelCommand,
										mainMenuCommand;
	
	public CreditCardTypeList(String pPlanId) {
		// EXCLUSIVE list of the two card types; one entry is always selected.
		super("CreditCard Type", Choice.EXCLUSIVE, new String[]{"Visa", "MasterCard"}, null);
		
		// Kept public so the listener can pass the plan on to the next screen.
		planId = pPlanId;
		
		nextCommand = new Command("Next", Command.BACK, 0);
  	cancelCommand = new Command("Cancel", Command.OK, 0);
  	mainMenuCommand = new Command("Main Menu", Command.OK, 0);
  	
  	this.addCommand(nextCommand);	
  	this.addCommand(cancelCommand);	
		this.addCommand(mainMenuCommand);	
		this.setCommandListener(new SelectionCommandListener2());
	}
}
