/*
 * Collects the mobile number or email address to invite in one text field of up to 50 characters,
 * optionally prefilled with a given target, and routes the Invite and Main Menu commands to an
 * InviteCommandListener2, which can read the entry through getInvitee.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class InviteForm extends Form {
    private TextField inviteField = new TextField("Mobile No or Email ID", "", 50, TextField.ANY);
    private Command inviteCommand;
    private Command mainMenuCommand;

    private String target;
    

    public InviteForm() {
        super("Invite");
        super.append(this.inviteField);
        super.append("Always use Mobile No in international format ex: +919812345678");

        this.inviteCommand = new Command("Invite", Command.BACK, 0);
        this.mainMenuCommand = new Command("Main Menu", Command.OK, 0);

        this.addCommand(inviteCommand);
        this.addCommand(this.mainMenuCommand);

        this.setCommandListener(new InviteCommandListener2());
    }

    public InviteForm(String targetUser) {
        // Chains to the no-argument constructor first so the field, commands and listener exist
        // before the target is copied into the field.
        this();
        
        this.target = targetUser;
        this.inviteField.setString(this.target);
    }
    
    public final String getInvitee() {
        return this.inviteField.getString();
    }

}
