import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/** MultipleX Help box to be used in help screen. */
public final class HelpBox extends TextBox
{
  private Command okCommand;

  /**
   * Create a new HelpBox.
   */
  public HelpBox()
  {
    // The maximum size is the total length of the help lines plus 12, which leaves room for the
    // six separators added after them, each up to two characters long.
    super("Help", "", "MultipleX [http://www.messaging-app.example]".length() +
                            "Send and receive Text, Voice, Picture and Video SMS.".length() +
                              "Invite your friends and relatives to register and stay connected with all globally. Get advantage of Classifieds and meet people and make friends on Mobile Groups!".length() +
                                "You need J2ME (CLDC 1.0, MIDP 2.0) enabled cell phone and Internet connectivity (GPRS) on the device to use this service.".length() +
                                  "Please make sure your service provider have configured an Internet facing Access Point on your cell phone. WAP Gateway will not run MultipleX.".length() +
                                    "Sign up and have fun!".length() + 12, TextField.ANY);

    // Set help text:
    // Check for newline character (depends on the platform):
    String newline = (System.getProperty("line.separator") != null)
                          ? System.getProperty("line.separator")
                                : " ";
    // These lines must match the ones summed for the maximum size; longer text than the limit
    // makes setString throw.
    super.setString("MultipleX [http://www.messaging-app.example]" + newline +
                        "Send and receive Text, Voice, Picture and Video SMS." + newline +
                          "Invite your friends and relatives to register and stay connected with all globally. Get advantage of Classifieds and meet people and make friends on Mobile Groups!" + newline +
                            "You need J2ME (CLDC 1.0, MIDP 2.0) enabled cell phone and Internet connectivity (GPRS) on the device to use this service." + newline +
                              "Please make sure your service provider have configured an Internet facing Access Point on your cell phone. WAP Gateway will not run MultipleX." + newline +
                                "Sign up and have fun!" + newline);

    // Made read-only only after the text is set.
    super.setConstraints(TextField.UNEDITABLE);
    this.okCommand = new Command("OK", Command.OK, 1);
    this.addCommand(this.okCommand);
    this.setCommandListener(new OkCommandListener());
  }
}
