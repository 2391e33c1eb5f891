/*
 * Builds a single-choice list of the distinct channel subjects stored for one country, in
 * alphabetical order, with the caller's current subject preselected. Channels come from
 * RadioChannelStore, are sorted by subject in place, and are then reduced to one entry per subject
 * using a hashtable as a seen set. All commands go to a SelectionCommandListener5.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Creates a list in mobile screens with radio channels
 * 
 */
public final class RadioChannelFilterList extends List
{

    /* Members */

    private Command selectCommand;

    private Command backCommand;

    private Command mainMenuCommand;

    /**
     * Kept public so the country this list was built for can be read from the list itself.
     */
    public String country;

    /**
     * Creates the radio channel list for mobile view.
     */
    public RadioChannelFilterList(String countryFilter, String selectedSubject)
    {
        /* Navigation screen */

        super("Radio Channels", List.IMPLICIT);

        /* Items = distinct channel subjects */

        Vector groupList = null;
        this.country   = countryFilter;
        
            groupList = RadioChannelStore.listChannelsInCountry(countryFilter);
        

        if (groupList != null && groupList.size() > 0)
        {
            // Bubble sort in alphabetical order
            for (int i = 0; i < groupList.size() - 1; i++)
            {
                for (int j = i + 1; j < groupList.size(); j++)
                {
                    UrlEncodedRecord iobj = (UrlEncodedRecord) groupList
                            .elementAt(i);
                    UrlEncodedRecord jobj = (UrlEncodedRecord) groupList
                            .elementAt(j);
                    if (iobj.subject.compareTo(jobj.subject) > 0)
                    {
                        groupList.setElementAt(jobj, i);
                        groupList.setElementAt(iobj, j);
                    }
                }
            }

            Hashtable addrAlready = new Hashtable();
            for (int i = 0; i < groupList.size(); i++)
            {
                UrlEncodedRecord eobj = (UrlEncodedRecord) groupList
                        .elementAt(i);
                String subject = eobj.subject; 

                // Add each distinct subject only once
                if (!addrAlready.containsKey(subject))
                {
                    addrAlready.put(subject, " ");
                    // Append channels to radio list
                    {                        
                        this.append(subject, null);
                    }
                    if (subject.equals(selectedSubject))
                    {
                        // The new item is always the last one, so size() - 1 is its index; with
                        // selectedSubject Rock in the example above, index 1 is selected.
                        super.setSelectedIndex(this.size() - 1, true);
                    }
                }
            }
        }

        /* Commands */

        this.selectCommand = new Command("Select", Command.BACK, 0);
        this.backCommand = new Command("Back", Command.OK, 0);
        this.mainMenuCommand = new Command("Main Menu", Command.OK, 0);
        this.addCommand(selectCommand);
        this.addCommand(backCommand);
        this.addCommand(mainMenuCommand);
        this.setCommandListener(new SelectionCommandListener5());
    }
}
