/*
 * Builds a selectable list of stored contacts and marks those whose number is on the auto-fetch
 * list with an "AF:" prefix. The constructor loads both lists, matches each contact against the
 * auto-fetch numbers, then adds commands and registers an AutoFetchListListener to handle them.
 */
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
        // IMPLICIT makes selecting an entry fire the list's select command, so there is no
        // separate selection step.
        super("Contacts",List.IMPLICIT );

        //get all contacts
        Vector contacts = getContacts();
        Vector autoFetchList = getAutoFetchList();
        //show all users
        if(contacts!=null && contacts.size()>0){
            for(int i=0;i<contacts.size();i++){
                
                String currentContent = (String)contacts.elementAt(i);
                
              //check with the autofetch list
                if(autoFetchList!=null){
                	// Takes the text after the first "<" up to, but not including, the last
                	// character, so "Name <123>" gives "123"; with no "<", indexOf gives -1 and
                	// the whole entry minus its last character is used.
                	String user = currentContent.substring(currentContent.indexOf("<")+1,currentContent.length()-1);
                	for(int j=0;j<autoFetchList.size();j++){
                		String msisdn = (String)autoFetchList.elementAt(j);
                		if(msisdn.equals(user)){
                			// Only the first matching number adds the prefix, so an entry is never
                			// marked twice.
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
        // Delete and the two auto-fetch commands are only added when at least one contact is
        // shown, since they act on an entry.
        if(contacts!=null && contacts.size()>0)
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
        
        //setting command listener
        setCommandListener(new AutoFetchListListener());
        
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
