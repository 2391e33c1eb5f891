import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class MenuCommandListener2 implements CommandListener {
    
    public final void commandAction(Command c, Displayable d) {
        String command = c.getLabel();      
        IMMidlet midlet = (IMMidlet)(ObjectRegistry.get("IMMIDLET"));
        
        // Labels here must match exactly, unlike the prefix matching used by other listeners.
        if (command.equals("Select")) {
            // On "Select", the list's groupName is used as the country and the selected entry's
            // text as the type for the next form.
            GroupList list = (GroupList)d;
            String country = list.groupName;
            int idx = list.getSelectedIndex();
            String type = list.getString(idx);
            midlet.setScreen(new GroupListForm(country, type));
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
