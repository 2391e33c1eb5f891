import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Creates a textbox to hold the log entries and displays them on the screen.
 * 
 * 
 * 
 */
public final class LogTextBox extends TextBox
{

    /* Members */
    private Command okCommand;

    private Command clearCommand;

    private Command mainMenuCommand;

    /**
     * Creates a LogTextBox object and this sets the log entries to text box to
     * display. If no entries in the list, an empty box is displayed
     */

    public LogTextBox()
    {
        // 10000 is only the initial limit; it is reset below to the log's length.
        super("Log", "", 10000, TextField.UNEDITABLE);

        this.setTitle("Application Log");

        // If we have any log entries, then load into the text box
        Vector encodedLog = loadLogEntries();
        if (encodedLog != null && encodedLog.size() > 0)
        {
            // Join the entries, one per line
            StringBuffer logEntry = new StringBuffer();
            String eol = System.getProperty("line.separator");
            // Falls back to a space when the platform gives no line separator.
            eol = (eol == null ? " " : eol);

            for (int i = 0; i < encodedLog.size(); i++)
            {
                logEntry.append(encodedLog.elementAt(i));
                logEntry.append(eol);
            }

            // Write this data into the textbox
            String log = logEntry.toString();
            // Max size equals the text length, so setString never exceeds it.
            this.setMaxSize(log.length());
            this.setString(log);
        }

        /* Commands for the list */
        this.okCommand = new Command("OK", Command.BACK, 1);
        this.clearCommand = new Command("Clear", Command.OK, 1);
        this.mainMenuCommand = new Command("MainMenu", Command.OK, 1);
        this.addCommand(okCommand);
        this.addCommand(clearCommand);
        this.addCommand(mainMenuCommand);

        this.setCommandListener(new ClearAllCommandListener());
    }

    private static Vector loadLogEntries()
    {
        // Get the log stream and read the log from RMS
        return LogStore.readLog();
    }
}
