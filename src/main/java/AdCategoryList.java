import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * A list of the distinct countries of the stored ad categories, sorted, with the global marker "*"
 * shown as "* [Global]".
 */
public final class AdCategoryList extends List {

	private Command selectCommand;
	private Command backCommand;
	private Command mainMenuCommand;

	
	public AdCategoryList() {
		/*
		 * Create new form for displaying categories
		 */
		super("Ad Categories", List.IMPLICIT);
		super.setFitPolicy(List.TEXT_WRAP_OFF);
		/*
		 * Get list of ad categories from the ad category store
		 */
		AdCatStore adStore = new AdCatStore();
		Vector adVector = adStore.listAdCats();
		// When the store returns null the list stays empty, but the commands and listener are
		// still added.
		if (adVector != null) {
			/*
			 * Generate vector containing category list
			 */
			Vector catVector = new Vector();
			/*
			 * Create hashtable to mark categories already included in list
			 */
			Hashtable catTable = new Hashtable();
			/*
			 * Add unique categories to category vector
			 */
			for (int i = 0; i < adVector.size(); i++) {
				/*
				 * Get Ad category
				 */
				MessageFlagRecord messageFlag = (MessageFlagRecord) adVector.elementAt(i);
				/*
				 * Check if country is global
				 */
				String country = messageFlag.country;
				// The global entry is relabelled before de-duplication, so every "*" record
				// collapses into one "* [Global]" row.
				if ("*".equals(country) == true) {
					country = "* [Global]";
				} else {
					country = messageFlag.country;
				}
				// The hashtable only records which labels are already listed; its value is unused.
				if (catTable.containsKey(country) == false) {
					catTable.put(country, " ");
					catVector.addElement(country);
				}
			}
			/*
			 * Sort category vector alphabetically
			 */
			for (int i = 0; i < catVector.size() - 1; i++) {
				for (int j = i + 1; j < catVector.size(); j++) {
					String str1 = (String) catVector.elementAt(i);
					String str2 = (String) catVector.elementAt(j);
					// compareTo orders by character code, so "* [Global]" sorts ahead of digits
					// and letters, and uppercase ahead of lowercase.
					if (str1.compareTo(str2) > 0) {
						catVector.setElementAt(str2, i);
						catVector.setElementAt(str1, j);
					}
				}
			}
			/*
			 * Add categories to list
			 */
			for (int i = 0; i < catVector.size(); i++) {
				super.append((String) catVector.elementAt(i), null);
			}
		}
		/*
		 * Add commands to Ad Categories List Form
		 */
		selectCommand = new Command("Select", Command.BACK, 0);
		backCommand = new Command("Back", Command.OK, 0);
		mainMenuCommand = new Command("Main Menu", Command.OK, 0);
		addCommand(selectCommand);
		addCommand(backCommand);
		addCommand(mainMenuCommand);
		/*
		 * Set command listener to handle user actions
		 */
		setCommandListener(new GroupAdListListener());
	}
}
