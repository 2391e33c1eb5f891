/*
 * Shows the distinct city names of one country's groups as an implicit list, sorted ascending. The
 * set of commands depends on the screen the user came from, which is read from the ObjectRegistry
 * key "GROUPAD_NAV_FROM". The entries are bare city strings, so whatever handles a selection needs
 * the public country field to tie a city back to its groups.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class GroupList extends List {
    public String country;

    private Command selectCommand;

    private Command countryListCommand;

    private Command composeCommand;

    private Command mainMenuCommand;

    public GroupList(final String countryCode) {
        super("Groups", List.IMPLICIT);
        this.setFitPolicy(List.TEXT_WRAP_OFF);

        this.country = countryCode;
        GroupStore grpStore = new GroupStore();
        // A null result means the country has no groups; the list then stays empty, but the
        // commands are still added.
        Vector grps = GroupStore.listGroupsByCountry(countryCode);
        if (grps != null) {
            Vector names = new Vector();
            // Used as a set: the first occurrence of each city is kept, in encounter order, before
            // sorting.
            Hashtable dup = new Hashtable();
            int grpSize = grps.size();
            FlagRecord grp;
            String name;
            for (int i = 0; i < grpSize; i++) {
                grp = (FlagRecord) grps.elementAt(i);
                name = grp.city;
                if ("*".equals(name)) {
                    name = "*";
                }
                if (!dup.containsKey(name)) {
                    dup.put(name, " ");
                    names.addElement(name);
                }
            }
            int namesSize = names.size();
            // Exchange sort by String.compareTo, which is case-sensitive, so uppercase names come
            // before lowercase ones. For "Rome", "Oslo", "Bern" it yields "Bern", "Oslo", "Rome".
            for (int i = 0; i < namesSize - 1; i++) {
                for (int j = i + 1; j < namesSize; j++) {
                    final String v1 = (String) names.elementAt(i);
                    final String v2 = (String) names.elementAt(j);
                    if (v1.compareTo(v2) > 0) {
                        names.setElementAt(v2, i);
                        names.setElementAt(v1, j);
                    }
                }
            }
            for (int i = 0; i < namesSize; i++) {
                this.append((String) names.elementAt(i), null);
            }
        }

        selectCommand = new Command("Select", Command.BACK, 0);
        countryListCommand = new Command("Country List", Command.OK, 0);

        // "TO" gives a compose command and "MSGFILTER" a message-filter command; both use the OK
        // type.
        if (ObjectRegistry.get("GROUPAD_NAV_FROM").equals("TO")) {
            composeCommand = new Command("Compose Msg", Command.OK, 0);
        } else {
            if (ObjectRegistry.get("GROUPAD_NAV_FROM").equals("MSGFILTER")) {
                composeCommand = new Command("Message Filter", Command.OK, 0);
            }
        }
        mainMenuCommand = new Command("Main Menu", Command.OK, 0);

        addCommand(selectCommand);
        addCommand(countryListCommand);
        addCommand(composeCommand);
        addCommand(mainMenuCommand);
        setCommandListener(new MenuCommandListener2());
    }
}
