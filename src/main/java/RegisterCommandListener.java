/*
 * Handles the registration form's commands by label prefix. Register checks the username and then
 * the password, stopping with an error alert at the first one that fails. On success it joins
 * username, password, email and country with "#@#", stores the bytes as an outbox message tagged
 * "register" and shows a confirmation that leads to the settings list. Cancel or Back returns to
 * settings, Help opens the help box and MainMenu opens the main menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class RegisterCommandListener implements CommandListener {
    
    public final void commandAction(Command c, Displayable d) {
        
        String command = c.getLabel();      
        IMMidlet midlet = (IMMidlet)(ObjectRegistry.get("IMMIDLET"));
        if (command.startsWith("Register")){
        	RegisterForm form = (RegisterForm)d;
        	String username = form.getUserName();
        	String password = form.getPassword();
        	String email = form.getEmail();
        	String country = form.getCountry();
        	
        	// Rejects a name that is null, blank or over 20 characters after trimming, or that has
        	// a space or any listed punctuation. Characters not listed, such as '_' and digits,
        	// pass. For example "ram_12" passes, "ram.12" fails on '.', and a 21-letter name fails
        	// on length.
        	if (username == null || username.trim().length() == 0 || username.trim().length() > 20 ||
    		    username.indexOf("!") != -1 || username.indexOf("@") != -1 || 
    		    username.indexOf("#") != -1 || username.indexOf("$") != -1 || 
    		    username.indexOf("%") != -1 || username.indexOf("^") != -1 || 
    		    username.indexOf("&") != -1 || username.indexOf("*") != -1 || 
    		    username.indexOf("(") != -1 || username.indexOf(")") != -1 || 
    		    username.indexOf("{") != -1 || username.indexOf("}") != -1 || 
    		    username.indexOf("[") != -1 || username.indexOf("]") != -1 || 
    		    username.indexOf("|") != -1 || username.indexOf("\\") != -1 || 
    		    username.indexOf(":") != -1 || username.indexOf(";") != -1 || 
    		    username.indexOf("\"") != -1 || username.indexOf("'") != -1 || 
    		    username.indexOf("<") != -1 || username.indexOf(">") != -1 || 
    		    username.indexOf("?") != -1 || username.indexOf("/") != -1 || 
    		    username.indexOf(".") != -1 || username.indexOf(",") != -1 || 
    		    username.indexOf("+") != -1 || username.indexOf("=") != -1 || 
    		    username.indexOf("-") != -1 || username.indexOf(" ") != -1	) {
        	    
        	    Alert alert = new Alert("Illegal UserName", "UserName must be alphanumeric " +
        	    		"without spaces and can have _ from special character list. " +
        	    		"Max username size is 20 characters.", null, AlertType.ERROR);
	            // FOREVER keeps the alert up until the user dismisses it.
	            alert.setTimeout(Alert.FOREVER);
	            midlet.showAlert(alert);
	            // Returning here skips the password check and queues nothing.
	            return;
        	}
        	
        	 // The password follows the same rules as the username, character for character.
        	 if (password == null || password.trim().length() == 0 || password.trim().length() > 20 ||
     		    password.indexOf("!") != -1 || password.indexOf("@") != -1 || 
     		    password.indexOf("#") != -1 || password.indexOf("$") != -1 || 
     		    password.indexOf("%") != -1 || password.indexOf("^") != -1 || 
     		    password.indexOf("&") != -1 || password.indexOf("*") != -1 || 
     		    password.indexOf("(") != -1 || password.indexOf(")") != -1 || 
     		    password.indexOf("{") != -1 || password.indexOf("}") != -1 || 
     		    password.indexOf("[") != -1 || password.indexOf("]") != -1 || 
     		    password.indexOf("|") != -1 || password.indexOf("\\") != -1 || 
     		    password.indexOf(":") != -1 || password.indexOf(";") != -1 || 
     		    password.indexOf("\"") != -1 || password.indexOf("'") != -1 || 
     		    password.indexOf("<") != -1 || password.indexOf(">") != -1 || 
     		    password.indexOf("?") != -1 || password.indexOf("/") != -1 || 
     		    password.indexOf(".") != -1 || password.indexOf(",") != -1 || 
     		    password.indexOf("+") != -1 || password.indexOf("=") != -1 || 
     		    password.indexOf("-") != -1 || password.indexOf(" ") != -1	) {
         	    
         	    Alert alert = new Alert("Invalid Password", "Password must be alphanumeric " +
         	    		"without spaces and can have _ from special character list. " +
         	    		"Max password size is 20 characters.", null, AlertType.ERROR);
 	            alert.setTimeout(Alert.FOREVER);
 	            midlet.showAlert(alert);
 	            return;
         	}
        	 
        	 // Fields are joined as username#@#password#@#email#@#country, for example
        	 // "ram_12#@#pw1#@#mail#@#India". Email and country are not checked, and a null one is
        	 // appended as the text "null".
        	 StringBuffer text = new StringBuffer();
        	 
        	 
        	    text.append(username);
        	    text.append("#@#");
        	    text.append(password);
        	    text.append("#@#");
        	    text.append(email);
        	    text.append("#@#");
        	    text.append(country);
        	    
        	    byte[] data = text.toString().getBytes();
        	    
                // The request is not sent here; it is saved through OutboxStore under the tag
                // "register" for later delivery.
                OutboxStore.saveOutboxMessage(0, data, "register");
                
                // The confirmation text is shown through DelayedScreen, which is given 2000 and a
                // new SettingsList as its next screen.
                midlet.setScreen(new DelayedScreen("","'Register User' request submitted " +
                		"for delivery. You will soon get the acknowledgement and registration " +
                		"status.", 2000, new SettingsList()));
                
        }
        else if (command.startsWith("Cancel") || command.startsWith("Back")) {

            // Prefix matching means any label beginning with "Cancel" or "Back" takes this branch.
            midlet.setScreen(new SettingsList());
            
        }
        else if (command.startsWith("Help")) {

            midlet.setScreen(new RegisterHelpBox());
            
        }
        else if (command.startsWith("MainMenu")) {

            midlet.setScreen(new MainMenuList());
            
        }
        
  
    }
    
    
}
