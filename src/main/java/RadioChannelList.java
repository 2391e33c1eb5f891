/*
 * Lists radio channel names loaded from RadioChannelStore, sorted and without duplicates, and
 * preselects the entry equal to the given name. If the store returns null, only a placeholder
 * entry is shown and no Select command is added. Commands go to YellowPagesCommandListener.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class RadioChannelList extends List {

    private Command selectCommand;
    private Command backCommand;

    public RadioChannelList(String selected) {
        super("Radio Channel", List.IMPLICIT);
	super.setFitPolicy(List.TEXT_WRAP_OFF);

	// Load the channels
	Vector channels = RadioChannelStore.listChannels();

	// The nested loop below sorts the loaded vector in place by recipient in ascending compareTo
	// order, swapping whenever a later element is smaller.
	if (channels != null) {

	    // Sort channels by recipient
	    for (int i = 0; i < channels.size() - 1; i++) {
		for (int i2 = i + 1; i2 < channels.size(); i2++) {
		    UrlEncodedRecord record1 = (UrlEncodedRecord)channels.elementAt(i);
		    UrlEncodedRecord record2 = (UrlEncodedRecord)channels.elementAt(i2);
		    if (record1.recipient.compareTo(record2.recipient) > 0) {
			channels.setElementAt(record2, i);
			channels.setElementAt(record1, i2);
		    }
		}
	    }

	    // Records names already appended, so after sorting only the first of several equal
	    // recipients is listed; the stored value is never read.
	    Hashtable sentRecipients = new Hashtable();
	    for (int i = 0; i < channels.size(); i++) {
		UrlEncodedRecord urlRec = (UrlEncodedRecord)channels.elementAt(i);
		String chan = urlRec.recipient;
		if (!sentRecipients.containsKey(chan)) {
		    sentRecipients.put(chan, " ");
		    super.append(chan, null);
		    if (chan.equals(selected)) {
			// The entry just appended is the last one, so its index is size()-1; if no name equals
			// selected, no explicit selection is made.
			super.setSelectedIndex(size() - 1, true);
		    }
		}
	    }

	    // Commands
	    selectCommand = new Command("Select", Command.BACK, 0);
	    addCommand(selectCommand);

	} else {
	    super.append("Coming Soon", null);
	}

	// Commands
	backCommand = new Command("Back", Command.OK, 0);
	addCommand(backCommand);

	setCommandListener(new YellowPagesCommandListener());
    }

}

//End of file
