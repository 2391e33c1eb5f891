/*
 * Routes commands from the songs menu by label: Select opens the download list or the album list
 * depending on the highlighted entry's text, and Main Menu returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class DownloadMenuListener implements CommandListener {
    
	public final void commandAction(Command command,Displayable displayable) {
        String label = command.getLabel();
        
        IMMidlet midlet= (IMMidlet) ObjectRegistry.get("IMMIDLET");
        
        if(label.equals("Select")) {
            // Assumes the listener is attached only to a SongsMenu; any other entry text or label
            // does nothing.
            SongsMenu menu= (SongsMenu) displayable;
            String selected= menu.getString(menu.getSelectedIndex());
            
            if (selected.equals("Download")) {
            	midlet.setScreen(new DownloadSongList());
            } else if (selected.equals("My Album")) {
            	midlet.setScreen(new SongDownloadList2());
            }
        } else if (label.equals("Main Menu")) {
        	midlet.setScreen(new MainMenuList());
		}
    }
}
