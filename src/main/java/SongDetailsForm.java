import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class SongDetailsForm extends Form {
	// These are stable while the page is kept
	public String				songId;

	private Command			okCommand;
	
	public SongDetailsForm(String pSongId) {
		super("Song Details");
		songId = pSongId;

		SongStore s = new SongStore();
		
		Station song;
		// Song details reuse Station fields: category is the name, type the artist, index the
		// rent, duration the tenure and bitRate the play limit.
		song = s.getSongById(pSongId);
		
		if (song == null) {
			StringItem if1 = new StringItem("Details", "No details are available for this song.");
			this.append(if1);
		}
		else {
			TextField f1 = new TextField("Name", song.category, 100, TextField.UNEDITABLE);
			TextField f2 = new TextField("Artist Name", song.type, 100, TextField.UNEDITABLE);
	
			// Rent
			TextField f3; 
			int array = song.index;
			
			// Zero or negative rent is shown as Free; 3 is shown as "USD 3".
			if (array <= 0)
				f3 = new TextField("Rent", "Free", 10, TextField.UNEDITABLE);
			else
				f3 = new TextField("Rent", "USD "+array, 10, TextField.UNEDITABLE);

			// Tenure
			TextField f4; 
			array = song.duration;

			// Zero or negative tenure means Forever; 7 is shown as "7 Days".
			if (array <= 0)
				f4 = new TextField("Rent Tenure", "Forever", 10, TextField.UNEDITABLE);
			else
				f4 = new TextField("Rent Tenure", array+" Days", 10, TextField.UNEDITABLE);
			
			// Limit
			TextField f5; 
			array = song.bitRate;

			// Zero or negative limit means Unlimited; 5 is shown as "5 times.".
			if (array <= 0)
				f5 = new TextField("Play Limit", "Unlimited", 20, TextField.UNEDITABLE);
			else
				f5 = new TextField("Play Limit", array+" times.", 20, TextField.UNEDITABLE);
			
	
			this.append(f1); this.append(f2);
			this.append(f3); this.append(f4); this.append(f5);
		}

  	okCommand = new Command("OK", Command.BACK, 0);

		this.addCommand(okCommand);	
		this.setCommandListener(new AdSelectCommandListener());
	}
}
