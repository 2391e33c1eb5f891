import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
* Form representing a MM Message.
*
*/
public abstract class MultimediaMessageForm extends Form
{
	
	/**
	* The message type of a multimedia message.
	*/
	private static final int messageType = 4;
	
	/**
	* Message title
	*/
	public String messageTitle;

	/**
	* MM Message parts.
	*/
	public Vector parts;
	
	/**
	* In/Out flag
	*/
	public boolean incoming;
	
	/**
	* Index of the displayed part.
	*/
	public int partIndex = -1;
	
    public Command playCommand;
    
    public Command replyCommand;
    
    public Command forwardCommand;
    
    public Command backCommand;

    public Command mainMenuCommand;
    

	/**
	 * Shows one part of the message. viewPartIndex beyond the last part falls back to 0; parts
	 * must be non-empty, or the lookup below throws.
	 */
	public MultimediaMessageForm (String messageTitle, Vector parts, boolean incoming, int viewPartIndex) {
		super ("Multimedia Message");

		this.messageTitle = messageTitle;
		this.parts = parts;
		this.incoming = incoming;
		
		// select starting part
		this.partIndex = (this.parts.size () > viewPartIndex) ? viewPartIndex : 0;
		MessagePart part = (MessagePart) this.parts.elementAt (this.partIndex);
		
		// part types: 0 text, 1 voice, 2 picture, 3 video
		String type = null;
		// Types other than 0 to 3 leave type null, and the TextField below then fails on
		// type.length().
		if (part.type == 0)
		{ 
			type = "Text";
		}
		else if (part.type == 1)
		{ 
			type = "Voice";
		}
		else if (part.type == 2)
		{ 
			type = "Picture";
		}
		else if (part.type == 3)
		{ 
			type = "Video";
		}

		// Maximum size equals the label length, which exactly fits the fixed type name.
		TextField partType = new TextField ("Message Part Type", type, type.length (), TextField.UNEDITABLE);
		super.append (partType);
		
		// insert multimedia part depending on type
		if (part.type == 0)
		{
			try
			{
				// try UTF-8 decoding
				super.append (new String (part.data, "UTF-8"));
			}
			catch (UnsupportedEncodingException exp)
			{
				// default platform-specific decoding
				super.append (new String (part.data));
			}
		}
		else if (part.type == 2)
		{
			// A picture part whose bytes are not a decodable image makes createImage throw out of
			// the constructor.
			super.append (Image.createImage (part.data, 0, part.data.length));
		}
		else if (part.type == 1)
		{
			super.append ("Voice Message. Press 'Play' to listen again.");
			
			this.playCommand = new Command ("Play", Command.OK, 1);
			super.addCommand (this.playCommand);
		}
		else if (part.type == 3)
		{
			this.playCommand = new Command ("Play", Command.OK, 1);
			super.addCommand (this.playCommand);
		}

		
		// A single-part message offers no navigation.
		if (this.parts.size () > 1)
		{
			if (this.partIndex == this.parts.size () - 1) {
			
				TextField previousPartTextField = new TextField ("Previous Part", "Select 'Previous' to view previous part", 100, TextField.UNEDITABLE);
				super.append (previousPartTextField);
				
				super.addCommand (new Command ("Previous", Command.OK, 1));
			}
			else if (this.partIndex == 0) {
			
				TextField nextPartTextField = new TextField ("Next Part", "Select 'Next' to view next part", 100, TextField.UNEDITABLE);
				super.append (nextPartTextField);
			
				super.addCommand (new Command ("Next", Command.OK, 1));
			}
			else {
				TextField nextPartTextField = new TextField ("Next Part", "Select 'Next' to view next part", 100, TextField.UNEDITABLE);
				super.append (nextPartTextField);
				
				TextField previousPartTextField = new TextField ("Previous Part", "Select 'Previous' to view previous part", 100, TextField.UNEDITABLE);
				super.append (previousPartTextField);
				
				super.addCommand (new Command ("Next", Command.OK, 1));
				super.addCommand (new Command ("Previous", Command.OK, 1));
			}
		}
		
		this.replyCommand = new Command ("Reply", Command.OK, 1);
		this.forwardCommand = new Command ("Forward", Command.OK, 1);
		this.backCommand = new Command ("Back", Command.OK, 1);
		this.mainMenuCommand = new Command ("MainMenu", Command.OK, 1);

		super.addCommand (this.replyCommand);
		super.addCommand (this.forwardCommand);
		super.addCommand (this.backCommand);
		super.addCommand (this.mainMenuCommand);
		
		// Text and pictures are static; only voice and video start a player thread.
		if (part.type == 0)
		{
			return;
		}
		else if (part.type == 2)
		{
			return;
		}
		                
		// auto-start for media other than text and pictures
		new MediaPlayerThread (part.data, part.type, this).start ();

	}


	/**
	* Returns the message type of a multimedia message.
	*
	* @return the message type of a multimedia message.
	*/
	public static int getMessageType ()
	{
		return messageType;
	}
	
	
	/**
	* Returns the current part selected for display.
	*
	* @return the current part selected for display.
	*/
	public final MessagePart getCurrentPart ()
	{
		return (MessagePart) this.parts.elementAt (this.partIndex);
	}
	
}
