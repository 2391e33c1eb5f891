/*
 * Lists the yellow-page entries for a country, city and type fetched from YellowPageStore, sorted
 * by title and shown as title<id>, with the entry whose id matches selectedId preselected. The
 * filter values are kept in public fields, and a ListDetailListener handles the Select, Back and
 * Main Menu commands.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class YellowPagesList extends List {
    public String country;
    public String city;
    public String type;

    private Command selectCommand ;
    private Command backCommand ;
    private Command mainMenuCommand;

    public YellowPagesList(String country, String city, String type, String selectedId) {
        super("Yellow Pages", List.IMPLICIT);

        this.country = country;
        this.city = city;
        this.type = type;

        Vector yellowPageV = YellowPageStore.listYellowPagesByCountryTypeAndCity(country, city, type);

        if(yellowPageV != null && yellowPageV.size() > 0) {
            //sort and display
            for(int i=0; i<yellowPageV.size()-1; i++) {
                // Each comparison swaps the pair when the earlier title is greater, so every outer
                // pass leaves the smallest remaining title at position i; titles end in ascending
                // String.compareTo order, which compares character codes, and n entries take
                // n(n-1)/2 comparisons.
                for(int j=i+1; j<yellowPageV.size(); j++) {
                    SongRecord iRec = (SongRecord)yellowPageV.elementAt(i);
                    SongRecord jRec = (SongRecord)yellowPageV.elementAt(j);

                    if(iRec.title.compareTo(jRec.title) > 0)  {
                        yellowPageV.setElementAt(jRec, i);
                        yellowPageV.setElementAt(iRec, j);
                    }
                }
            }

            //display the values
            for(int i=0; i<yellowPageV.size(); i++) {
                SongRecord entry = (SongRecord)yellowPageV.elementAt(i);
                super.append(entry.title + "<" + entry.id + ">", null);

                // If no id matches, the list keeps its default selection; a null selectedId never
                // matches.
                if(entry.id.equals(selectedId)) {
                    super.setSelectedIndex(i, true);
                }
            }
        }

        selectCommand = new Command("Select", Command.BACK, 0);
        backCommand   = new Command("Back", Command.OK, 0);
        mainMenuCommand   = new Command("Main Menu", Command.OK, 0);

        this.addCommand(selectCommand);
        this.addCommand(backCommand);
        this.addCommand(mainMenuCommand);

        this.setCommandListener(new ListDetailListener());
    }

    
}
