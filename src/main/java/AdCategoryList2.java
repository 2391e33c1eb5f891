/*
 * Shows, as an implicit list, the distinct city values of the ad-category records stored for one
 * country, in ascending order. The records come from AdCatStore. A Hashtable drops repeated
 * cities, an exchange sort orders the rest, and the sorted strings are appended. The action
 * command depends on the registry entry "GROUPAD_NAV_FROM", and all commands go to a
 * ContactMenuListener.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
* Displays the adcat list in this country.
*
*/
public final class AdCategoryList2 extends List

{
	
	/**
	 * Kept public so the listener can read which country this list shows.
	 */
	public String country;

    private Command selectCommand;
    private Command countryListCommand;
    private Command actionCommand;
    private Command mainMenuCommand;

    public AdCategoryList2 (String country)
    {
		super ("Ad Categories", Choice.IMPLICIT);
		super.setFitPolicy (Choice.TEXT_WRAP_OFF);
		this.country = country;
		
		AdCatStore adCatStore = new AdCatStore ();
		Vector adcats = adCatStore.listAdCatsInCountry (country);
		// With no records the list stays empty, but the commands are still added.
		if (adcats != null)
		{
			Vector uniqueAds = new Vector ();
			// take unique ads
			Hashtable uniqueFilter = new Hashtable ();

			for (int i = 0; i < adcats.size (); i++) {
	    		MessageFlagRecord adRec = (MessageFlagRecord) adcats.elementAt (i);
	    		// Both branches yield adRec.city, so the city is used as is. A null city would
	    		// make the Hashtable call throw.
	    		String city = "*".equals (adRec.city)? "*" : adRec.city;
	    		// Keeps the first occurrence in record order, e.g. cities B, A, B give [B, A]
	    		// before sorting.
	    		if (!uniqueFilter.containsKey (city))
	    		{
	    			uniqueFilter.put (city, " ");
	    			uniqueAds.addElement (city);
	    		}
	    	}
	    	
	    	// sort unique ads
			for (int i = 0; i < uniqueAds.size () - 1; i++) {
				// Each pass i moves the smallest remaining string to position i by swapping
				// whenever a later one compares lower. For example, [B, C, A] becomes [A, C, B]
				// and then [A, B, C]. compareTo orders by character code, so uppercase sorts
				// before lowercase.
				for (int j = i + 1; j < uniqueAds.size (); j++) {
		    		String ad1 = (String) uniqueAds.elementAt (i);
		    		String ad2 = (String) uniqueAds.elementAt (j);

					if (ad1.compareTo (ad2) > 0) {
						uniqueAds.setElementAt (ad2, i);
						uniqueAds.setElementAt (ad1, j);
					}
				}
			}

	    	// append list
	        for (int i = 0; i < uniqueAds.size (); i++) {
				super.append ((String) uniqueAds.elementAt (i), null);
			}
		}
		
		this.selectCommand = new Command ("Select", Command.BACK, 0);
		this.countryListCommand = new Command ("Country List", Command.OK, 0);
		
		// "GROUPAD_NAV_FROM" must be set before this list is built; only the values "TO" and
		// "MSGFILTER" produce an action command.
		if (ObjectRegistry.get ("GROUPAD_NAV_FROM").equals ("TO"))
		{
			this.actionCommand = new Command ("Compose Msg", Command.OK, 0);
		}
		else if (ObjectRegistry.get ("GROUPAD_NAV_FROM").equals ("MSGFILTER"))
		{
			this.actionCommand = new Command ("Message Filter", Command.OK, 0);
		}
		this.mainMenuCommand = new Command ("Main Menu", Command.OK, 0);

		this.addCommand (this.selectCommand);
		this.addCommand (this.countryListCommand);
		this.addCommand (this.actionCommand);
		this.addCommand (this.mainMenuCommand);

		this.setCommandListener (new ContactMenuListener ());
    }
    
}
