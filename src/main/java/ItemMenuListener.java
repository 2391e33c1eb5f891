/*
 * Handles commands on the contest list. Select pulls the id from the chosen entry, looks up its
 * record and opens a PlayForm for it, Back returns to the country-level list for the same country,
 * and Main Menu opens the main menu. Any other label is ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ItemMenuListener implements CommandListener {
public final void commandAction(Command command, Displayable form) {
		String label = command.getLabel();
		
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
        
		if (label.equals("Select")) {
	    	  ContestList3 list = (ContestList3) form;
	    	  int index = list.getSelectedIndex();
	    	  String selected = list.getString(index);
	    	  //the id is enclosed in <...> within the list entry
	    	  int begin_id = selected.indexOf("<");
	    	  int end_id = selected.indexOf(">");
	    	  // The id is taken between the first "<" and the first ">", e.g. "Quiz <17>" gives
	    	  // "17".
	    	  String contestId = selected.substring(begin_id+1, end_id);
	    	  TrackRecord rec = ContestStore.getContestById(contestId);
	    	  midlet.setScreen(new PlayForm(rec));
	    	  return;
	      } else if (label.equals("Back")) {
	    	  ContestList3 list = (ContestList3) form;
	    	  midlet.setScreen(new ContestList2(list.country));
	    	  return;
	      } else if (label.equals("Main Menu")) {
	    	  midlet.setScreen(new MainMenuList());
	    	  return;
	      }
	}

}
