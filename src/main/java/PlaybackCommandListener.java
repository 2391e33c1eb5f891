/*
 * Drives a StreamingRadioForm's player from its commands: stop, volume up and down, and mute
 * toggling. Stop also looks the channel up again and returns to RadioChannelList2 for it.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class PlaybackCommandListener implements CommandListener
{
   public final void commandAction(Command c, Displayable d)
   {
         IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");

         if(c.getLabel().equals("Stop"))
         {
      	     StreamingRadioForm strmForm = (StreamingRadioForm)d;
      	     strmForm.radioPlayer.stopPlayback();
     	     String channelId = strmForm.channelId;
     	     // The channel's status field is passed as the genre argument, along with recipient,
     	     // subject and the channel id, to rebuild the channel list.
     	     UrlEncodedRecord selRec = RadioChannelStore.findChannel(channelId);

     	     String recipient = selRec.recipient;
     	     String subject  = selRec.subject;
     	     String genre = selRec.status;
     	     midlet.setScreen(new RadioChannelList2(recipient,subject,genre,channelId));  
         }
         else if(c.getLabel().equals("Volume +"))
         {
     	     StreamingRadioForm strmForm = (StreamingRadioForm)d;
     	     strmForm.radioPlayer.increaseVolume();    	 
         }
         else if(c.getLabel().equals("Volume -"))
         {
     	     StreamingRadioForm strmForm = (StreamingRadioForm)d;
     	     strmForm.radioPlayer.decreaseVolume();
         }
         else if(c.getLabel().equals("Mute"))
         {
 	 	     StreamingRadioForm strmForm = (StreamingRadioForm)d;
 	 	     strmForm.radioPlayer.toggleMute();
 	 	     // The pressed command is swapped for its opposite, so the form offers "Unmute" while
 	 	     // muted and "Mute" otherwise. The label follows the player's mute state only through
 	 	     // this swap.
 	 	     strmForm.removeCommand(c);
 	 	     strmForm.addCommand(new Command("Unmute",Command.OK,0));               
         }
         else if(c.getLabel().equals("Unmute"))
         {
  	 	     StreamingRadioForm strmForm = (StreamingRadioForm)d;
  	 	     strmForm.radioPlayer.toggleMute();
  	 	     strmForm.removeCommand(c);
  	 	     strmForm.addCommand(new Command("Mute",Command.OK,0));         	
         }
   }
}
