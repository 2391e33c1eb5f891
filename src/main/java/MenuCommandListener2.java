/*
 * Routes commands from the group screens by exact label. Select opens a GroupListForm for the
 * displayed GroupList. Country List, Compose Msg, Message Filter and Main Menu each set a new
 * instance of their screen, and any other label leaves the screen unchanged.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class MenuCommandListener2 implements CommandListener {
    
    public final void commandAction(Command c, Displayable d) {
        String command = c.getLabel();      
        IMMidlet midlet = (IMMidlet)(ObjectRegistry.get("IMMIDLET"));
        
        if (command.equals("Select")) {
            // On "Select", the list's country and the selected entry's city open the next form.
            GroupList list = (GroupList)d;
            String country = list.country;
            // On an empty list getSelectedIndex returns -1, and getString(-1) then throws.
            int idx = list.getSelectedIndex();
            String city = list.getString(idx);
            midlet.setScreen(new GroupListForm(country, city));
        }
        else if (command.equals("Country List"))
            midlet.setScreen(new GroupsList());
        else if (command.equals("Compose Msg"))
            midlet.setScreen(new ComposeForm());
        else if (command.equals("Message Filter"))
            midlet.setScreen(new MessageFilterList());
        else if (command.equals("Main Menu"))
            midlet.setScreen(new MainMenuList());
  
    }
    
    
}
