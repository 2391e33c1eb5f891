/*
 * Downloads one message on a background thread, with callers checking the public done and failed
 * flags and reading payload or parts afterwards. The request string is "from type timestamp", e.g.
 * "abc 4 123". run() first tries a one-off account check, then builds the fetch URL from stored
 * settings, reads a one-byte status and, on success, either one payload or, for type 4, a counted
 * list of typed parts. Every size and count arrives as fixed-width ASCII digits padded with "X".
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * This thread is to fetch the message details from the server
 * and process with it
 * */

final public class MessageFetcher extends Thread
{
    //status of operation
    public boolean done=false;
    /**
     * Set together with errorMessage on each error path run() handles, including those inside
     * buildUrl and authUser.
     */
    public boolean failed=false;
    
    //parameters of the message
    public int msgType;
    /**
     * Holds the bytes from the latest readPayload call; for type 4 each part overwrites it, so
     * afterwards it holds the last part.
     */
    public byte[] payload ;
    /**
     * Declared size of the payload last read; -1 while its size field is being parsed.
     */
    public long msgSize ;

    //for mm messages, vector of message parts
    public int partTotal ;
    /**
     * Zero-based index of the part being read, set before each read, so after a failure it shows
     * which part stopped the fetch.
     */
    public int partIndex ;
    /**
     * Only created for type 4 messages; holds the MessagePart objects in arrival order.
     */
    public Vector parts;
    
    //other
    private String request; 
    public String errorMessage;
    
    /**
     * The request must contain at least two spaces; run() and buildUrl both split on them.
     */
    public MessageFetcher(String request)
    {
        this.request = request;
    }
    
    public void run()
    {
        // Declared outside the try so the finally block can close whatever was opened.
        StreamConnection cn = null;
        InputStream is = null;
        try 
        {
            // A-user check
            try
            {
                // Any exception from the check is dropped and the fetch goes on, although authUser
                // may already have set failed and errorMessage.
                authUser();
            }
            catch(Exception e)
            {
            }
            int firstSpace,secondSpace;
            firstSpace = request.indexOf(" ");
            secondSpace = request.indexOf(" ",firstSpace+1);
            // The text between the first two spaces is the type, "4" for "abc 4 123"; a non-number
            // throws and is caught by the Throwable handler.
            msgType = Integer.parseInt(request.substring(firstSpace+1,secondSpace));
            // Connect to the server
            String url = buildUrl();
            // buildUrl has already set the error state
            if(url == null)
                return;
            cn = (StreamConnection)Connector.open(url, Connector.READ_WRITE);

            // Download message
            LogStore.logMessage("opening is to fetch msg...");
            is = cn.openInputStream();
            LogStore.logMessage("is opened.");
            byte[] res = new byte[1];
            // If the stream ends before a byte arrives, res[0] stays 0 and the else branch reports
            // error code 0.
            is.read(res);
            
            // Status 7 means the message follows; 6 and anything else are handled as errors below.
            if(res[0] == 7) 
            {   
                //for mm messages, read the list of parts first
                if(msgType==4)
                {
                    // The part count is two ASCII characters padded with "X", so "3X" gives 3 and
                    // "12" gives 12, allowing at most 99 parts.
                    byte[] noOfParts = new byte[2];
                    is.read(noOfParts);
                    String totalParts = new String(noOfParts);
                    if(totalParts.indexOf("X") != -1){
                    	totalParts = totalParts.substring(0,totalParts.indexOf("X"));
                    }
                    
                    partTotal = Integer.parseInt(totalParts) ;
                    parts = new Vector(partTotal);
                    LogStore.logMessage("mm msg with " +partTotal +" parts.");

                    //read the parts next
                    for(int i=0;i<partTotal;i++)
                    {
                        LogStore.logMessage("fetching part " +(i+1) +"...");
                        partIndex = i;
                        //read part type
                        byte[] partType = new byte[1];
                        // Each part is one type byte followed by its own size field and data,
                        // which readPayload consumes.
                        is.read(partType);
                        LogStore.logMessage("Message type: " + partType[0]);
                        //read part data
                        try
                        {
                            readPayload(is);
                            
                            if(partType[0] == 0)
                            	LogStore.logMessage("Part msg "+new String(payload));
                            // Each MessagePart gets its own array holding the bytes just read.
                            byte[] partData = new byte[payload.length];
                            System.arraycopy(payload, 0, partData, 0, payload.length);
                            MessagePart part = new MessagePart(partType[0],partData);
                            parts.addElement(part);
                        }
                        catch(Exception e){
                            // The first failing part ends the whole fetch; parts keeps the ones
                            // already read.
                            failed = true;
                            errorMessage = e.getMessage();
                            return;
                        }
                    }
                }
                else
                {
                    //read the message
                    try
                    {
                        readPayload(is);
                    }
                    catch(Exception e)
                    {
                        failed = true;
                        errorMessage = e.getMessage();
                        is.close();
                        return;
                    }
                }
                
                //message(s) is/are downloaded...
                done = true;
                LogStore.logMessage("msg downloaded.");
                return;
            }    
            else
            {
               // Status 6 means the server no longer has the message.
               if(res[0] == 6) {
                   errorMessage = "Message was too old and is removed from the server."; 
               }
               else{
                errorMessage = "System not available. Please try later. Error code:"+res[0];
               }
               failed = true;
               return;
            }
        }
        catch (Throwable t)
        {
            // Catches parse and I/O errors alike, including a malformed request string.
            LogStore.logMessage("Error fetching message: " + t.toString());
            failed = true;
            errorMessage = t.getMessage();
        }
        finally
        {
            // Runs on every return inside the try, so early error returns still release the stream
            // and connection.
            if (is != null) try { is.close(); } catch (Exception e) { }
            if (cn != null) try { cn.close(); } catch (Exception e) { }
        }
    }    
    
