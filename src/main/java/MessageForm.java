/*
 * Base form for viewing one message: type 0 shows the bytes as text, type 2 as an image, and any
 * other type gets a Play command and starts playing at once. Reply, Forward, Back and MainMenu are
 * added for every type, and the public fields let the command listener reach the message.
 */
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

public abstract class MessageForm extends Form {
	public String header;
	public byte[] data;
	public int type;
	public boolean fromInbox;
	public Command playCommand;
	public Command replyCommand;
	public Command forwardCommand;
	public Command backCommand;
	public Command mainMenuCommand;
	
	public MessageForm(String header,byte[] data,int type,boolean fromInbox) {
		super("Message");
		this.header=header;
		this.data=data;
		this.type=type;
		this.fromInbox=fromInbox;
		
		if (type==0) {
			try {
				// Falls back to the platform default encoding if UTF-8 is unsupported.
				append(new String(data,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				append(new String(data));	
			}
		} else if (type==2) {
			append(Image.createImage(data,0,data.length));
		} else {
			playCommand=new Command("Play", Command.OK, 1);
			addCommand(playCommand);
		}
		replyCommand=new Command("Reply", Command.OK, 1);
		forwardCommand=new Command("Forward", Command.OK, 1);
		backCommand=new Command("Back", Command.OK, 1);
		mainMenuCommand=new Command("MainMenu", Command.OK, 1);
		addCommand(replyCommand);
	    addCommand(forwardCommand);
		addCommand(backCommand);
		addCommand(mainMenuCommand);
		
		// voice and video messages start playing right away
		if (type!=0 && type!=2) {
			if (type==1)
	           append(new StringItem("Voice Message",""));

			// The thread starts before the constructor returns; for type 3 it clears the form,
			// removing the items added above.
			new MediaPlayerThread(data,type,this).start();
		}
	}
}
