/*
 * Builds an implicit, non-wrapping list of the contests that ContestStore returns for a country
 * and city, showing each as "artist<title>" and preselecting the one whose title matches. Its
 * Select, Back and Main Menu commands all go to an ItemMenuListener.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class ContestList3 extends List {

    
    private Command selectCommand;
    private Command backCommand;
    private Command mainMenuCommand;

    public String country;

    public ContestList3(String country, String city, String selectedContest) {

        super("Contests", List.IMPLICIT);
        super.setFitPolicy(List.TEXT_WRAP_OFF);

        this.country = country;


        Vector list = ContestStore.listContestsInCountryAndCity(country, city);

        // A null result leaves the list empty, but it still gets its commands and listener.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {

                TrackRecord entry = (TrackRecord) list.elementAt(i);
                super.append(entry.artist + "<" + entry.title + ">", null);

                // Every matching title calls setSelectedIndex, so if titles repeat, the last match
                // stays selected in this single-choice list.
                if (entry.title.equals(selectedContest)) {

                    this.setSelectedIndex(i, true);
                }
            }
        }

        this.selectCommand = new Command("Select", Command.BACK, 0);
                
        this.backCommand = new Command("Back", Command.OK, 0);
        this.mainMenuCommand = new Command("Main Menu", Command.OK, 0);

        this.addCommand(this.selectCommand);
        this.addCommand(this.backCommand);
        this.addCommand(this.mainMenuCommand);

        this.setCommandListener(new ItemMenuListener());
    }
}
