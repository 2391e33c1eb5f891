import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class PlaybackCommandListener implements CommandListener
{
   public final void commandAction(Command c, Displayable d)
   {
         IMMidlet immidlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");

         if(c.getLabel().equals("Stop"))
         {
      	     StreamingRadioForm strmForm = (StreamingRadioForm)d;
      	     strmForm.authenticator.stopPlayback();
     	     String userName = strmForm.userName;
     	     UrlEncodedRecord selRec = RadioChannelStore.findChannel(userName);

     	     String recipient = selRec.recipient;
     	     String subject  = selRec.subject;
     	     String genre = selRec.status;
     	     immidlet.setScreen(new RadioChannelList2(recipient,subject,genre,userName));  
         }
         else if(c.getLabel().equals("Volume +"))
         {
     	     StreamingRadioForm strmForm = (StreamingRadioForm)d;
     	     strmForm.authenticator.increaseVolume();    	 
         }
         else if(c.getLabel().equals("Volume -"))
         {
     	     StreamingRadioForm strmForm = (StreamingRadioForm)d;
     	     strmForm.authenticator.decreaseVolume();
         }
         else if(c.getLabel().equals("Mute"))
         {
 	 	     StreamingRadioForm strmForm = (StreamingRadioForm)d;
 	 	     strmForm.authenticator.toggleMute();
 	 	     strmForm.removeCommand(c);
 	 	     strmForm.addCommand(new Command("Unmute",Command.OK,0));               
         }
         else if(c.getLabel().equals("Unmute"))
         {
  	 	     StreamingRadioForm strmForm = (StreamingRadioForm)d;
  	 	     strmForm.authenticator.toggleMute();
  	 	     strmForm.removeCommand(c);
  	 	     strmForm.addCommand(new Command("Mute",Command.OK,0));         	
         }
   }
}
