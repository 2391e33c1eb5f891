import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The Command Listener for the main menu.
 */
public final class MainMenuListener implements CommandListener 
{
	/**
	 * Creates a new instance of MainMenuListener
	 */
	public MainMenuListener() 
	{
	}

	/**
	 * Handles the main menu actions.
	 * The following main menu actions are handled:
	 * <ul>
	 * <li>Compose Message: Compose a new message</li>
	 * <li>Inbox: Show the Inbox</li>
	 * <li>Outbox: Show the Outbox</li>
	 * <li>Reconcile: Show the reconcile form</li>
	 * <li>Walkie-Talkie: Show the active call, or the Walkie-Talkie Menu</li>
	 * <li>Contacts: Show the list of Contacts</li>
	 * <li>Search: Search for users of MultipleX</li>
	 * <li>Invite: Invite a friend to join MultipleX</li>
	 * <li>Songs: Show the songs menu</li>
	 * <li>Internet Radio: Show the radio channels</li>
	 * <li>FM Radio: Show the FM radio</li>
	 * <li>Contests: Show the contests</li>
	 * <li>Yellow Pages: Show the yellow pages</li>
	 * <li>Settings: Manage user settings</li>
	 * <li>Log: Show the log entries</li>
	 * <li>Help: Show help</li>
	 * <li>About: Show about</li>
	 * <li>Close: Close the menu</li>
	 * <li>Terminate: Terminate the application</li>
	 * </ul>
	 */
	public final void commandAction(Command c, Displayable d) 
	{
		// The displayable is always treated as a List, and the action is chosen by the text of the
		// selected entry, not by the command. Renaming a menu entry therefore silently disables
		// its action here.
		List lst = (List) d;
		int selected = lst.getSelectedIndex();
		// With nothing selected, getSelectedIndex returns -1 and getString throws.
		String sel = lst.getString(selected);

		// The midlet is looked up by its registry key on each call, so it must be registered
		// before the menu is shown.
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		// Most entries match exactly, but Inbox, Outbox and Yellow match by prefix, so those
		// labels may carry extra text such as a count.
		if(sel.equals("Compose Message"))
		{
			// Only Compose Message and Outbox catch construction failures and turn them into an
			// alert; a failure in any other screen's constructor propagates to the caller.
			try
			{
				midlet.setScreen(new ComposeMenu());
			}
			catch(Exception e)
			{
				Alert a = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				midlet.showAlert(a);
			}
		}
		else if(sel.startsWith("Inbox"))
		{
			midlet.setScreen(new InboxList());
		}
		else if(sel.startsWith("Outbox"))
		{
			try
			{
				midlet.setScreen(new OutboxList());
			}
			catch(Exception e)
			{
				Alert a = new Alert("", e.getMessage(), null, AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				midlet.showAlert(a);
			}
		}
		else if(sel.equals("Reconcile"))
		{
			midlet.setScreen(new ReconcileForm2());
		}
		else if(sel.equals("Walkie-Talkie"))
		{
			// An active call can still have no form attached, so a null form falls back to the
			// menu instead of showing nothing.
			if(WalkieTalkieForm.isCallActive())
			{
				WalkieTalkieForm wtf = WalkieTalkieForm.getActiveCall();
				if(wtf != null) midlet.setScreen(wtf);
				else midlet.setScreen(new WalkieTalkieMenu());
			}
			else
			{
				midlet.setScreen(new WalkieTalkieMenu());
			}
		}
		else if(sel.equals("Contacts"))
		{
			midlet.setScreen(new ContactListForm());
		}
		else if(sel.equals("Search"))
		{
			midlet.setScreen(new SearchForm2());
		}
		else if(sel.equals("Invite"))
		{
			midlet.setScreen(new InviteForm());
		}
		else if(sel.equals("Songs"))
		{
			midlet.setScreen(new SongsMenu());
		}
		else if(sel.equals("Internet Radio"))
		{
			// The null argument is passed as is; what it selects is decided by the channel list.
			midlet.setScreen(new RadioChannelList(null));
		}
		else if(sel.equals("FM Radio"))
		{
			midlet.setScreen(new FmRadioForm());
		}
		else if(sel.equals("Contests"))
		{
			midlet.setScreen(new ContestList());
		}
		else if(sel.startsWith("Yellow"))
		{
			midlet.setScreen(new YellowPagesList4(null));
		}
		else if(sel.equals("Settings"))
		{
			midlet.setScreen(new SettingsList());
		}
		else if(sel.equals("Log"))
		{
			midlet.setScreen(new LogTextBox());
		}
		else if(sel.equals("Help"))
		{
			midlet.setScreen(new HelpBox());
		}
		else if(sel.equals("About"))
		{
			midlet.setScreen(new AboutForm());
		}
		else if(sel.equals("Close"))
		{
			// Close only clears the screen and leaves the midlet running in the background.
			midlet.clearScreen();
		}
		else if(sel.equals("Terminate"))
		{
			try 
			{
				// The unconditional flag means the midlet may not refuse, although the checked
				// exception still has to be caught.
				midlet.destroyApp(true);
			}
			catch (MIDletStateChangeException e) 
			{
				// We cannot handle this exception here.
			} // Try to terminate the application
		}		
	}
}
