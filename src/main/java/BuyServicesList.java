/*
 * Shows a single-choice list of three service plans and sends Next, Help, Cancel and Main Menu to
 * a BuyServicesListener, which opens a screen based on the selected entry.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/*
 * Buy a Service screen
 */

public final class BuyServicesList extends List
{		
	public BuyServicesList() {
		// The listener picks the plan id by the ending of the entry text, so changing these labels
		// changes which id it passes on.
		super("Buy Services",Choice.EXCLUSIVE,new String[]{"1. SMS+Email", "2. 1+Walkie-Talkie", "3. Internet Radio"},null);
		
  	Command nextCommand = new Command("Next", Command.BACK, 0);
    Command helpCommand = new Command("Help", Command.OK, 0);
  	Command cancelCommand = new Command("Cancel", Command.OK, 0);
  	Command mainMenuCommand = new Command("Main Menu", Command.OK, 0);
  	
		this.addCommand(nextCommand);	
		this.addCommand(helpCommand);
		this.addCommand(cancelCommand);	
		this.addCommand(mainMenuCommand);	
		this.setCommandListener(new BuyServicesListener());
	}
}