    /**
     * Returns the fetch URL, or null after setting failed and errorMessage when stored settings
     * are incomplete. The query carries U user, P encoded password, R=F, F sender and TS
     * timestamp, e.g. "abc 4 123" gives F=abc and TS=123.
     */
    private String buildUrl()
    {
        int firstSpace,secondSpace;
        firstSpace = request.indexOf(" ");
        secondSpace = request.indexOf(" ",firstSpace+1);
        
        SettingsStore settings = new SettingsStore();
        String[] serverDetails = settings.loadServerDetails();
        // Expects exactly host, plain port and SSL port, in that order.
        if (null==serverDetails || serverDetails.length!=3)
        {
        	failed = true;
            errorMessage="Invalid Server and Port details. Please contact support OR Select Settings->Server->Use Default";

        	return null;
        }
        
        String[] loginDetails = settings.getLoginDetails();
        if (null==loginDetails || loginDetails.length!=2)
        {
        	failed = true;
            errorMessage="Invalid Login Info. Please set Login details: Select Settings->Login";
            return null;
        }

        String host = serverDetails[0];
        String port = serverDetails[1];
        String sslPort = serverDetails[2];
        String user = loginDetails[0];
        String pass = loginDetails[1];
        
     //Replace + with its encoding.
        String passedUser=user;
        // Only a leading "+" is replaced, so "+123" becomes "%2B123"; the rest of the name is
        // passed as is.
        if (user.startsWith("+"))
        	passedUser="%2B"+user.substring(1);
        
        String from = request.substring(0,firstSpace);
        if (from.startsWith("+"))
        {
        	    from = "%2B"+from.substring(1);
        }
        
        String ssl = settings.getEncryptionPreference();
        
        // Only the exact text "true" selects https and the SSL port.
        String protocol = ssl.equals("true")?"https":"http";
        String portToUse = ssl.equals("true")?sslPort:port;
        
        StringBuffer sb = new StringBuffer();
        sb.append(protocol);
        sb.append("://");
        sb.append(host.trim());
        
        // The port is left out when null, blank or "0", so the scheme's default port applies.
        if (null!=portToUse && portToUse.trim().length()>0 && !portToUse.trim().equals("0"))
        {
        	sb.append(":");
        	sb.append(portToUse.trim());
        }
        
        sb.append("/");
        sb.append("servlet/MxRequestProcessor");
        sb.append("?U=");
        sb.append(passedUser);
        sb.append("&P=");
        sb.append(RentFetcher.encodeQueryValue(pass));
        sb.append("&R=F");
        sb.append("&F=");
        sb.append(from);
        sb.append("&TS=");
        // Everything after the second space is the timestamp, so any later spaces stay part of it.
        sb.append(request.substring(secondSpace+1));

        return sb.toString();
    }
    
