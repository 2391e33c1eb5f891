import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * This form is to show all contacts
 * and also to provide options to manage contacts
 * */
final public class ContactListForm extends List 
{
    
    private Command addContactCommand;
    private Command deleteCommand; 
    private Command enableAutoFetchCommand;
    private Command disableAutoFetchCommand;
    private Command mainMenuCommand ;

    public ContactListForm()
    {
        super("Contacts",List.IMPLICIT );

        //get all contacts
        Vector s = getContacts();
        Vector autofetchlist = getAutoFetchList();
        //show all users
        if(s!=null && s.size()>0){
            for(int i=0;i<s.size();i++){
                
                String currentContent = (String)s.elementAt(i);
                
              //check with the autofetch list
                if(autofetchlist!=null){
                	String user = currentContent.substring(currentContent.indexOf("<")+1,currentContent.length()-1);
                	for(int j=0;j<autofetchlist.size();j++){
                		String msisdn = (String)autofetchlist.elementAt(j);
                		if(msisdn.equals(user)){
                			currentContent = "AF:"+ currentContent;
                			break;
                		}
                	}
                }
                
                append(currentContent,null);
            }
        }
        
        //commands
        addContactCommand = new Command("Add", Command.BACK, 1);
        addCommand(addContactCommand);
        if(s!=null && s.size()>0)
        {
            deleteCommand = new Command("Delete", Command.OK, 1);
            enableAutoFetchCommand = new Command("Enable AutoFetch", Command.OK,1);
            disableAutoFetchCommand = new Command("Disable AutoFetch", Command.OK,1);
            addCommand(deleteCommand);
            addCommand(enableAutoFetchCommand);
            addCommand(disableAutoFetchCommand);
        }
        mainMenuCommand = new Command("MainMenu", Command.OK, 1);
        addCommand(mainMenuCommand);
        
        AutoFetchListListener l = new AutoFetchListListener();
        
        //setting command listener
        setCommandListener(l);
        
    }
    //end-of-constructor

    private static Vector getContacts()
    {
        return ContactStore.loadContacts();
    }

    private static Vector getAutoFetchList()
    {
        return AutoFetchStore.getUserNames();
    }
}
