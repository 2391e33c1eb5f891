/*
 * Routes the buy form's commands: Buy opens a card type list for that form's service id, and any
 * other label returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class BuyCommandListener implements CommandListener
{
	public final void commandAction(Command command, Displayable displayable)
	{
		String text = command.getLabel();
		IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
		if (text.equals("Buy"))
		{
			BuyServiceForm form=(BuyServiceForm)displayable;
			midlet.setScreen(new CreditCardTypeList(form.serviceId));
		}else{
			midlet.setScreen(new MainMenuList());
		}
	}
}
