/*
 * Shows a search form with a free-text mobile number field and two commands, registering a
 * SearchFormListener to handle them.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Search form for searching user
 * */
final public class SearchForm2 extends Form 
{
    private TextField mobileNumberField;
    
    
    private Command searchCommand;
    private Command mainMenuCommand;
    

    public SearchForm2()
    {
        //title
        super("Search");
      
        //illustration
        super.append("Search your friend on MultipleX!");
        
        
        //mobile number to search for
        mobileNumberField = new TextField("Mobile No.","",100,TextField.ANY);
        // Up to 100 characters of any kind are accepted; the number is not checked for the
        // international format the hint asks for.
        super.append(mobileNumberField);
        super.append("Please enter the Mobile No in International format. Ex: +919812345678.");
        
        //commands
        searchCommand = new Command("Search",Command.BACK,0);
        // Both commands share priority 0, so the device places them by type.
        mainMenuCommand = new Command("Main Menu", Command.OK, 0);
        addCommand(searchCommand);
        addCommand(mainMenuCommand);
      
        //listener
        super.setCommandListener(new SearchFormListener());
    }
    
    /**
     * Returns the field's current text, which may be empty.
     */
    public final String getMobileNumber()
    {
        return mobileNumberField.getString();
    }
}
