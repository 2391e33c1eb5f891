/*
 * Polls the server until the account is set up. Each pass opens a read-only connection to a URL
 * built from the stored server, port and login settings and reads up to 20 bytes as a user name. A
 * non-empty name is saved with the stored password, then the Networker is started if idle,
 * AccountActivatedForm is shown and the receiving service is started. The loop exits only after
 * such a success; an exception in a pass is logged and the next pass begins. If the URL cannot be
 * built, the thread ends before polling.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class ServerInitThread extends Thread {
    public final void run() {
        try {
            //get the server details
            String url = buildServerUrl();

            while(true) {
                StreamConnection connection = null;
                InputStream      inputStream = null;

                boolean userInited = false;

                try
                {
                    connection  = (StreamConnection)Connector.open(url, Connector.READ);
                    inputStream = connection.openInputStream();

                    // A single read fills at most 20 bytes; unfilled positions stay zero, and trim
                    // removes them along with spaces because both are at or below the space
                    // character.
                    byte[] userNameBytes = new byte[20];
                    inputStream.read(userNameBytes);
                    String rawUserName = new String(userNameBytes);

                    if(rawUserName != null &&  rawUserName.trim().length() > 0) {
                        String userName =  rawUserName.trim();
                        // Everything from the first X onward is dropped: a reply of abcXXXX
                        // becomes abc, and a reply starting with X leaves an empty name.
                        if(userName.indexOf("X") != -1) {
                            userName =  userName.substring(0, userName.indexOf("X"));
                        }

                        if(userName == null || userName.trim().length() <= 0) {
                            // An empty name after that cut makes the thread wait 60000 ms, one
                            // minute, before the next pass.
                            Thread.sleep(60000);
                        }
                        else {
                            //update the user name
                            userName = userName.trim();
                            SettingsStore settings = new SettingsStore();
                            // Only the user name changes; the password already stored at index 1
                            // is written back as it was.
                            String password = settings.getLoginDetails()[1];
                            settings.saveLoginDetails(userName, password);

                            //start the network worker
                            if(!Networker.isActive()) {
                                Networker.startWorker();
                            }

                            //show activated screen
                            IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
                            midlet.setScreen(new AccountActivatedForm());

                            //start the wt service
                            startWtService();
                            userInited = true;
                        }
                    }
                }
                catch(Exception e) {
                	LogStore.logMessage("Error getting Ac init: " + e.toString());
                }
                finally {
                    // Close errors are swallowed so they cannot skip the exit check below, and the
                    // break sits in finally so the loop ends only after the stream and connection
                    // are closed.
                    try {
                        if(inputStream != null)
                            inputStream.close();
                        if(connection != null)
                            connection.close();
                    }
                    catch(Exception e) {
                        // ignore close errors
                    }
                    // keep polling until the account has been initialised
                    if(userInited) {
                        break;
                    }
                }
            }//end while
        }
        catch(Exception e) {
        	LogStore.logMessage("Error starting Ac init thread: " + e.toString());
        }
    }

    private static void startWtService() {
        SettingsStore settings = new SettingsStore();
        //start the network worker
        if (!Networker.isActive())
            Networker.startWorker();

        // The SMS receiver starts only when the stored service setting is on and it is not already
        // running; a start failure is logged and not rethrown, so activation still counts as done.
        if (settings.isServiceOn() && !SmsReceiverThread.isRunning()){
            try {
                SmsReceiverThread.startReceiving();
            }
            catch(Exception e) {
                LogStore.logMessage("Error starting WT Service: " + e.toString());
            }
        }

    }

    private static String buildServerUrl() throws Exception {
        SettingsStore settings = new SettingsStore();
        String[] serverDetails = settings.loadServerDetails();
        
        // Server details must hold exactly three entries, server, plain port and SSL port;
        // otherwise the thread stops with a message asking the user to reset the server settings.
        if(serverDetails == null || serverDetails.length != 3) {
            throw(new Exception("Invalid Server and Port details. Please contact support OR Select Settings->Server->Use Default"));
        }

        String[] loginCredentials = settings.getLoginDetails();

        String server  = serverDetails[0];
        String port    = serverDetails[1];
        String sslPort = serverDetails[2];

        String userName = loginCredentials[0];
        String password = loginCredentials[1];

        String encryptionPreference = settings.getEncryptionPreference();
        // An encryption preference of exactly "true" selects https with the SSL port; any other
        // value selects http with the plain port.
        String scheme = encryptionPreference.equals("true") ? "https" : "http";
        String urlPort  = encryptionPreference.equals("true") ? sslPort : port;

        StringBuffer url = new StringBuffer();

        url.append(scheme);
        url.append("://");
        url.append(server.trim());

        // The port is left out when it is empty or "0", so the scheme's default port applies and
        // the host is followed directly by the servlet path.
        if(urlPort != null && urlPort.trim().length() > 0 && !urlPort.trim().equals("0")) {
            url.append(":");
            url.append(urlPort.trim());
        }

        url.append("/");
        url.append("servlet/MxRequestProcessor");
        url.append("?U=");
        url.append(userName);
        url.append("&P=");
        // Only the password passes through RentFetcher.encodeQueryValue; the user name is appended
        // as stored.
        url.append(RentFetcher.encodeQueryValue(password));
        url.append("&R=");
        url.append("IA");
        return url.toString();
    }
}
