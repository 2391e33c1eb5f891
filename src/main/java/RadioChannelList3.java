import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Creates a list on mobile screens with radio channel status based on the Filter
 * selections.
 * 
 * 
 */
public final class RadioChannelList3 extends List
{

    /* Members */

    private Command selectCommand;

    private Command backCommand;

    private Command mainMenuCommand;

    public String countryName;

    public String stateName;

    /**
     * Creates the radio channel status list for mobile view.
     */
    public RadioChannelList3(String countryFilter, String stateFilter,
            String selectedStatus)
    {
        /* Navigation screen */

        super("Radio Channels", List.IMPLICIT);

        /* Items = distinct channel status values */

        Vector statusList = null;
        // The store is always queried, even for empty filters; only a null or empty
        // result skips the list items.
        this.countryName = countryFilter;
        this.stateName   = stateFilter;

        statusList = RadioChannelStore.listChannelsInCountryOfType(countryFilter, stateFilter);

        if (statusList != null && statusList.size() > 0)
        {
            // Bubble sort in alphabetical order
            for (int i = 0; i < statusList.size() - 1; i++)
            {
                // Each pass moves the smallest remaining status to position i, so after the loops
                // the vector is ordered by String.compareTo, which is case-sensitive.
                for (int j = i + 1; j < statusList.size(); j++)
                {
                    UrlEncodedRecord iobj = (UrlEncodedRecord) statusList
                            .elementAt(i);
                    UrlEncodedRecord jobj = (UrlEncodedRecord) statusList
                            .elementAt(j);
                    if (iobj.status.compareTo(jobj.status) > 0)
                    {
                        statusList.setElementAt(jobj, i);
                        statusList.setElementAt(iobj, j);
                    }
                }
            }

            // Used as a set; the value is ignored, only the key matters.
            Hashtable addrAlready = new Hashtable();
            for (int i = 0; i < statusList.size(); i++)
            {
                UrlEncodedRecord eobj = (UrlEncodedRecord) statusList
                        .elementAt(i);
                String status = eobj.status; 

                // Add each distinct status only once
                if (!addrAlready.containsKey(status))
                {
                    addrAlready.put(status, " ");
                    this.append(status, null);
                    if (status.equals(selectedStatus))
                    {
                        // The index is taken from size() after appending, so it points at the
                        // status item just added, not at its position in the sorted vector.
                        super.setSelectedIndex(this.size() - 1, true);
                    }
                }
            }
        }

        /* Commands */

        this.selectCommand = new Command("Select", Command.BACK, 0);
        // Command types are swapped against their labels ("Select" is BACK); the listener
        // dispatches by label.
        this.backCommand = new Command("Back", Command.OK, 0);
        this.mainMenuCommand = new Command("Main Menu", Command.OK, 0);
        this.addCommand(selectCommand);
        this.addCommand(backCommand);
        this.addCommand(mainMenuCommand);
        this.setCommandListener(new DetailsListener());
    }
}
