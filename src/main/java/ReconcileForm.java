/*
 * Shows a fixed Synchronizing, Please Wait notice whose only command, Main Menu, is handled by a
 * MainMenuCommandListener2; it does no synchronizing itself.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class ReconcileForm extends Form {

    public ReconcileForm() {
        super("Reconcile");
        super.append(new StringItem("Synchronizing...", "Please Wait."));

        this.addCommand(new Command("Main Menu", Command.OK, 0));
        this.setCommandListener(new MainMenuCommandListener2());
    }
}
