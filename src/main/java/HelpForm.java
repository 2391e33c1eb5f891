/*
 * Shows a fixed help screen with two uneditable plan fields, each followed by a description. OK
 * and Main Menu are handled by OkCommandListener3.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class HelpForm extends Form {
  private Command okCommand;
  private Command mainMenuCommand;

  public HelpForm() {
    super("Help");
    // The maximum size 10 fits "SMS+Email" (9 characters). TextField throws
    // IllegalArgumentException if the text exceeds it.
    TextField t = new TextField("Basic Plan", "SMS+Email", 10, TextField.UNEDITABLE);
    this.append(t);
    this.append(
        "A.Send & Recieve Voice/Pic/Video/Text messages " + "B.Send Voice email with Pic & Video attachment "
            + "C. Get Mobile Email ID for a FLAT monthly rental");
    // The maximum size 15 fits "SMS+Email+WT" (12 characters).
    t = new TextField("WT Plan", "SMS+Email+WT", 15, TextField.UNEDITABLE);
    this.append(t);
    this.append("Basic Plan + Voice/Video Walkie-Talie for a FLAT monthly rental");
    okCommand = new Command("OK", Command.BACK, 0);
    mainMenuCommand = new Command("Main Menu", Command.OK, 0);
    this.addCommand(okCommand);
    this.addCommand(mainMenuCommand);
    this.setCommandListener(new OkCommandListener3());
  }
}
