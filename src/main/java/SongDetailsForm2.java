/*
 * Shows the details of one album song looked up by its key, or a single line of text when no entry
 * exists. Values that are zero or negative are shown as "Free", "Forever" or "Unlimited". The
 * days-since field is added only when a tenure is set. The OK command goes to a
 * CallCommandListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SongDetailsForm2 extends Form {
	private Command okCommand;

	/**
	 * Public so that code outside the form can reach the key of the song shown.
	 */
	public String songKey;
	
	
	public SongDetailsForm2(String songKey) {
		super("Song Details");
		this.songKey = songKey;
		 AlbumEntry entry = AlbumStore.getAlbumById(songKey);
		 
		 if(entry == null) {
			 append("No details are available for this song.");
		 } else {
			 super.append(new TextField("", "Album Song", 10, TextField.UNEDITABLE));
			 // Each field's maximum size is its text length, at least 1, so an empty title or genre
			 // still gives a valid field.
			 super.append(new TextField("Name", entry.title, Math.max(1, entry.title.length()), TextField.UNEDITABLE));
			 super.append(new TextField("Artist Name", entry.artist, Math.max(1, entry.artist.length()), TextField.UNEDITABLE));
			 // The parts are joined without padding, so single-digit months and days stay one
			 // character.
			 String dtString = entry.month + "/" + entry.day + "/" + entry.year;
			 super.append(new TextField("Download Date(MM/DD/YYYY)", dtString, dtString.length(), TextField.UNEDITABLE));
			 int rent = entry.rent;
			 if(rent <= 0) {
				 super.append(new TextField("Rent", "Free", 4, TextField.UNEDITABLE));
			 } else {
				 // For example, a rent of 150 gives "INR 150", which fits the 10-character limit.
				 super.append(new TextField("Rent", "INR " + rent, 10, TextField.UNEDITABLE));
			 }
			 int tenure = entry.tenure;
			 
			 if(tenure <= 0) {
				 super.append(new TextField("Rent Tenure", "Forever", 10, TextField.UNEDITABLE));
			 } else {
				 super.append(new TextField("Rent Tenure", tenure + " Days", 10, TextField.UNEDITABLE));
			 }
			 
			 int playCount = entry.playLimit;
			  if(playCount <= 0) {
				  super.append(new TextField("Play Limit", "Unlimited", 10, TextField.UNEDITABLE));
			  } else {
				  super.append(new TextField("Play Limit", playCount + " times.", 20, TextField.UNEDITABLE));
			  }
			  int count = entry.count;
			  super.append(new TextField("# Played", count + " times.", 20, TextField.UNEDITABLE));
			  if(tenure > 0) {
				  // The value comes from daysSince and is shown as it is, under the expiry label.
				  int days = entry.daysSince();
				  super.append(new TextField("Rent lease expiry", days + " days.", 10, TextField.UNEDITABLE));
			  }
		 }
		 
		 okCommand = new Command("OK", Command.BACK, 0);
		 addCommand(okCommand);
		 setCommandListener(new CallCommandListener());
	}

}
