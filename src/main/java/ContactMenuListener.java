/*
 * Chooses the next screen by the chosen command's label, taking the midlet from the object
 * registry on every call. "Select" reads the country and the selected city from an AdCategoryList2
 * and opens the third category level for that pair; the other labels open fixed screens, and an
 * unmatched label does nothing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Performs action when a command of the ad category list is chosen
 */
public final class ContactMenuListener implements CommandListener
{
        public final void commandAction(Command c, Displayable d)
    {
        String label = c.getLabel();

        IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
        if(label.equals("Select"))
        {
            // The casts assume the displayable is an AdCategoryList2; any other list throws
            // ClassCastException on "Select".
            String country = ((AdCategoryList2)d).country;
            String city = (((AdCategoryList2)d).getString(((AdCategoryList2)d).getSelectedIndex()));
            midlet.setScreen(new AdCategoryList3(country, city));
        }
        else if(label.equals("Country List"))
        {
            midlet.setScreen(new AdCategoryList());
        }
                else if(label.equals("Compose Msg"))
                {
                      midlet.setScreen(new ComposeForm());
                }
                else if(label.equals("Message Filter"))
                {
                      midlet.setScreen(new MessageFilterList());
                }

                else if(label.equals("Main Menu"))
        {
            midlet.setScreen(new MainMenuList());
        }

}
}
