/*
 * Asks the server whether a user matching the search form's term exists, off the UI thread. run
 * builds a URL from stored server and login settings, opens a read-only connection, reads one
 * reply byte and reports the result back to the form; any failure, including bad settings, is
 * logged and reported through showError.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class UserSearchThread extends Thread {
    private SearchForm callback;

    public UserSearchThread(SearchForm callback) {
        this.callback = callback;
    }

    public final void run() {
        StreamConnection con= null;
        InputStream is = null;
        
        try {                          
            // prepare the request string
            String url = buildServerUrl();
            
          
               con = (StreamConnection) Connector.open(url,Connector.READ);
    	      
    	       is = con.openInputStream();
             
               byte[] buffer=new byte[1];
               // Only the first byte is read; if the stream is empty, read returns -1 and the
               // buffer keeps 0.
               is.read(buffer);
               byte flag= buffer[0];
               
               // Only the value 7 counts as found; every other byte, including that 0, reports not
               // found.
               if (flag==7) {
            	   callback.showResult(true);   
               } else {
            	   callback.showResult(false);
               }
            
        } catch (Exception ex) {
            // log the error
            LogStore.logMessage("Error searching for user: "+ex.toString());
            // show the error screen
            callback.showError();
        } finally {
            // Each close is guarded separately so a failing stream close still lets the connection
            // close.
            if (is != null) try { is.close(); } catch (Exception e) {}
            if (con != null) try { con.close(); } catch (Exception e) {}
        }
    }
              
    /**
     * This method builds the string for the server connection.
     * 
     * @return String
     * @throws Exception
     */
    private String buildServerUrl() throws Exception {
        // retrieve the server details
        SettingsStore settings = new SettingsStore();
        String[] serverDetails = settings.loadServerDetails();
        
        // Expects exactly server, port and SSL port; any other shape aborts the search with this
        // message.
        if (serverDetails == null || serverDetails.length != 3) {
            throw new Exception("Invalid Server and Port details. Please contact support OR Select Settings->Server->Use Default");
        }
        
        String[] loginDetails = settings.getLoginDetails();

        if (loginDetails == null || loginDetails.length != 2) {
            throw new Exception("Invalid Login Info. Please set Login details: Select Settings->Login");
        }
    
        String server = serverDetails[0];
        String port = serverDetails[1];
        String sslport = serverDetails[2];
        String userName = loginDetails[0];
        String password = loginDetails[1];
        
        // A leading '+' is sent as %2B because a raw '+' in a query string decodes to a space:
        // "+4412" becomes "%2B4412".
        if (userName.startsWith("+")){
        	String userNum= userName.substring(1);
        	userName= "%2B"+userNum;
        }
        
        String searchKey = this.callback.searchTerm;
        if (searchKey.startsWith("+")){
        	String searchKeyNum= searchKey.substring(1);
        	searchKey= "%2B"+searchKeyNum;
        }
    
        String ssl= settings.getEncryptionPreference();
        
        String prefix= "http";
        // Only the exact string "true" switches to https and the SSL port.
        if (ssl.equals("true"))
        	prefix= "https";
        
        if (ssl.equals("true"))
        	port= sslport;
        
        StringBuffer url = new StringBuffer();
        url.append(prefix);
        url.append("://");
        url.append(server.trim());
        // The port is left out when null, blank or "0", so the scheme's default applies; with port
        // "8080" the URL carries host:8080.
        if (port!=null && port.trim().length()>0 && !port.trim().equals("0")) {
        	url.append(":");
            url.append(port.trim());
        }
        url.append("/");
        url.append("servlet/MxRequestProcessor");
        url.append("?U=");
        url.append(userName);
        url.append("&P=");
        url.append(RentFetcher.encodeQueryValue(password));
        url.append("&R=SU");
        url.append("&SU=");
        url.append(searchKey);
    
        return url.toString();
    }

}
