/*
 * Lists outbox entries and throws when there are none, so the caller handles the empty case. Each
 * entry's first word is swapped for its display label from MenuKeys, then formatOutboxEntry turns
 * the numeric type in the second word into a name. Details and MainMenu are handled by
 * DetailsCommandListener.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class OutboxList extends List {
    private Command openCommand;
    private Command mainMenuCommand;

    public OutboxList() throws Exception{
        super("Outbox", List.IMPLICIT);
        
        Vector messages= loadOutbox();
        // Thrown for both a null and an empty result; no screen is built.
        if (messages==null || messages.size()<=0 )
            throw new Exception("No messages in Outbox.");
        
        for(int i=0;i<messages.size();i++) {
        	String nextMessage= (String) messages.elementAt(i);
        	
        	// An entry with no space makes indexOf return -1 and substring throw, which leaves the
        	// constructor.
        	String commandKey= nextMessage.substring(0,nextMessage.indexOf(" "));
        	
        	for (int j=0;j<MenuKeys.commandKeys.length;j++) {
        	     if ( MenuKeys.commandKeys[j].equals(commandKey)) {
        	    	 String commandLabel= MenuKeys.commandLabels[j];
        	    	 // Keeps everything from the first space on, so "key 0 hi" with label "Call"
        	    	 // becomes "Call 0 hi".
        	    	 nextMessage= commandLabel+nextMessage.substring(nextMessage.indexOf(" "));
        	     }
        	}
        	
            append(formatOutboxEntry(nextMessage), null);
        }
        
        // create some commands
        this.openCommand = new Command("Details", Command.OK, 1);
        this.mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        this.addCommand(this.openCommand);
        this.addCommand(this.mainMenuCommand);
        this.setCommandListener(new DetailsCommandListener());
    }

    private static Vector loadOutbox() {
        return OutboxStore.listOutboxRecipients();
    }

    /**
     * Reads the number between the first and second spaces: "Ann 2 hi" becomes "Ann PICTURE hi".
     * Codes outside 0 to 4 leave the entry as it is, and a missing second space or a non-numeric
     * code is caught and the raw entry returned.
     */
    private static String formatOutboxEntry(String coded) {
        String entry= coded;
        
        try {
            int firstSpace = coded.indexOf(" ");
            int secondSpace= coded.indexOf(" ",firstSpace+1);
            int type = Integer.parseInt(coded.substring(firstSpace+1,secondSpace));
            if (type==0) {
                entry= coded.substring(0,firstSpace).trim()+" TEXT "+coded.substring(secondSpace+1).trim();
            } else if (type==1) {
            	entry=coded.substring(0,firstSpace).trim()+" VOICE "+coded.substring(secondSpace+1).trim();
            } else if (type==2) {
            	entry=coded.substring(0,firstSpace).trim()+" PICTURE "+coded.substring(secondSpace+1).trim();
            } else if (type==3) {
            	entry=coded.substring(0,firstSpace).trim()+" VIDEO "+coded.substring(secondSpace+1).trim();
            } else if (type==4) {
            	entry=coded.substring(0,firstSpace).trim()+" MM "+coded.substring(secondSpace+1).trim();
            }
        } catch (Exception ex) {
        	// keep the entry unformatted
        }
        return entry;
    }
}
