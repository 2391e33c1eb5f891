import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class AlbumList2 extends List
{
	public String language;
	public String genre;
	public SongPartPlayerThread selectedSong;
	private Command playCommand,detailsCommand,deleteCommand,backCommand,mainMenuCommand;
	private Command stopCommand,volumeUpCommand,volumeDownCommand,muteCommand;
	
	/**
	 * language and genre are passed on as the store's filters and kept in these fields.
	 */
	public AlbumList2(String language,String genre,String initialValue)
	{
		super("My Album", List.IMPLICIT);
		this.language=language;
		this.genre=genre;
		Vector songs=AlbumStore.listAlbumsInLanguageOfType(language,genre);
		// A null result gives an empty list that still has its commands and listener.
		if (songs==null)
		{
			songs=new Vector();
		}
		// Exchange sort by title before removing duplicates.
		for (int i=0;i<songs.size()-1;i++)
		{
			for (int j=i+1;j<songs.size();j++)
			{
				AlbumEntry first=(AlbumEntry)songs.elementAt(i);
				AlbumEntry second=(AlbumEntry)songs.elementAt(j);
				//Put j before i if j<i
				if (first.title.compareTo(second.title) > 0)
				{
					songs.setElementAt(second,i);
					songs.setElementAt(first,j);
				}
			}
		}
		
		Hashtable titlesSeen=new Hashtable();
		for (int i=0;i<songs.size();i++)
		{
			AlbumEntry entry=(AlbumEntry)songs.elementAt(i);
			String song=entry.title;
			String songId=entry.songId;
			// Rows are de-duplicated by song id, not title, so only one row per song is shown.
			if (!titlesSeen.containsKey(songId))
			{
				titlesSeen.put(songId," ");
				// The row text is "title<songId>"; code that reads the selection must split on "<".
				super.append(song+"<"+songId+">",null);
				if (initialValue != null && initialValue.equals(songId))
				{
					super.setSelectedIndex(super.size()-1,true);
				}
			}
		}
		this.playCommand = new Command("Play!",Command.BACK,0);
		this.detailsCommand=new Command("Details",Command.OK,0);
		this.deleteCommand=new Command("Delete",Command.OK,0);
		this.backCommand=new Command("Back",Command.OK,0);
		this.mainMenuCommand=new Command("Main Menu",Command.OK,0);
		addCommand(this.playCommand);
		addCommand(this.detailsCommand);
		addCommand(this.deleteCommand);
		addCommand(this.backCommand);
		addCommand(this.mainMenuCommand);
		setCommandListener(new AlbumCommandListener());
	}
	
	/**
	 * Switches the soft keys to playback controls; showBrowseCommands reverses this.
	 */
	public final void showPlaybackCommands()
	{
		removeCommand(this.playCommand);
		removeCommand(this.detailsCommand);
		removeCommand(this.deleteCommand);
		removeCommand(this.backCommand);
		removeCommand(this.mainMenuCommand);		
		this.stopCommand=new Command("Stop",Command.BACK,0);
		this.volumeUpCommand=new Command("Volume +",Command.OK,0);
		this.volumeDownCommand=new Command("Volume -",Command.OK,0);
		this.muteCommand=new Command("Mute",Command.OK,0);
		addCommand(this.stopCommand);
		addCommand(this.volumeUpCommand);
		addCommand(this.volumeDownCommand);
		addCommand(this.muteCommand);
	}
	
	public final void showBrowseCommands()
	{
		// Called before showPlaybackCommands, these fields are still null.
		removeCommand(this.stopCommand);
		removeCommand(this.volumeUpCommand);
		removeCommand(this.volumeDownCommand);
		removeCommand(this.muteCommand);
		addCommand(this.playCommand);
		addCommand(this.detailsCommand);
		addCommand(this.deleteCommand);
		addCommand(this.backCommand);
		addCommand(this.mainMenuCommand);
	}

	/**
	 * Replaces the Mute command with Unmute.
	 */
	public final void showUnmuteCommand()
	{
		removeCommand(this.muteCommand);
		this.muteCommand=new Command("Unmute",Command.OK,0);
		addCommand(this.muteCommand);
	}

	/**
	 * Replaces the Unmute command with Mute.
	 */
	public final void showMuteCommand()
	{
		removeCommand(this.muteCommand);
		this.muteCommand=new Command("Mute",Command.OK,0);
		addCommand(this.muteCommand);
	}
}
