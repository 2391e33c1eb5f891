/*
 * Builds a multiple-choice list of the groups stored for one country and city, sorted by group
 * type and shown as type<value>. The contents depend on the GROUPAD_NAV_FROM registry entry. In
 * MSGFILTER mode every group is listed with the active ones preselected, and in TO mode any group
 * already named in the registry's TO string is left out. The same entry decides whether the first
 * command reads Apply or Add, and all commands go to a GroupListListener2.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Creates a GroupListForm for mobile screen
 * 
 * 
 */
public final class GroupListForm extends List
{
    /** Members */

    private Command applyOrAddCommand;

    private Command aboutCommand;

    private Command cityListCommand;

    private Command countryListCommand;

    private Command mainMenuCommand;

    /**
     * These fields are kept public so the country and city that this list was built for can be
     * read from the list itself.
     */
    public String country;

    public String city;

    /**
     * Creates the group list for mobile view. When filtering messages, the
     * active groups are preselected; when adding recipients, groups already
     * in the To list are left out.
     */
    public GroupListForm(String countryName, String cityName)
    {
        /* Navigation screen */

        super("Groups", List.MULTIPLE);
        super.setFitPolicy(Choice.TEXT_WRAP_OFF);

        /* Items = groups */

        this.country = countryName;
        this.city = cityName;
        Vector flags = null;
        GroupStore as = null;
        as = new GroupStore();
        flags = as.listGroupsByCountryAndCity(this.country,
            this.city);
        if (flags != null)
        {
            // Bubble sort
            for (int i = 0; i < flags.size() - 1; i++)
            {
                for (int j = i + 1; j < flags.size(); j++)
                {
                    FlagRecord iobj = (FlagRecord) flags.elementAt(i);
                    FlagRecord jobj = (FlagRecord) flags.elementAt(j);
                    if (iobj.type.compareTo(jobj.type) > 0)
                    {
                        flags.setElementAt(jobj, i);
                        flags.setElementAt(iobj, j);
                    }
                }
            }

            for (int i = 0; i < flags.size(); i++)
            {
                FlagRecord f = (FlagRecord) flags.elementAt(i);
                String type = f.type;
                String value = f.value;
                if (((String) ObjectRegistry.get("GROUPAD_NAV_FROM"))
                    .equals("MSGFILTER"))
                {
                    this.append(type + "<" + value + ">", null);
                    if (f.active)
                    {
                        // Index i is valid here because this mode appends every sorted group, so
                        // list positions match vector positions.
                        super.setSelectedIndex(i, true);
                    }
                }
                else if (((String) ObjectRegistry.get("GROUPAD_NAV_FROM"))
                    .equals("TO"))
                {
                    // Check to make sure this group is not already added to
                    // the To list
                    String toApps = (String) ObjectRegistry.get("TO");
                    // A group counts as already added when its value wrapped in angle brackets
                    // occurs anywhere in the TO string; a null TO string lets every group through.
                    if (toApps == null
                        || toApps.indexOf("<" + value + ">") == -1)
                    {
                        this.append(type + "<" + value + ">", null);
                    }
                }
            }
        }

        /* Commands */

        if (((String) ObjectRegistry.get("GROUPAD_NAV_FROM"))
            .equals("MSGFILTER"))
        {
            this.applyOrAddCommand = new Command("Apply", Command.BACK, 0);
        }
        else if (((String) ObjectRegistry.get("GROUPAD_NAV_FROM"))
            .equals("TO"))
        {
            this.applyOrAddCommand = new Command("Add", Command.BACK, 0);
        }
         
        this.aboutCommand = new Command("About", Command.OK, 0);
        this.cityListCommand = new Command("City List", Command.OK, 0);
        this.countryListCommand = new Command("Country List", Command.OK, 0);
        this.mainMenuCommand = new Command("Main Menu", Command.OK, 0);

        this.addCommand(applyOrAddCommand);
        this.addCommand(aboutCommand);
        this.addCommand(cityListCommand);
        this.addCommand(countryListCommand);
        this.addCommand(mainMenuCommand);

        this.setCommandListener(new GroupListListener2());
    }
}
