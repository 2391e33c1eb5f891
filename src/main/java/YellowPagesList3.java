/*
 * Lists each Yellow Pages genre for a country and city once, in ascending order, pre-selecting the
 * one equal to selectedType; commands are handled by SelectionCommandListener3. It uses the same
 * in-place exchange sort and Hashtable de-duplication as ContestList2.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class YellowPagesList3 extends List
{
    private Command selectCommand;
    private Command backCommand;
    private Command mainMenuCommand;

    public String countryCode;
    public String cityCode;
    
    public YellowPagesList3(String countryCode,String cityCode,String selectedType)
    {
        super("Yellow Pages", Choice.IMPLICIT);
        this.countryCode = countryCode;
        this.cityCode    = cityCode;
        
        Vector vect = YellowPageStore.listYellowPagesByCountryAndType(countryCode,cityCode);

        // A null or empty result leaves the list blank, but the commands are still added.
        if(vect != null && vect.size() > 0)
        {
  		     // Sorts ascending by String.compareTo, so [Taxi, Bank, Taxi] becomes [Bank, Taxi,
  		     // Taxi] and shows as Bank, Taxi.
  		     for(int i=0; i<vect.size()-1; i++)
  		     {
  		    	 for(int j=i+1; j<vect.size(); j++)
  		    	 {
  		    		SongRecord reco1 = (SongRecord)vect.elementAt(i);
  		    		SongRecord reco2 = (SongRecord)vect.elementAt(j);
  		    		if(reco1.genre.compareTo(reco2.genre) > 0)
  		    		{
  		    			vect.setElementAt(reco2,i);
  		    			vect.setElementAt(reco1,j);
  		    		}
  		    	 }
  		     }
    		   
  		     Hashtable addedGenres = new Hashtable();
  		     for(int i=0; i<vect.size(); i++)
  		     {
                 SongRecord record   = (SongRecord)vect.elementAt(i);
                 String genre        = record.genre;

                 if(!addedGenres.containsKey(genre))
                 {        		
            		 addedGenres.put(genre, " ");
                     this.append(genre, null); 

                     // A null selectedType never matches, so nothing is pre-selected; the check
                     // runs only for the first record of each genre.
                     if(genre.equals(selectedType))
                     {
                 	    // Duplicates are skipped, so the list index is the last appended entry
                 	    int idx = this.size() - 1;
                 	    this.setSelectedIndex(idx,true);
                     }        		        		 
                 }
  		     }
         }

         selectCommand = new Command("Select", Command.BACK, 0);
         backCommand  = new Command("Back", Command.OK, 0);
         mainMenuCommand  = new Command("Main Menu", Command.OK, 0);
         this.addCommand(selectCommand);
         this.addCommand(backCommand);
     	 this.addCommand(mainMenuCommand);
         this.setCommandListener(new SelectionCommandListener3());
    }
}
