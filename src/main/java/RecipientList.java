/*
 * Builds a multiple-selection list of saved contacts from ContactStore, leaving out any already
 * named in the "TO" string held by ObjectRegistry. The constructor throws an Exception with a
 * user-facing message when no contacts are saved or none remain to add, so callers must catch it
 * rather than show the list. Commands go to a ComposeFormListener.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class RecipientList extends List {
    
    
    public RecipientList() throws Exception {
        
        super("Select Recipient(s)", List.MULTIPLE);
        
        Vector contacts = loadContacts();
        Object recp = ObjectRegistry.get("TO");
        String recipients = null;
        
        if (recp != null) {
        	recipients = (String)recp;
        }
        
        if (contacts != null && contacts.size() > 0) {
        	
            int size = contacts.size();
            int k = 0;
            
            for (int i = 0; i < size; i++) {
                
                String contact = (String)contacts.elementAt(i);
                
                // Matching is by substring on the whole TO string, so a contact is left out
                // whenever its text appears anywhere in it; with TO "Samuel", the contact "Sam" is
                // hidden.
                if (recipients == null || recipients.indexOf(contact) == -1) {
                	this.append(contact, null);
                	k++;
                }
                
            }
            
            // k counts the contacts appended; zero means every saved contact is already a
            // recipient.
            if (k == 0) {
            	throw new Exception("You have added all contacts in your " +
            			"address book. No more contacts available.");
            }
            
        }
        else {
        	throw new Exception("You have no saved contacts. Please add manually.");
        }
        
        doneCommand = new Command("Done", Command.BACK, 1);
        cancelCommand = new Command("Cancel", Command.OK, 1);
        this.addCommand(doneCommand);
        this.addCommand(cancelCommand);
        this.setCommandListener(new ComposeFormListener());
        
    }
    
    private static Vector loadContacts() {        
        return ContactStore.loadContacts();
    }
    
    private Command doneCommand;
    private Command cancelCommand;

}
