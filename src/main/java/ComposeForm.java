/*
 * Builds the compose screen, whose recipient field starts from the shared "TO" string, so
 * recipients gathered on the contact, group or ad category screens appear here. Both constructors
 * hand the commands to ComposeCommandListener3, and getRecipient reads the field back. The
 * no-argument form adds Groups and AdCategory only when the registry "TYPE" value is 0 to 4. The
 * boolean form offers Contacts only, with a phone-number prompt.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ComposeForm extends Form {
  private TextField recipientField;
  private Command contactsCommand;
  private Command groupsCommand;
  private Command adCategoryCommand;
  private Command doneCommand;
  private Command cancelCommand;
  private Command mainMenuCommand;

  public ComposeForm() {
    super("Compose");
    // The field holds up to 10000 characters; a longer "TO" value would make setString throw
    // IllegalArgumentException.
    recipientField = new TextField("To (Mobile No or Email)", "", 10000, TextField.ANY);
    String r = (String) ObjectRegistry.get("TO");
    // With no "TO" entry the field stays empty.
    if (r != null) {
      recipientField.setString(r);
    }
    this.append(recipientField);
    this.append("Always use Mobile No in international format ex: +919812345678");
    this.append("\r");
    this.append("Please key in receipient(s) or select from Contacts/Groups/AdCategory." + " Separate user names by ,. ");
    this.append("\r");
    this.append("When finished, please select 'Done' to compose message.");
    contactsCommand = new Command("Contacts", Command.OK, 1);
    this.addCommand(contactsCommand);
    // "TYPE" must be an Integer in ObjectRegistry; if it is missing, the cast yields null and
    // intValue throws NullPointerException.
    if ((((Integer) ObjectRegistry.get("TYPE")).intValue() == 0) || (((Integer) ObjectRegistry.get("TYPE")).intValue() == 1)
        || (((Integer) ObjectRegistry.get("TYPE")).intValue() == 2) || (((Integer) ObjectRegistry.get("TYPE")).intValue() == 3)
        || (((Integer) ObjectRegistry.get("TYPE")).intValue() == 4)) {
      groupsCommand = new Command("Groups", Command.OK, 1);
      adCategoryCommand = new Command("AdCategory", Command.OK, 1);
      this.addCommand(groupsCommand);
      this.addCommand(adCategoryCommand);
    }
    // Done is created with BACK type and Cancel and MainMenu with OK type; the type only affects
    // how the device places them.
    doneCommand = new Command("Done", Command.BACK, 1);
    cancelCommand = new Command("Cancel", Command.OK, 1);
    mainMenuCommand = new Command("MainMenu", Command.OK, 1);
    this.addCommand(doneCommand);
    this.addCommand(cancelCommand);
    this.addCommand(mainMenuCommand);
    this.setCommandListener(new ComposeCommandListener3());
  }

  /**
   * With walkieTalkie false this builds an empty form with no field or commands, and getRecipient would
   * then throw NullPointerException.
   */
  public ComposeForm(boolean walkieTalkie) {
    super("Compose");
    // Only a true flag fills the form.
    if (walkieTalkie) {
      recipientField = new TextField("To", "", 10000, TextField.ANY);
      String r = (String) ObjectRegistry.get("TO");
      if (r != null) {
        recipientField.setString(r);
      }
      this.append(recipientField);
      this.append("Please key in phone nos of the receipient(s) separated by , in international format " +
          "(ex. +919812345678, +14085550142)");
      this.append("\r");
      this.append("When finished, please select 'Done'.");
      contactsCommand = new Command("Contacts", Command.OK, 1);
      this.addCommand(contactsCommand);
      doneCommand = new Command("Done", Command.BACK, 1);
      cancelCommand = new Command("Cancel", Command.OK, 1);
      mainMenuCommand = new Command("MainMenu", Command.OK, 1);
      this.addCommand(doneCommand);
      this.addCommand(cancelCommand);
      this.addCommand(mainMenuCommand);
      this.setCommandListener(new ComposeCommandListener3());
    }
  }

  public final String getRecipient() {
    // Returns whatever the field holds now, whether seeded from "TO" or typed by the user.
    return recipientField.getString();
  }
}
