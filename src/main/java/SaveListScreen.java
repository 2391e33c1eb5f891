import java.util.Vector;

import javax.microedition.lcdui.Command;

public final class SaveListScreen extends MultimediaMessageForm
{
	private Command saveCommand;
	
	public SaveListScreen(String msgTo, Vector parts, int length)
	{
		// The true flag and length are passed straight to MultimediaMessageForm.
		super(msgTo,parts,true,length);
		this.saveCommand=new Command("Save",Command.BACK,1);
		addCommand(this.saveCommand);
		setCommandListener(new MessageSaveListener());
	}
}
