import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class MainCommandListener implements CommandListener
{
    public final void commandAction(Command cmd, Displayable d)
    {
    	String commName = cmd.getLabel();
        IMMidlet iMMidlet1 = (IMMidlet)ObjectRegistry.get("IMMIDLET");
        
        if(commName.equals("Select"))
        {
        	
        	DownloadSongList dsl=(DownloadSongList)d;
        	iMMidlet1.setScreen(new DownloadSongsList(dsl.getString(dsl.getSelectedIndex())));
            return; 
        }
        
        if(commName.equals("Back"))
        {   
        	iMMidlet1.setScreen(new SongsMenu());
            return; 
        }
        if(commName.equals("Main Menu"))
        {
        	iMMidlet1.setScreen(new MainMenuList());
            return;
        }
        
            
    }
}
