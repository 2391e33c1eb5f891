import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class YellowPagesList extends List {
    public String category;
    public String region;
    public String keyword;

    private Command selectCommand ;
    private Command backCommand ;
    private Command mainMenuCommand;

    public YellowPagesList(String category, String country, String searchText, String buddy) {
        super("Yellow Pages", List.IMPLICIT);

        this.category = category;
        this.region = country;
        this.keyword = searchText;

        Vector yellowPageV = YellowPageStore.listYellowPagesByCountryTypeAndCity(category, country, searchText);

        if(yellowPageV != null && yellowPageV.size() > 0) {
            //sort and display
            for(int i=0; i<yellowPageV.size()-1; i++) {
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

                if(entry.id.equals(buddy)) {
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
