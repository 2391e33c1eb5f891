import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Lists each distinct contest name once, in ascending order.
 */
public final class ContestList extends List {
	
	private Command selectCommand;
	private Command backCommand;
	
	public ContestList() {
	    super("Contests", List.IMPLICIT);
	    super.setFitPolicy(Choice.TEXT_WRAP_OFF);
	    Vector contests = ContestStore.listContests();
	    if(contests != null && contests.size() > 0) {
	        //do a listing and group-by
	        //sort the list
	        int i = 0;
	        int j = 0;
	        // This is an in-place exchange sort of the store's Vector by country. It is O(n²)
	        // and fine for short lists.
	        for(i = 0; i < contests.size()-1; i++){
	            for(j = i+1; j < contests.size(); j++) {
	                TrackRecord tr1 = (TrackRecord)contests.elementAt(i);
	                TrackRecord tr2 = (TrackRecord)contests.elementAt(j);
	                
	                if(tr1.album.compareTo(tr2.album) > 0) {
	                    contests.setElementAt(tr2, i);
	                    contests.setElementAt(tr1, j);
	                }
	            }
	        }
	        
	        //insert into table and list each country once..
	        Hashtable countries = new Hashtable();
	        for(i = 0; i < contests.size(); i++) {
	            TrackRecord rec = (TrackRecord)contests.elementAt(i);
	            String country = rec.album;
	            // The "*" country is shown with a label. Deduplication uses the displayed text.
	            if(country.equals("*")) {
	                country = "* [Global]";
	            }
	            // The table is used only as a set, so its value is a placeholder.
	            if(!countries.containsKey(country)) {
	                countries.put(country, " ");
	                super.append(country, null);
	            }
	        }
	        
	        if(super.size() > 0) {
	            // The Select command exists only when there is at least one real entry, so "Coming
	            // Soon" cannot be selected.
	            selectCommand = new Command("Select", Command.BACK, 0);
	            addCommand(selectCommand);
	        }
	    } else {
	        super.append("Coming Soon", null);
	    }

	    
	    //add navigation commands
	    backCommand = new Command("Back", Command.OK, 0);
	    addCommand(backCommand);
	    setCommandListener(new GroupSelectListener());
	}
}
