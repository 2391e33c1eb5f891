/*
 * Validates the old and new passwords from a ChangePasswordForm, then queues a change request in
 * the outbox and confirms it; otherwise it returns to the settings list or the main menu, matching
 * labels by prefix. Each failed check shows an error alert that stays until dismissed and then
 * returns, leaving the form on screen.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ChangePasswordCommandListener implements CommandListener
{
   public final void commandAction(Command c, Displayable d)
   {
      String cmdLabel = c.getLabel();
      IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");

      if(cmdLabel.startsWith("Done"))
      {
         ChangePasswordForm pwdForm = (ChangePasswordForm)d;
         String userName      = pwdForm.userName;
         String oldPassword   = pwdForm.getOldPassword();
         String newPassword   = pwdForm.getNewPassword();
         
         // The old password must be non-blank and, after trimming, contain no space: " ab " passes
         // and is sent untrimmed, while "a b" fails.
         if(oldPassword == null || oldPassword.trim().length() == 0 || oldPassword.trim().indexOf(" ") != -1)
         {
            Alert alert = new Alert("Error", "Invalid Old Password. Please enter a valid old password without spaces.", null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            midlet.showAlert(alert);
            return;
         }
         
         // Trimmed length must be 1 to 20, and none of the listed characters, space included, may
         // appear anywhere; "ab_12" passes, "ab-12" fails.
         if(newPassword == null || newPassword.trim().length() == 0 || newPassword.trim().length() > 20 || 
             newPassword.indexOf("!") != -1 || newPassword.indexOf("@") != -1 ||
             newPassword.indexOf("#") != -1 || newPassword.indexOf("$") != -1 ||
             newPassword.indexOf("%") != -1 || newPassword.indexOf("^") != -1 ||
             newPassword.indexOf("&") != -1 || newPassword.indexOf("*") != -1 ||
             newPassword.indexOf("(") != -1 || newPassword.indexOf(")") != -1 ||
             newPassword.indexOf("{") != -1 || newPassword.indexOf("}") != -1 ||
             newPassword.indexOf("[") != -1 || newPassword.indexOf("]") != -1 ||
             newPassword.indexOf("|") != -1 || newPassword.indexOf("\\") != -1 ||
             newPassword.indexOf(":") != -1 || newPassword.indexOf(";") != -1 ||
             newPassword.indexOf("\"") != -1 || newPassword.indexOf("'") != -1 ||
             newPassword.indexOf("<") != -1 || newPassword.indexOf(">") != -1 ||
             newPassword.indexOf("?") != -1 || newPassword.indexOf("/") != -1 ||
             newPassword.indexOf(".") != -1 || newPassword.indexOf(",") != -1 ||
             newPassword.indexOf("+") != -1 || newPassword.indexOf("=") != -1 ||
             newPassword.indexOf("-") != -1 || newPassword.indexOf(" ") != -1)
         {
            Alert alert = new Alert("Invalid New Password", "New Password must be alphanumeric without spaces and can have _ from special character list. Max password size is 20 characters.", null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            midlet.showAlert(alert);
            return;
         }

         // The body joins user name, old and new password with "#@#", e.g. "u#@#a1#@#b2"; the
         // new-password check forbids both # and @.
         StringBuffer buf = new StringBuffer();
         
         buf.append(userName);
         buf.append("#@#");
         buf.append(oldPassword);
         buf.append("#@#");
         buf.append(newPassword);

         byte[] bodyContent = buf.toString().getBytes();

         // The request is only stored in the outbox here, under id 0 and type "chgpwd"; nothing is
         // sent in this method.
         OutboxStore.saveOutboxMessage(0, bodyContent, "chgpwd");
         
		 String headerData = "";
	     String confMessage = "'Change Password' request submitted for delivery. You will soon get the confirmation. Please continue to use the old password till then.";
	     // DelayedScreen gets the confirmation text, 3*1000 = 3000, and a new SettingsList.
	     midlet.setScreen(new DelayedScreen(headerData,confMessage,3*1000,new SettingsList()));

      }
      else if(cmdLabel.startsWith("Cancel") || cmdLabel.startsWith("Back"))
      {
         midlet.setScreen(new SettingsList());
      }
      else if(cmdLabel.startsWith("MainMenu"))
      {
          midlet.setScreen(new MainMenuList());
      }
   }
}
