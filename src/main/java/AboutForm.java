/*
 * Builds a read-only About screen from fixed text lines, plus a version line taken from the
 * MIDlet-Version application property, and gives it a single OK command.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
* Form containing about information.
*
*/
public final class AboutForm extends Form
{
    private Command okCommand;

    public AboutForm()
    {
		super ("About");

		super.append (
			new StringItem ("MultipleX: Connecting Expressions!", ""));

		super.append (
			new StringItem ("URL: http://www.examplesoft.example", ""));
			
		// The midlet must already be registered under "IMMIDLET" when this form is built.
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");		
		String versionStr = midlet.getAppProperty ("MIDlet-Version");
		// getAppProperty returns null when the attribute is absent, so the version line is then
		// left out.
		if (versionStr != null)
		{
			super.append (
				new StringItem ("Version: " + versionStr, ""));		    
		}
			
		this.okCommand = new Command ("OK", Command.OK, 1);
		this.addCommand (this.okCommand);
		this.setCommandListener (new OkCommandListener6 ());

    }
}
