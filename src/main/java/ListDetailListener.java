import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ListDetailListener implements CommandListener
{	
	public final void commandAction(	Command				c,	// Command in question
												Displayable		d		// Screen where command was issued
											 ){
		String commandLabel = c.getLabel();
		IMMidlet m = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		
		if (commandLabel.equals("Select")) {
			YellowPagesList l = (YellowPagesList) d;
	  	
	  	// Get string from List
	  	int pos = l.getSelectedIndex();
	  	String mSel = l.getString(pos);

	  	String category = null, region = null;
	  	String keyword = null;
	  	
			// The id sits between < and >
			keyword = mSel.substring(mSel.indexOf("<")+1,mSel.indexOf(">"));

			YellowPageForm f = new YellowPageForm(keyword);

			m.setScreen(f);
		}
		else if (commandLabel.equals("Back")) {
			YellowPagesList p = (YellowPagesList) d;
			YellowPagesList3 l;
			String category = null, region = null;
	  	String keyword = null;
	  	
	  	// Back rebuilds the previous screen from the search criteria kept on this list.
	  	category = p.category;
	  	region = p.region;
	  	keyword = p.keyword;
	  	
		  l = new YellowPagesList3(category, region, keyword);
		  
		  m.setScreen(l);
		}
		else if (commandLabel.equals("Main Menu")) {
			MainMenuList menu = new MainMenuList();
			m.setScreen(menu);
		}
	}
}
