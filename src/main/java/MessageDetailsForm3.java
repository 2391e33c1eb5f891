import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Form for showing details of selected outgoing message
 * (type and time)
 * */

final public class MessageDetailsForm3 extends Form
{
    //command
    private Command okCommand;

    /**
     * Constructor
     * @param tag a tagged id made of recipient id, type and time
     * */
    public MessageDetailsForm3(String tag)
    {
        //title
        super("Message Details");
        
        int i,j;
        // The tag is "recipient type time". It needs at least two spaces, or the substrings below
        // throw.
        i = tag.indexOf(" ");
        j = tag.indexOf(" ",i+1);
        
        String touserid = tag.substring(0,i);
        // A TextField lets the user copy a long id. Its size limit is the id length plus 10.
        if(touserid.length() > 10)                                              //long user id, use textfield to show it, user can copy it
            append(new TextField("To:",touserid,touserid.length()+10,TextField.UNEDITABLE));
        else                                                                    //short user id, use stringitem
            append(new StringItem("To: "+touserid, ""));
        
        String type;
        type = tag.substring(i+1,j);
        
        append(new StringItem("Type: " + type, ""));                                //append message type
        // Time is everything after the second space, so "+4412 SMS 10:30 AM" gives the time "10:30
        // AM".
        String time = tag.substring(j+1);
        append(new StringItem("Time: " + time, ""));                                //append message time
        
        //command: OK
        okCommand = new Command("OK",Command.OK,1);
        
        //set commands
        addCommand(okCommand);
        
        //set CommandListener
        setCommandListener(new OkDismissListener());
    }
}
