/*
 * Shows one TrackRecord in read-only fields: the artist, two slash-joined groups of three values,
 * and the record's url under "How to Play". Its three commands go to a ContestCommandListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class PlayForm extends Form {
	private Command playCommand;
	private Command backCommand;
	private Command mainMenuCommand;

	/**
	 * Public so that code outside the form can reach the record shown.
	 */
	public TrackRecord contest;
	
	public PlayForm(TrackRecord contest) {
		super("Play");
		
		 this.contest = contest;

		 // The maximum size is at least 1, so an empty artist still gives a valid field.
		 super.append(new TextField("Name", contest.artist, Math.max(1, contest.artist.length()), TextField.UNEDITABLE));
		 String dtString = contest.sampleRate + "/" + contest.bitrate + "/" + contest.channels;
		 // The joined text must fit in 15 characters, since a TextField rejects text longer than
		 // its maximum size.
		 super.append(new TextField("Start Date (MM/DD/YYYY)", dtString, 15, TextField.UNEDITABLE));
		 dtString = contest.rank + "/" + contest.duration + "/" + contest.year;
		 super.append(new TextField("End Date (MM/DD/YYYY)", dtString, 15, TextField.UNEDITABLE));
		 
		 super.append(new StringItem("How to Play", contest.url));
		 
		 playCommand = new Command("Play!", Command.BACK, 0);
		 backCommand = new Command("Back", Command.OK, 0);
		 mainMenuCommand = new Command("Main Menu", Command.OK, 0);
		 addCommand(playCommand);
		 addCommand(backCommand);
		 addCommand(mainMenuCommand);
		 setCommandListener(new ContestCommandListener());
	}

}
