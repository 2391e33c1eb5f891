/*
 * On "Next", opens CreditCardForm with the selected card type's label and the list's planId; any
 * other command label returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class SelectionCommandListener2  implements CommandListener {
	
	 public final void commandAction(Command command, Displayable statusForm) {
		String commandName = command.getLabel();
	
		IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
		
		if (commandName.equals("Next")) {
			CreditCardTypeList cardTypes = (CreditCardTypeList)statusForm;
			
			int selectedIndex = cardTypes.getSelectedIndex();
			String type = cardTypes.getString(selectedIndex);
			// planId is read from the list itself and passed on together with the type.
			String planId = cardTypes.planId;
			
			midlet.setScreen(new CreditCardForm(planId, type));
			
		} else {
			//return to main menu
			midlet.setScreen(new MainMenuList());
		}
	}
}
