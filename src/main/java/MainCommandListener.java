/*
 * Routes the song-list screen commands by comparing each command's label text, switching the
 * midlet to a new screen and ignoring any other label.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class MainCommandListener implements CommandListener
{
    public final void commandAction(Command cmd, Displayable d)
    {
    	String commName = cmd.getLabel();
        IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
        
        if(commName.equals("Select"))
        {
        	
        	// "Select" assumes the command came from a DownloadSongList, otherwise this cast
        	// throws; the chosen entry's text is passed to the next screen.
        	DownloadSongList dsl=(DownloadSongList)d;
        	midlet.setScreen(new DownloadSongsList(dsl.getString(dsl.getSelectedIndex())));
            return; 
        }
        
        if(commName.equals("Back"))
        {   
        	midlet.setScreen(new SongsMenu());
            return; 
        }
        if(commName.equals("Main Menu"))
        {
        	midlet.setScreen(new MainMenuList());
            return;
        }
        
            
    }
}
