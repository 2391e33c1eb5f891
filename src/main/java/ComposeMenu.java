/*
 * Builds a menu of five message kinds and refuses to open unless login details are set; Select and
 * MainMenu go to a listener that acts on the chosen row.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class ComposeMenu extends List
{
	private Command selectCommand;
	private Command mainMenuCommand;
	
	public ComposeMenu() throws Exception
	{
		super("Compose", List.IMPLICIT, new String[] {"Text Message", "Voice Message", "Picture Message","Video Message","Multimedia Message"}, null);

		// Throwing from the constructor means the caller gets no menu, only the message.
		if (!hasLoginInfo())
		{
			throw new Exception("Please set Login Info (Settings->Login Info) first.");
		}
		this.selectCommand=new Command("Select",Command.BACK,1);
		this.mainMenuCommand=new Command("MainMenu",Command.OK,1);
		addCommand(this.selectCommand);
		addCommand(this.mainMenuCommand);
		setCommandListener(new ComposeCommandListener4());
	}
	
	private static boolean hasLoginInfo()
	{
		SettingsStore store=new SettingsStore();
		String[] details=store.getLoginDetails();
		// Login counts as set only when exactly two strings come back and neither is blank after
		// trimming.
		if (details != null && details.length == 2)
		{
			if (details[0].trim().length() == 0 || details[1].trim().length() == 0)
			{
				return false;
			}else{
				return true;
			}
		}
		return false;
	}
}
