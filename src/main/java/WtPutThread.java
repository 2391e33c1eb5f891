/*
 * Posts one walkie-talkie clip to the server on a background thread and reports the outcome
 * through the public delivered and failed flags. The constructor builds the request URL from
 * stored server, login and encryption settings, and throws before any thread starts if those are
 * missing or malformed. run adds the payload size, posts the bytes, and counts delivery as done
 * only when the server answers with status byte 7. A ticker on the current screen shows progress
 * while run works.
 */
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Ticker;

public final class WtPutThread extends Thread
{
	  private String sessionId;
	  private byte[] payload;
	  /**
	   * Set by run on any exception; with an empty payload neither flag is set.
	   */
	  public boolean failed    = false;
	  private String requestUrl;
	  
	  public boolean delivered = false;

	  public WtPutThread(String sessionId,byte[] payload) throws Exception
	  {
		 this.sessionId  = sessionId;
		 this.payload    = payload;
		 // sessionId must already be assigned here, since buildRequestUrl encodes it.
		 this.requestUrl = this.buildRequestUrl();
	  }

	  public final void run()
	  {
		  // The size is appended in run rather than the constructor; a 512-byte clip adds
		  // "&WTSZ=512".
		  requestUrl += ("&WTSZ=" + String.valueOf(payload.length));	  
		  HttpConnection httpConnection = null;
		    OutputStream dataOut = null;

		    IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
            midlet.getCurrentScreen().setTicker(new Ticker("[WT]Delivering..."));

		    try
		    {
		        LogStore.logMessage("WTPut...");
		    	httpConnection = (HttpConnection)Connector.open(requestUrl, Connector.READ_WRITE);
			    httpConnection.setRequestMethod(HttpConnection.POST);
			    dataOut = httpConnection.openOutputStream();

			    LogStore.logMessage("Initialized!");


		        if(payload != null && payload.length > 0)
		        {
		      	  // Pads the size to ten characters with X for the log only, so 512 becomes
		      	  // "512XXXXXXX"; the padded value is not sent.
		      	  String len = String.valueOf(payload.length);
		      	  
		          if(len.length() < 10)
		          {
		        	  for(int i=len.length(); i<10; i++)
		        	     len = len + "X";
		          }

		    	  LogStore.logMessage("WTPut size: " + len);

		          dataOut.write(this.payload);
		          dataOut.flush();
		          // getResponseCode forces the request to complete before the response body is
		          // read.
		          httpConnection.getResponseCode();
		          // Only the server's status byte 7 says the clip was queued for the call.
		          if (httpConnection.openInputStream().read() != 7)
		            throw new Exception("clip not accepted");
		          delivered = true;
		          LogStore.logMessage("Delivered");
		        }
		    }
		    catch (Exception ex)
		    {
		      failed = true;
		      LogStore.logMessage("WTPut Error: " + ex.toString());
		    }
		    finally
		    {
		    	// Runs on success and failure alike, so the ticker is removed on both paths.
		    	midlet.getCurrentScreen().setTicker(null);
		      try
		      {
		        if(httpConnection != null)
		    	  httpConnection.close();
		        if (dataOut != null)
		    	  dataOut.close();
		      }
		      catch (Exception ex)
		      {
		      }
		    }
	  }

	  private String buildRequestUrl() throws Exception
	  {
	     SettingsStore settings = new SettingsStore();
	     String[] serverDetails = settings.loadServerDetails();

	     // Server details must be exactly three entries (host, plain port, SSL port), and login
	     // details exactly two (user name, password).
	     if(serverDetails != null)
	     {
	        if(serverDetails.length != 3)
	           throw new Exception("Invalid Server and Port details. Please contact support OR Select Settings->Server->Use Default");
	     }
	     else
	       throw new Exception("Invalid Server and Port details. Please contact support OR Select Settings->Server->Use Default");

	     String[] loginDetails = settings.getLoginDetails();
	     
	     if(loginDetails != null)
	     {
	       if(loginDetails.length != 2)	     
              throw new Exception("Invalid Login Info. Please set Login details: Select Settings->Login");
	     }
	     else
    	    throw new Exception("Invalid Login Info. Please set Login details: Select Settings->Login");
	     
	     String server     = serverDetails[0];
	     String serverPort = serverDetails[1];
	     String sslPort    = serverDetails[2];
	     String userName   = loginDetails[0];
	     String password   = loginDetails[1];

	     String newUser = userName;
	     // A leading "+" in the user name is percent-encoded, so "+12" becomes "%2B12", because a
	     // raw "+" in a query reads as a space.
	     if(newUser.startsWith("+"))
	     {
	    	 newUser = "%2B" + newUser.substring(1);
	     }

	     StringBuffer encodedSessionId = new StringBuffer();
         char[] sessionIdChars = sessionId.toCharArray();

         // Every "+" in the session id is encoded the same way, so "a+b" becomes "a%2Bb"; other
         // characters pass through unchanged.
         for(int i=0; i<sessionIdChars.length; i++)
         {
        	 char ch = sessionIdChars[i];
        	 if(ch=='+')
        		 encodedSessionId.append("%2B");
        	 else
        	    encodedSessionId.append(ch);
         }

	     String protocol;
	     String port;
	     
	     // The preference "true" selects https with the SSL port; any other value selects http
	     // with the plain port.
	     protocol  = settings.getEncryptionPreference();

	     if(protocol.equals("true"))
	        protocol = "https";
	     else
	        protocol = "http";
	     
	     if(protocol.equals("https"))
	    	 port = sslPort;
	     else
		     port = serverPort;
	     
	     StringBuffer requestString = new StringBuffer();
	     requestString.append(protocol);
	     requestString.append("://");
	     requestString.append(server.trim());

	     // The port is left out when null, blank or "0", so the scheme's default port applies.
	     if(port != null && port.trim().length() > 0 && !port.trim().equals("0"))
	     {
	       requestString.append(":");
	       requestString.append(port.trim());
	     }
	     requestString.append("/");
	     
	     requestString.append("servlet/MxRequestProcessor");

	     requestString.append("?U="); // User        
	     requestString.append(newUser);
	     requestString.append("&P="); // Password
	     // Only the password goes through RentFetcher.encodeQueryValue; the user name and session
	     // id get just the "+" replacement above.
	     requestString.append(RentFetcher.encodeQueryValue(password));		  

	     requestString.append("&R=WTP");
	     requestString.append("&WTSID="); 
	     requestString.append(encodedSessionId.toString());

	     return requestString.toString();
	  }
}
