/*
 * Collects card details for a purchase in five text fields and keeps the chosen plan id and card
 * type alongside them, so the command listener, which receives this form as its Displayable, can
 * read everything through the getters. Submit, Cancel and Main Menu all go to one
 * CreditCardSubmitListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class CreditCardForm extends Form {
    private TextField nameField;
    private TextField cardNumberField;
    private TextField expiryMonthField;
    private TextField expiryYearField;
    private TextField cvvField;
    private Command submitCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;
    /**
     * Public and set only by the constructor; carried through unchanged for whoever handles the
     * form's commands.
     */
    public String cardType;
    public String planId;
    
    public CreditCardForm(String planId,String cardType) {
        super("Credit Card Details");
        this.planId= planId;
        this.cardType= cardType;
      
        nameField = new TextField("Name as on card", "", 50, TextField.ANY);
        // NUMERIC limits input to digits with an optional minus sign, and the size argument caps
        // length: at most 16 digits here, 2 each for month and year, 3 for the CVV.
        cardNumberField = new TextField("Credit Card No", "", 16, TextField.NUMERIC);
        expiryMonthField = new TextField("Expiry Month (MM)", "", 2, TextField.NUMERIC);
        expiryYearField = new TextField("Expiry Year (YY)", "", 2, TextField.NUMERIC);
        cvvField = new TextField("CVV No", "", 3, TextField.NUMERIC);
        
        append(nameField);
        append(cardNumberField);
        append(expiryMonthField);
        append(expiryYearField);
        append(cvvField);
      
        // create some commands
        this.submitCommand = new Command("Submit", Command.BACK, 0);
        this.cancelCommand = new Command("Cancel", Command.OK, 0);
        this.mainMenuCommand = new Command("Main Menu", Command.OK, 0);
        
        this.addCommand(this.submitCommand);
        this.addCommand(this.cancelCommand);
        this.addCommand(this.mainMenuCommand);
        
        this.setCommandListener(new CreditCardSubmitListener());
    }

    /**
     * Each getter returns the field's current text, the empty string if the user typed nothing; no
     * trimming or checking happens here.
     */
    public final String getName() {
        return nameField.getString();
    }
    
	public final String getCardNumber() {
		return this.cardNumberField.getString();
	}
	
	public final String getExpiryMonth() {
		return this.expiryMonthField.getString();
	}
	
	public final String getExpiryYear() {
		return this.expiryYearField.getString();
	}
	
	public final String getCvv() {
		return this.cvvField.getString();
	}
}
