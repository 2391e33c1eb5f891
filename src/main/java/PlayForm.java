import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Shows one contest record and how to play it.
 */
public final class PlayForm extends Form {
	private Command playCommand;
	private Command backCommand;
	private Command mainMenuCommand;

	public TrackRecord song;
	
	public PlayForm(TrackRecord rec2) {
		super("Play");
		
		 this.song = rec2;

		 super.append(new TextField("Name", song.artist, Math.max(1, song.artist.length()), TextField.UNEDITABLE));
		 // The date fields are built from the record fields in the order shown; the labels give
		 // the date layout.
		 String dtString = rec2.sampleRate + "/" + rec2.bitrate + "/" + rec2.channels;
		 super.append(new TextField("Start Date (MM/DD/YYYY)", dtString, 15, TextField.UNEDITABLE));
		 dtString = rec2.rank + "/" + rec2.duration + "/" + rec2.year;
		 super.append(new TextField("End Date (MM/DD/YYYY)", dtString, 15, TextField.UNEDITABLE));
		 
		 super.append(new StringItem("How to Play", song.url));
		 
		 playCommand = new Command("Play!", Command.BACK, 0);
		 backCommand = new Command("Back", Command.OK, 0);
		 mainMenuCommand = new Command("Main Menu", Command.OK, 0);
		 addCommand(playCommand);
		 addCommand(backCommand);
		 addCommand(mainMenuCommand);
		 setCommandListener(new ContestCommandListener());
	}

}
