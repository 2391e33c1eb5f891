import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends SMS notifications to a list of phone numbers.
 */
public final class SmsNotifier
{
  /** Send the text to each phone number; fail only if every send fails. */
  public static void sendNotification(String[] phoneNumbers, String text) throws Exception
  {
    int exceptionCount = 0;
    for(int n=0; n<phoneNumbers.length; n++)
    {
      String phoneNumber = phoneNumbers[n];

      // Build the SMS address:
      String to = "sms://" + phoneNumber + ":" + 13741;
      TextMessage msg = null;
      MessageConnection client = null;

      try
      {
        client = (MessageConnection)Connector.open(to);
        msg = (TextMessage)client.newMessage(MessageConnection.TEXT_MESSAGE);
        msg.setAddress(to);
        msg.setPayloadText(text);
        client.send(msg);
      }
      catch (Exception ex)
      {
        LogStore.logMessage("Error in WT Notifier: " + ex.toString());
        // Failures are counted rather than thrown so the other numbers are still tried.
        exceptionCount++;
      }
      finally
      {
        if (client != null) try { client.close(); } catch (Exception ex) { }
      }
    }
    // If all messages fail, indicate failure:
    if (exceptionCount == phoneNumbers.length)
    {
      throw new Exception("Notification failed");
    }
  }
}
