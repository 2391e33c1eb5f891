/*
 * Builds a multiple-choice list of ad categories for one country and city, sorted by type, whose
 * rows and action command depend on the "GROUPAD_NAV_FROM" value in ObjectRegistry. In "MSGFILTER"
 * mode every record is shown as type<value>, active ones are pre-checked, and the action command
 * is "Apply". In "TO" mode, records already named in the registry's "TO" string are left out, and
 * the action command is "Add". Command handling goes to AdCatCommandListener.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class AdCategoryList3 extends List
{
	private Command actionCommand;
	private Command aboutCommand;
    private Command countryListCommand;
    private Command cityListCommand;
    private Command mainMenuCommand;
    
    public String countryCode;
    public String cityCode;
	
	public AdCategoryList3(String countryCode,String cityCode)
	{
       // MULTIPLE lets the user check several categories at once, which is what the pre-checking
       // of active records relies on.
       super("Ad Categories",Choice.MULTIPLE);
       this.setFitPolicy(Choice.TEXT_WRAP_OFF);
       this.countryCode = countryCode;
       this.cityCode    = cityCode;
	   
	   AdCatStore adCatStore = new AdCatStore();
	   Vector vect = adCatStore.listAdCatsInCountryAndCity(countryCode,cityCode);
	   if(vect != null)
	   {		     
		     // Exchange sort on type, ascending by String.compareTo: after pass i, slot i holds
		     // the smallest remaining type, so types [Jobs, Autos] become [Autos, Jobs].
		     for(int i=0; i<vect.size()-1; i++)
		     {
		    	 for(int j=i+1; j<vect.size(); j++)
		    	 {
		    		MessageFlagRecord reco1 = (MessageFlagRecord)vect.elementAt(i);
		    		MessageFlagRecord reco2 = (MessageFlagRecord)vect.elementAt(j);
		    		if(reco1.type.compareTo(reco2.type) > 0)
		    		{
		    			vect.setElementAt(reco2,i);
		    			vect.setElementAt(reco1,j);
		    		}
		    	 }
		     }
		     
		     for(int i=0; i<vect.size(); i++)
		     {
		         MessageFlagRecord record = (MessageFlagRecord)vect.elementAt(i);

		         String type = record.type;
		         String recp = record.value;

		         if(((String)ObjectRegistry.get("GROUPAD_NAV_FROM")).equals("MSGFILTER"))
		         {
		           this.append(type + "<" + recp + ">", null);
		           // Index i matches the list row only because this branch appends every record.
		           if(record.active == true)
				     this.setSelectedIndex(i,true);
		         }
		         else if(((String)ObjectRegistry.get("GROUPAD_NAV_FROM")).equals("TO"))
		         {
		             String addressees = (String)ObjectRegistry.get("TO");

		             if(addressees == null)
		         	     this.append(type + "<" + recp + ">", null);
		             else
		             {	           	 
			             // A record is skipped when its "<value>" already appears in the TO
			             // string, e.g. value x1 against a TO string containing "<x1>"; with no TO
			             // string every record is shown.
			             int posaddr = addressees.indexOf(("<" + recp + ">"));
			             
			             if(posaddr == -1)
				             this.append(type + "<" + recp + ">", null);		            
		             }
		         }
		     }
	   }

	   if(((String)ObjectRegistry.get("GROUPAD_NAV_FROM")).equals("MSGFILTER"))
	     actionCommand = new Command("Apply", Command.BACK, 0);
	   else if(((String)ObjectRegistry.get("GROUPAD_NAV_FROM")).equals("TO"))
		 actionCommand = new Command("Add", Command.BACK, 0); 

	   aboutCommand = new Command("About", Command.OK, 0);
	   cityListCommand = new Command("City List", Command.OK, 0);
	   countryListCommand = new Command("Country List", Command.OK, 0);
	   mainMenuCommand = new Command("Main Menu", Command.OK, 0);
	   
	   this.addCommand(actionCommand);
	   this.addCommand(aboutCommand);
	   this.addCommand(cityListCommand);
	   this.addCommand(countryListCommand);
	   this.addCommand(mainMenuCommand);
	   this.setCommandListener(new AdCatCommandListener());
	}
}
