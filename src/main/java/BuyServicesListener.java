import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class BuyServicesListener implements CommandListener
{	
	public final void commandAction(	Command				c,	// Command in question
												Displayable		d		// Screen where command was issued
											 ){
		String commandLabel = c.getLabel();
		IMMidlet m = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		
		if (commandLabel.equals("Next")) {
			BuyServicesList l = (BuyServicesList) d;
	  	
	  	// Get string from List
	  	int pos = l.getSelectedIndex();
	  	String mSel = l.getString(pos);
	  	String id = null;

	  	// Matched by label ending, so label text must stay in step with BuyServicesList; no match
	  	// leaves id null.
	  	if (mSel.endsWith("SMS+Email"))
	  			id = "SMSEmail";
	  	else if (mSel.endsWith("+Walkie-Talkie"))
	  			id = "SMSEmailWT";
	  	else if (mSel.endsWith("Internet Radio"))
	  			id = "IRadio";

	  	// Go to the details for this particular service
			m.setScreen(new BuyServiceForm(id));
		}
		else if  (commandLabel.equals("Help")) {
			m.setScreen(new HelpForm());
		}
		else {
			m.setScreen(new MainMenuList());
		}
	}
}
