/*
 * Builds an implicit list of the distinct countries found in the GroupStore records, sorted by
 * string order, with Select, Back and Main Menu handled by GroupListListener. A "*" country is
 * shown as "* [Global]", and the listener turns that back into "*" because it starts with an
 * asterisk.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/*
 * Groups screen
 */

public final class GroupsList extends List
{		
	// Menu Command
	private 	Command 	selectCommand,				// menu commands
										backCommand,
										mainMenuCommand;
	
	public GroupsList() {
		super("Groups", Choice.IMPLICIT);
		super.setFitPolicy(Choice.TEXT_WRAP_OFF);

		// Read groups
    GroupStore gStore = new GroupStore();
    Vector recordList = gStore.listGroups();

    // When no records are returned the list stays empty, but the three commands and the listener
    // are still attached.
    if (recordList != null) {
    	// Pass 1 collect the distinct countries
    	Vector gvec = new Vector();
    	Hashtable gvTest = new Hashtable();
    	String country;
    	
			for(int i=0; i<recordList.size(); i++) {
				FlagRecord g = (FlagRecord) recordList.elementAt(i);
				country = g.country;
				if ("*".equals(g.country))
					country = "* [Global]";

				// The Hashtable is only a seen-set, so each country enters gvec once, in the order
				// first met.
				if (!gvTest.containsKey(country)) {
					gvTest.put(country," ");
					gvec.addElement(country);
				}
			}

			// Exchange sort: for each slot i, every later smaller item is swapped in, so slot i
			// ends up with the minimum. For example, [c, a, b] becomes [a, c, b] at i=0, then [a,
			// b, c] at i=1. "* [Global]" sorts ahead of names starting with a letter or digit.
			for(int i=0; i<gvec.size()-1; i++) {
				// If current item is gt next item swap them
				for(int j=i+1; j<gvec.size(); j++) {
					String g1 = (String) gvec.elementAt(i);
					String g2 = (String) gvec.elementAt(j);
					
					if (g1.compareTo(g2) > 0) {
						gvec.setElementAt(g2,i);
						gvec.setElementAt(g1,j);
					}
				}
			}
			
			// Then copy the sorted result
			for(int i=0; i<gvec.size(); i++) {
				super.append((String) gvec.elementAt(i), null);
			}
    }
    // Show buttons anyway    	
		selectCommand = new Command("Select", Command.BACK, 0);
    backCommand = new Command("Back", Command.OK, 0);
  	mainMenuCommand = new Command("Main Menu", Command.OK, 0);
  	
  	this.addCommand(selectCommand);	
		this.addCommand(backCommand);	
		this.addCommand(mainMenuCommand);	
		this.setCommandListener(new GroupListListener());
	}
}
