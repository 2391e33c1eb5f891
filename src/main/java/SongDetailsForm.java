/*
 * Shows read-only details of one song looked up by id in SongStore, or a notice when no song is
 * found, with a single OK command handled by AdSelectCommandListener. Rent, rent tenure and play
 * limit each show a word for zero or negative values and a formatted number otherwise.
 */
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
		song = s.getSongById(pSongId);
		
		if (song == null) {
			this.append(new StringItem("Details", "No details are available for this song."));
		}
		else {
			TextField f1 = new TextField("Name", song.title, 100, TextField.UNEDITABLE);
			TextField f2 = new TextField("Artist Name", song.artist, 100, TextField.UNEDITABLE);
	
			// Rent
			TextField f3; 
			int value = song.rent;
			
			// Zero or negative rent shows "Free", and rent 3 shows "USD 3". The text must fit the
			// field maximum of 10 characters or the TextField constructor throws, which holds for
			// rents of up to six digits.
			if (value <= 0)
				f3 = new TextField("Rent", "Free", 10, TextField.UNEDITABLE);
			else
				f3 = new TextField("Rent", "USD "+value, 10, TextField.UNEDITABLE);

			// Tenure
			TextField f4; 
			value = song.tenure;

			// Tenure 7 shows "7 Days", and zero or less shows "Forever".
			if (value <= 0)
				f4 = new TextField("Rent Tenure", "Forever", 10, TextField.UNEDITABLE);
			else
				f4 = new TextField("Rent Tenure", value+" Days", 10, TextField.UNEDITABLE);
			
			// Limit
			TextField f5; 
			value = song.playLimit;

			// A play limit of 5 shows "5 times.", and zero or less shows "Unlimited".
			if (value <= 0)
				f5 = new TextField("Play Limit", "Unlimited", 20, TextField.UNEDITABLE);
			else
				f5 = new TextField("Play Limit", value+" times.", 20, TextField.UNEDITABLE);
			
	
			this.append(f1); this.append(f2);
			this.append(f3); this.append(f4); this.append(f5);
		}

  	okCommand = new Command("OK", Command.BACK, 0);

		this.addCommand(okCommand);	
		this.setCommandListener(new AdSelectCommandListener());
	}
}
