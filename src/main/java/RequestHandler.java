import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

/**
 * This class implements business logic that is executed when a request is sent to server, that is message get or send.
*/
public final class RequestHandler extends Thread
{
  private StreamConnection connection;

  /**
   * Create a new RequestHandler.
   */
  public RequestHandler(StreamConnection con)
  {
    this.connection = con;
  }

  /** Implementation of Thread.run()
   * Protocol:
   * 1. Check Application Name
   * 2. Check Application Password
   * 3. Check Command - pst, nfq or get.
   * 4. If 'pst', check message Type and message body.
   * 5. If 'nfq', return notification frequency.
   * 6. If 'get', check phone number, start returning messages in this order - type-value-size-message.
   * 7. Repeat steps 3-6 while the next byte read is 0.
   */
  public final void run()
  {
    try
    {
      // Open streams:
      DataInputStream in = this.connection.openDataInputStream();
      DataOutputStream out = this.connection.openDataOutputStream();
      // Read and validate application name:
      byte[] appNameBuf = new byte[20];
      // Fixed 20-byte fields are padded with 'X'; read may return fewer bytes, leaving zeros in
      // the buffer.
      in.read(appNameBuf);
      String appName = new String(appNameBuf);
      // Trim 'X' characters:
      if (appName.indexOf("X") != -1)
      {
        // Everything from the first 'X' on is dropped, so a name that contains 'X' is cut short.
        appName = appName.substring(0, appName.indexOf("X"));
      }
      appName = appName.trim(); // Strips leading and trailing whitespace.
      if (appName.length() == 0)
      {
        out.write("error: application name".getBytes());
        out.flush();
        in.close();
        out.close();
        return;
      }
      // Read and validate application password:
      byte[] appPwdBuf = new byte[20];
      in.read(appPwdBuf);
      String password = new String(appPwdBuf);
      // Trim 'X' characters:
      if (password.indexOf("X") != -1)
      {
        password = password.substring(0, password.indexOf("X"));
      }
      password = password.trim(); // Strips leading and trailing whitespace.
      if (password.length() == 0)
      {
        out.write("error: application password".getBytes());
        out.flush();
        in.close();
        out.close();
        return;
      }
      // The password must equal the stored details for this application name exactly.
      if (!password.equals(ExternalAppStore.getAppDetails(appName)))
      {
        out.write("error: application password invalid".getBytes());
        out.flush();
        in.close();
        out.close();
        return;
      }
      // Process the command:
      while(true)
      {
        byte[] cmdBuf = new byte[3];
        // Commands are exactly three bytes; after each one a single byte follows, and 0 means
        // another command comes next.
        in.read(cmdBuf);
        String cmd = new String(cmdBuf);
        // Validate command:
        if (!cmd.equals("get") && !cmd.equals("pst") && !cmd.equals("nfq"))
        {
          out.write("error: invalid command. valid commands: get, pst or cfq".getBytes());
          out.flush();
          in.close();
          out.close();
          return;
        }
        if (cmd.equals("nfq"))
        {
          // Get notification frequency:
          SettingsStore ss = new SettingsStore();
          String frequency = ss.getConnectionFrequency();
          // The frequency is always sent as two bytes, e.g. "5" becomes "5X".
          if (frequency.length() == 1)
          {
            frequency = frequency + "X"; // To ensure there are 2 characters
          }
          out.write(frequency.getBytes());
        }
        else if (cmd.equals("get"))
        {
          // Read 20-character long user name:
          byte[] userNameBuf = new byte[20];
          in.read(userNameBuf);     
          String userName = new String(userNameBuf);
          // Trim 'X' characters:
          if (userName.indexOf("X") != -1)
          {
            userName = userName.substring(0, userName.indexOf("X"));
          }
          userName = userName.trim(); // Strips leading and trailing whitespace.
          if (userName.length() == 0)
          {
            out.write("error: username invalid".getBytes());
            out.flush();
            in.close();
            out.close();
            return;
          }
          // Read screen name (19 characters:)
          byte[] sn = new byte[19];
          in.read(sn);
          String screenName = new String(sn);
          // Trim 'X' characters:
          if (screenName.indexOf("X") != -1)
          {
            screenName = screenName.substring(0, screenName.indexOf("X"));
          }
          screenName = screenName.trim(); // Strips leading and trailing whitespace.
          if (screenName.length() == 0)
          {
            screenName = null;
          }
          // Return the messages sent to this user by sender.
          // Read messages:
          Vector messageKeys = MessageStore.listMessageKeys();
          if ((messageKeys != null) && (messageKeys.size() > 0))
          {
            // Look for the screen name of the passed in user name. If found, look for sender screen name.
            for (int m=0; m<messageKeys.size(); m++)
            {
              // Get the message key. Format - sender type screenname
              String msgLine = (String)messageKeys.elementAt(m);
              // Read sender user name from string:
              // Get sender:
              String sender = msgLine.substring(0, msgLine.indexOf(" "));
              // Get user name of this sender:
              String senderUserName;
              // findUserName gives null when the contacts cannot be read; that sender is skipped.
              if (((senderUserName = ContactStore.findUserName(sender)) != null) && (userName).equals((senderUserName.trim())))
              {
                // Compare sender screen name with screenName
                int spaceIx0 = msgLine.indexOf(" ");
                int spaceIx1 = msgLine.indexOf(" ", spaceIx0+1);
                String sourceScreenName = msgLine.substring(spaceIx1+1);
                // A matching sender screen name stops the scan early; the "1" after the loop ends the list.
                if (sourceScreenName.equals(screenName))
                {
                  break;
                }
                // Write 0
                out.write("0".getBytes());
                // Write receive type:
                String type = msgLine.substring(spaceIx0+1, spaceIx1);
                // Saved types are 0 text, 1 voice, 2 picture; any other is sent as video.
                if ((type.trim()).equals("0"))
                {
                  out.write("txt".getBytes()); // txt
                }
                else if ((type.trim()).equals("1"))
                {
                  out.write("voi".getBytes()); // voi
                }
                else if ((type.trim()).equals("2"))
                {
                  out.write("pic".getBytes()); // pic
                }
                else
                {
                  out.write("vid".getBytes()); // vid
                }
                // Write size:
                byte[] messageData = MessageStore.getMessageBody(msgLine);
                String size = String.valueOf(messageData.length);
                int total = 10;
                // The size is padded with 'X' to 10 characters, e.g. 1234 is sent as "1234XXXXXX".
                int remaining = total - size.length();
                if (remaining > 0)
                {
                  for (int n=size.length(); n<total; n++)
                  {
                    size = size + "X";
                  }
                }
                out.write(size.getBytes());
                // Write message:
                for (int b=0; b<messageData.length; b++)
                {
                  out.writeByte(messageData[b]);
                }
              }
            }
            // "1" marks the end of the message list.
            out.write("1".getBytes());
          }
          else
          {
            out.write("1".getBytes());
          }
        }
        else if (cmd.equals("pst"))
        {
          // Read message type (txt, voi, pic or vid for Text, Voice, Picture and Video respectively). 
          byte[] mType = new byte[3];
          in.read(mType);
          String mt = new String(mType);
          // Receive and save any sent message.
          // Recipients first:
          StringBuffer buf = new StringBuffer();
          while(true)
          {
            // Read 20-character long user name:
            byte[] userNameBuf = new byte[20];
            in.read(userNameBuf);     
            String userName = new String(userNameBuf);
            // Trim 'X' characters:
            if (userName.indexOf("X") != -1)
            {
              userName = userName.substring(0, userName.indexOf("X"));
            }
            buf.append(userName);
            buf.append(",");
            // A 0 byte means another recipient follows; any other value ends the list.
            int next = in.read();
            if (next != 0)
            {
              break;
            }
          }
          String recipients = buf.toString();
          // Trim trailing comma character:
          if (recipients.endsWith(","))
          {
            // Drops the comma appended after the last recipient, e.g. "a,b," becomes "a,b".
            recipients = recipients.substring(0, recipients.length()-1);
          }
          // Get size of incoming message:
          byte[] mSize = new byte[10];
          in.read(mSize);
          String size = new String(mSize);
          // Trim 'X' characters:
          if (size.indexOf("X") != -1)
          {
            size = size.substring(0, size.indexOf("X"));
          }
          // A non-numeric size throws NumberFormatException, which the outer catch logs.
          int byteCount = Integer.parseInt(size);
          if (byteCount < 0)
          {
            throw new IOException("invalid message size: " + size);
          }
          // Build array of bytes as read from input stream:
          ByteArrayOutputStream received = new ByteArrayOutputStream();
          // Reads byte by byte so a short stream is reported instead of silently truncated.
          for (int mi=0; mi<byteCount; mi++)
          {
            int value = in.read();
            if (value == -1)
            {
              throw new EOFException("message ended before its stated size");
            }
            received.write(value);
          }
          byte data[] = received.toByteArray();
          // Save to Out Box:
          int msgType;
          // Any unknown type code is saved as video (3).
          if (mt.startsWith("txt"))
          {
            // Text, 0
            msgType = 0;
          }
          else if (mt.startsWith("voi"))
          {
            // Voice, 1
            msgType = 1;
          }
          else if (mt.startsWith("pic"))
          {
            // Picture, 2
            msgType = 2;
          }
          else
          {
            // Video, 3
            msgType = 3;
          }
          OutboxStore.saveOutboxMessage(msgType, data, recipients);
        }
        int next = in.read();
        if (next != 0)
        {
          break;
        }
      }
      // Close the connection and exit:
      out.close();
      in.close();
      connection.close();
    }
    catch (Exception e)
    {
      LogStore.logMessage("Error in RequestHandler: " + e.toString());
    }
  }
  
}
