/*
 * Routes the radio channel screen's commands using the channel id held by the form. The
 * displayable must be a RadioChannelForm for every command, Main Menu included, because the cast
 * comes first.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Commands of RadioChannelForm: Play! streams the channel, Back returns to its channel list.
 */
public final class PlayerCommandListener2 implements CommandListener
{
   public final void commandAction(Command c, Displayable d)
   {
         IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
         String channelId = ((RadioChannelForm)d).channelId;

         if(c.getLabel().equals("Play!"))
         {
             midlet.setScreen(new StreamingRadioForm(channelId));
         }
         else if(c.getLabel().equals("Back"))
         {
             // Back rebuilds the channel list from the stored channel record's recipient, subject
             // and status, together with the same channel id.
             UrlEncodedRecord selRec = RadioChannelStore.findChannel(channelId);
             midlet.setScreen(new RadioChannelList2(selRec.recipient, selRec.subject, selRec.status, channelId));
         }
         else if(c.getLabel().equals("Main Menu"))
         {
             midlet.setScreen(new MainMenuList());
         }
   }
}
