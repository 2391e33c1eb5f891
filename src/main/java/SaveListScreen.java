import java.util.Vector;

import javax.microedition.lcdui.Command;

public final class SaveListScreen extends MultimediaMessageForm
{
	private Command saveCommand;
	
	public SaveListScreen(String title, Vector parts, int partIndex)
	{
		// The true flag and partIndex are passed straight to MultimediaMessageForm.
		super(title,parts,true,partIndex);
		this.saveCommand=new Command("Save",Command.BACK,1);
		addCommand(this.saveCommand);
		setCommandListener(new MessageSaveListener());
	}
}
