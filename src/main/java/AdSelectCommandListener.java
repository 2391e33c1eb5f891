/*
 * Handles only the "OK" command on a SongDetailsForm. It looks up the form's song id in SongStore
 * and opens SongDownloadList for that song's language and genre, or DownloadSongList when no song
 * is found. Other labels do nothing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class AdSelectCommandListener implements CommandListener
{
   public final void commandAction(Command c, Displayable d)
   {
      String cmdLabel = c.getLabel();

      if(cmdLabel.equals("OK"))
      {
    	  SongDetailsForm form = (SongDetailsForm)d;
    	  String sKey = form.songId;
    	  SongStore sReader = new SongStore();
          Station selRec = sReader.getSongById(sKey);

          IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
          if(selRec == null)
        	  midlet.setScreen(new DownloadSongList());
          else
              midlet.setScreen(new SongDownloadList(selRec.language,selRec.genre,sKey));
      }
   }
}