    /**
     * When the stored flag is not "true" or "TRUE", sends an R=A request to the server and, on
     * status 7, sets the flag so later fetches skip this step. Invalid settings or connection
     * errors are thrown after logging.
     */
    private void authUser()throws Exception
    {
        SettingsStore settings = new SettingsStore();
        String auth = settings.getSettingFlag();
        if(!(auth.equals("true") || auth.equals("TRUE")))
        {
            LogStore.logMessage("User A: false");
            
            String[] serverDetails = settings.loadServerDetails();
            if (null==serverDetails || serverDetails.length!=3)
            {
            	failed = true;
                errorMessage="Invalid Server and Port details. Please contact support OR Select Settings->Server->Use Default";

            	throw new Exception("Invalid Server and Port details.");
            }
            
            String[] loginDetails = settings.getLoginDetails();
            if (null==loginDetails || loginDetails.length!=2)
            {
            	failed = true;
                errorMessage="Invalid Login Info. Please set Login details: Select Settings->Login";
                throw new Exception("Invalid Login Info.");
            }

            String host = serverDetails[0];
            String port = serverDetails[1];
            String sslPort = serverDetails[2];
            String user = loginDetails[0];
            String pass = loginDetails[1];
            
            String ssl = settings.getEncryptionPreference();
            
            String protocol = ssl.equals("true")?"https":"http";
            String portToUse = ssl.equals("true")?sslPort:port;
            
            StringBuffer sb = new StringBuffer();
            sb.append(protocol);
            sb.append("://");
            sb.append(host.trim());
            
            if (null!=portToUse && portToUse.trim().length()>0 && !portToUse.trim().equals("0"))
            {
            	sb.append(":");
            	sb.append(portToUse.trim());
            }

            sb.append("/");
            sb.append("servlet/MxRequestProcessor");
            sb.append("?U=");
            // Here the user name goes through encodeQueryValue instead of the "+" replacement used
            // in buildUrl.
            sb.append(RentFetcher.encodeQueryValue(user));
            sb.append("&P=");
            sb.append(RentFetcher.encodeQueryValue(pass));
            sb.append("&R=A");

            String url = sb.toString();
            byte[] res = new byte[1];
            StreamConnection cn;
            try
            {
                cn = (StreamConnection)Connector.open(url, Connector.READ);
                InputStream is = cn.openInputStream();
                is.read(res);
                is.close();
                cn.close();
            } 
            catch(Exception e)
            {
                LogStore.logMessage("Error connecting to server to auth user: " + e.toString());
                // Rethrown so the caller sees the failure; run() discards it.
                throw e;
            }
            // Any other status leaves the flag unset, so the next fetch tries the check again.
            if(res[0]== 7)
            {
                LogStore.logMessage("Setting User A: true");
                settings.enableSettingFlag();                                  
            }
            
        }else{
            LogStore.logMessage("User A: false");
        }
    }
    
    //length of the payload up to the first 0xFF byte
    public final long payloadLength(){
    	// Returns the index of the first 0xFF byte (read as -1 in Java), so {65, 66, -1, 67} gives
    	// 2; with no 0xFF it returns the full length. payload must not be null.
    	long i=0;
    	for(i=0; i<payload.length; i++)
    	{
    	   if(payload[(int)i] == -1)
    	       return i;
    	}
    	return payload.length;
    }
    
    /**
     * Reads a 10-character ASCII size, cut at the first "X" if present ("1500XXXXXX" gives 1500),
     * then reads exactly that many bytes into payload. Throws for an unparsable, zero or negative
     * size, or an early end of stream.
     */
    private void readPayload(InputStream is)throws Exception{
        msgSize = -1;
        byte[] sz = new byte[10];
        is.read(sz);
        
        String dataSize = new String(sz);
        try{
        	if(dataSize.indexOf("X") != -1)
        		msgSize = Long.parseLong(dataSize.substring(0,dataSize.indexOf("X")));
        	else
        		msgSize = Long.parseLong(dataSize);
        } 
        catch(Throwable t)
        {
            //size is invalid
            LogStore.logMessage("invalid message size: " + dataSize + "request failed.");
            // An unparsable size field ends up here, for example one with no digits.
            throw new Exception("Invalid Message. Message size is 0.");
        }
        if(msgSize == 0){
            throw new Exception("Invalid Message. Message size is 0.");
        }
        if(msgSize < 0){
            LogStore.logMessage("invalid message size: " + dataSize + "request failed.");
            throw new Exception("Invalid Message. Message size is invalid.");
        }
        LogStore.logMessage("msg size: " + msgSize + " fetching...");
        // Cleared here so a read that fails from this point on leaves payload null instead of
        // holding the previous part.
        payload = null;
        //the buffer grows with the data actually received
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // The buffer is at most 1024 bytes, so a 300-byte payload uses 300 and a 5000-byte payload
        // needs at least five reads.
        byte[] chunk = new byte[(int)Math.min(msgSize, 1024)];
        long remaining = msgSize;
        while(remaining > 0)
        {
            // Never asks for more than remains, so the next part's type byte and size field are
            // left in the stream.
            int n = is.read(chunk, 0, (int)Math.min(remaining, (long)chunk.length));
            // -1 is end of stream; without this check the loop would never finish.
            if(n == -1)
                throw new Exception("Message ended before its stated size.");
            received.write(chunk, 0, n);
            remaining -= n;
        }
        payload = received.toByteArray();
        LogStore.logMessage("msg/part downloaded");
    }    
 }
