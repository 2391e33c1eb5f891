/*
 * Shows each contest genre in a country once, in ascending order, as an implicit list whose
 * commands are handled by SelectionCommandListener. Records from ContestStore are sorted by genre
 * in place, then a Hashtable of genres already added drops repeats.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class ContestList2 extends List
{
    private Command selectCommand;
    private Command backCommand;
    private Command mainMenuCommand;
    
    public String country;
    
    public ContestList2(String country)
    {
        super("Contests", Choice.IMPLICIT);
        this.setFitPolicy(Choice.TEXT_WRAP_OFF);
        this.country = country;
        
        Vector vect = ContestStore.listContestsInCountry(country);
        
         if(vect != null)
         {
  		     // Exchange sort by String.compareTo, which compares char values, so uppercase letters
  		     // sort before lowercase ones.
  		     for(int i=0; i<vect.size()-1; i++)
  		     {
  		    	 for(int j=i+1; j<vect.size(); j++)
  		    	 {
  		    		TrackRecord reco1 = (TrackRecord)vect.elementAt(i);
  		    		TrackRecord reco2 = (TrackRecord)vect.elementAt(j);
  		    		if(reco1.genre.compareTo(reco2.genre) > 0)
  		    		{
  		    			vect.setElementAt(reco2,i);
  		    			vect.setElementAt(reco1,j);
  		    		}
  		    	 }
  		     }
    		   
  		     // Only the keys matter here, and the value " " fills the slot since Hashtable rejects
  		     // null values. For example, genres [Quiz, Art, Quiz] sort to [Art, Quiz, Quiz] and
  		     // show as Art, Quiz.
  		     Hashtable addedGenres = new Hashtable();
  		     for(int i=0; i<vect.size(); i++)
  		     {
                 TrackRecord record   = (TrackRecord)vect.elementAt(i);
                 String     genre     = record.genre;

                 if(!addedGenres.containsKey(genre))
                 {
            		 addedGenres.put(genre, " ");
                     this.append(genre, null);                 	         		 
                 }
  		     }      	 
         }

         selectCommand = new Command("Select", Command.BACK, 0);
         backCommand  = new Command("Back", Command.OK, 0);
         mainMenuCommand = new Command("Main Menu", Command.OK, 0);
         this.addCommand(selectCommand);
         this.addCommand(backCommand);
        this.addCommand(mainMenuCommand);
      
         
         this.setCommandListener(new SelectionCommandListener());
    }
}
