/*
 * Downloads a song on a background thread and reports progress and outcome through public fields
 * that the caller polls: finished, failed, errorMessage, bytesDownloaded, songSize and songParts.
 * run first makes a best-effort login check, then sends a DS request carrying the session ID. It
 * parses a fixed-format reply: one status byte, a two-character part count, a ten-character total
 * size, and then for each part a ten-character size followed by that many bytes. Numeric fields
 * are ASCII digits, optionally right-padded with 'X'. When the check finds an invalid login, it
 * also saves a timestamped notice into the message store and alerts the user.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * Downloads a song in parts from the server
 */
public final class SongDownloader3 extends Thread {
    /**
     * Set to true only after every part has been read into songParts.
     */
    public boolean finished = false;

    /**
     * Set together with errorMessage on failure. errorMessage may be null when it comes from a
     * throwable that has no message.
     */
    public boolean failed = false;

    public String errorMessage;

    /**
     * Holds one byte array per part, in the order the server sends them; stays null until the part
     * count has been parsed.
     */
    public Vector songParts;

    /**
     * Total size reported in the reply header; each part is read by its own size field.
     */
    public long songSize;

    private String sessionId;

    /**
     * Grows in steps of at most 20000 bytes while a part is read, so a poller can show progress
     * against songSize.
     */
    public long bytesDownloaded;

    /**
     * The id is sent as the SID query value of the download request.
     */
    public SongDownloader3(final String id) {
        this.sessionId = id;
    }

    public final void run() {
        StreamConnection conn = null;
        DataInputStream is = null;
        try {
            try {
                // Any exception from the login check is swallowed and the download goes ahead. A
                // failed flag or message that verifyLogin set before throwing stays in place.
                verifyLogin();
            } catch (Exception exe) {
                ;
            }

            SettingsStore settings = new SettingsStore();
            String[] serverDetails = settings.loadServerDetails();
            // The server details must be exactly server, plain port and SSL port; anything else
            // ends the thread with failed set.
            if ((serverDetails == null) || (serverDetails.length != 3)) {
                failed = true;
                errorMessage = "Invalid Server and Port details. Please contact support OR Select Settings->Server->Use Default";
                return;
            }
            String[] loginDetails = settings.getLoginDetails();
            if ((loginDetails == null) || (loginDetails.length != 2)) {
                failed = true;
                errorMessage = "Invalid Login Info. Please set Login details: Select Settings->Login";
                return;
            }

            try {
                // Requests a garbage collection and pauses for half a second before the connection
                // and the large part buffers are allocated; an interrupt here is ignored.
                System.gc();
                Thread.sleep(500);
            }
            catch (Exception ignore) {
            }

            String server = serverDetails[0];
            String plainPort = serverDetails[1];
            String sslPort = serverDetails[2];

            String login = loginDetails[0];
            String password = loginDetails[1];

            // encode a leading + of the login as %2B
            if (login.startsWith("+")) {
                String tmp = login.substring(1);
                login = "%2B" + tmp;
            }
            String pref = settings.getEncryptionPreference();
            // Chooses the scheme and port the same way as the login check: HTTPS with the SSL port
            // when the encryption preference is "true".
            String urlPrefix = (pref.equals("true") ? "https" : "http");
            String port = (pref.equals("true") ? sslPort : plainPort);

            StringBuffer url = new StringBuffer();
            url.append(urlPrefix);
            url.append("://");
            url.append(server.trim());
            if ((port != null) && ((port.trim()).length() > 0) && !port.trim().equals("0")) {
                url.append(":");
                url.append(port.trim());
            }
            url.append("/");
            url.append("servlet/MxRequestProcessor");
            url.append("?U=");
            // Only a leading plus is escaped in the login here. The login check, by contrast,
            // passes the whole login through RentFetcher.encodeQueryValue.
            url.append(login);
            url.append("&P=");
            url.append(RentFetcher.encodeQueryValue(password));
            url.append("&R=");
            url.append("DS");
            url.append("&SID=");
            url.append(sessionId);

            String urlStr = url.toString();

            conn = (StreamConnection) Connector.open(urlStr,
                    Connector.READ_WRITE);
            LogStore.logMessage("opening is to fetch song...");
            is = conn.openDataInputStream();
            LogStore.logMessage("is opened. fetching song...");

            byte[] status = new byte[1];
            is.read(status);
            // Status 7 means the song follows and 6 means it is no longer available; any other
            // value is reported as the system being unavailable.
            if (status[0] != 7) {
                if (status[0] == 6) {
                    errorMessage = "Song is not available any more. Sorry for the inconvineance.";
                    failed = true;
                } else {
                    errorMessage = "System not available. Please try later.";
                    failed = true;
                }
                return;
            }

            byte[] tmpBuf1 = new byte[2];
            // Example: "3X" gives 3 parts and "12" gives 12. A value that starts with X, such as
            // "XX", leaves an empty string, fails parsing and ends the download.
            is.readFully(tmpBuf1);
            String noOfParts_str = new String(tmpBuf1);
            int noOfParts;
            try {
                if (noOfParts_str.indexOf("X") != -1) { // value may be padded with 'X'
                    noOfParts = Integer.parseInt(noOfParts_str.substring(0,
                            noOfParts_str.indexOf("X")));
                } else {
                    noOfParts = Integer.parseInt(noOfParts_str);
                }
            } catch (Throwable t) {
                LogStore.logMessage("invalid no of song parts: "
                                + noOfParts_str + ". Request failed.");
                failed = true;
                errorMessage = "Invalid no of song parts. No of song parts: "
                        + " " + noOfParts_str;
                return;
            }

            songParts = new Vector(noOfParts);

            byte[] buf = new byte[10];
            // Ten characters, e.g. "54321XXXXX" parses to 54321.
            is.readFully(buf);
            String csSize = new String(buf);

            songSize = -1;
            try {
                if (csSize.indexOf("X") != -1) { // value may be padded with 'X'
                    songSize = Long.parseLong(csSize.substring(0, csSize.indexOf("X")));
                } else {
                    songSize = Long.parseLong(csSize);
                }
            } catch (Throwable t) {
                LogStore.logMessage("invalid song size: " + csSize
                        + "request failed.");
                failed = true;
                errorMessage = "Invalid song. Song size is 0.";
                return;
            }

            if (songSize == 0) {
                LogStore.logMessage("invalid song size. size=0. request failed.");
                failed = true;
                errorMessage = "Invalid Song. Song size is 0.";
                return;
            }

            LogStore.logMessage("song size: " + songSize + " fetching...");

            for (int n = 0; n < noOfParts; n++) {
                byte[] buf2 = new byte[10];
                is.readFully(buf2);
                String cnSize = new String(buf2);

                long partSize = -1;
                try {
                    if (cnSize.indexOf("X") != -1) { // value may be padded with 'X'
                        partSize = Long.parseLong(cnSize.substring(0, cnSize.indexOf("X")));
                    } else {
                        partSize = Long.parseLong(cnSize);
                    }
                } catch (Throwable t) {
                    LogStore.logMessage("invalid song size: " + cnSize
                            + "request failed.");
                    failed = true;
                    errorMessage = "Invalid song. Song size is 0.";
                    return;
                }

                if (partSize == 0) {
                    LogStore.logMessage("invalid song-part size. size=0. request failed.");
                    failed = true;
                    errorMessage = "Invalid Song-Part. Song-Part size is 0.";
                    return;
                }

                LogStore.logMessage("song-part size: " + partSize
                        + " fetching...");

                // read the part in chunks of 20000 bytes
                byte[] buffer = new byte[(int) partSize];
                // Example: a 45000-byte part gives two full reads at offsets 0 and 20000, then one
                // read of the remaining 5000 bytes at offset 40000. readFully blocks until each
                // chunk is complete, or throws EOFException if the stream ends early; the outer
                // catch turns that into a failure.
                int justTimes = (int) partSize / 20000;
                for (int i = 0; i < justTimes; i++) {
                    is.readFully(buffer, i * 20000, 20000);
                    bytesDownloaded += 20000;
                }
                int remaining = (int) (partSize - (20000 * justTimes));
                if (remaining > 0) {
                    is.readFully(buffer, (20000 * justTimes), remaining);
                    bytesDownloaded += remaining;
                }
                // A part is added only after it has been fully read, so songParts holds only
                // complete parts.
                this.songParts.addElement(buffer);
            }
            finished = true;
            LogStore.logMessage("song downloaded.");
        } catch (Throwable t) {
            LogStore.logMessage("Error downloading song: " + t.toString());
            failed = true;
            errorMessage = t.getMessage();
        } finally {
            // Both are closed on every exit, including the early returns above.
            if (is != null) try { is.close(); } catch (Exception e) { }
            if (conn != null) try { conn.close(); } catch (Exception e) { }
        }
    }

    /**
     * Checks the stored login with an A request, unless the setting flag already reads "true" from
     * an earlier successful check. Status 7 sets that flag, so later downloads skip the request.
     * Status 9 also reports an invalid login. Every status other than 7 ends in an exception.
     */
    private void verifyLogin() throws Exception {
        SettingsStore settings = new SettingsStore();
        String settingFlag = settings.getSettingFlag();
        if (settingFlag.equals("true")) {
            return;
        }

        String[] serverDetails = settings.loadServerDetails();
        if ((serverDetails == null) || (serverDetails.length != 3)) {
            failed = true;
            errorMessage = "Invalid Server and Port details. Please contact support OR Select Settings->Server->Use Default";
            throw new Exception("Invalid Server and Port details.");
        }
        String[] loginDetails = settings.getLoginDetails();
        if ((loginDetails == null) || (loginDetails.length != 2)) {
            failed = true;
            errorMessage = "Invalid Login Info. Please set Login details: Select Settings->Login";
            throw new Exception("Invalid Login Info.");
        }

        String server = serverDetails[0];
        String plainPort = serverDetails[1];
        String sslPort = serverDetails[2];

        String login = loginDetails[0];
        String password = loginDetails[1];

        String pref = settings.getEncryptionPreference();
        String urlPrefix = (pref.equals("true") ? "https" : "http");
        String port = (pref.equals("true") ? sslPort : plainPort);

        StringBuffer url = new StringBuffer();
        url.append(urlPrefix);
        url.append("://");
        url.append(server.trim());
        if ((port != null) && ((port.trim()).length() > 0) && !port.trim().equals("0")) {
            url.append(":");
            url.append(port.trim());
        }
        url.append("/");
        url.append("servlet/MxRequestProcessor");
        url.append("?U=");
        url.append(RentFetcher.encodeQueryValue(login));
        url.append("&P=");
        url.append(RentFetcher.encodeQueryValue(password));
        url.append("&R=");
        url.append("A");

        String urlStr = url.toString();

        HttpConnection conn = (HttpConnection) Connector.open(urlStr,
                Connector.READ_WRITE);
        byte[] status = new byte[1];
        try {
        conn.setRequestMethod(HttpConnection.GET);

        InputStream is = conn.openInputStream();

        // Only the first byte of the reply is read, and the connection is closed in the finally
        // block before the status is examined.
        is.read(status);
        is.close();
        } finally {
            conn.close();
        }
        if (status[0] == 7) {
            settings.enableSettingFlag();
            return;
        } else {
            if (status[0] == 9) {
                reportInvalidLogin((IMMidlet) ObjectRegistry.get("IMMIDLET"));
            }
        }
        throw new Exception(String.valueOf(status));
    }

    /**
     * Stores a notice as a saved message keyed "InvalidLoginPwd 0 " plus a timestamp. It then
     * refreshes the counts on the current screen, when that screen is the main menu or the inbox,
     * so the new saved message shows up, and finally shows a modal alert.
     */
    private void reportInvalidLogin(final IMMidlet midlet) {
        String msgKey = "InvalidLoginPwd" + " " + 0 + " " + formatTimestamp();
        MessageStore.saveMessage(msgKey, new String("Error connecting to server. Your Login "
                + "or Password is invalid. Please correct your Login and Password in Login Info. "
                + "You will also receive an email from Relaybox server with your account details.").getBytes());
        Displayable currentScreen = midlet.getCurrentScreen();
        if (currentScreen != null) {
            if (currentScreen instanceof MainMenuList) {
                ((MainMenuList) currentScreen).refreshCounts();
            } else if (currentScreen instanceof InboxList) {
                ((InboxList) currentScreen).refreshCounts();
            }
        }

        Alert alrt = new Alert("Login Error", "Invalid Login or Password. " +
                "Please correct your account details under Settings->Login Info. " +
                "If you are not a registered user, please visit http://www.brightline.example to create a " +
                "Relaybox account first and then use the application." , null, AlertType.ERROR);
        alrt.setTimeout(Alert.FOREVER);
        midlet.showAlert(alrt);
    }

    /**
     * Formats the current local time as HH.mm.ss:MM.dd.yyyy with two-digit zero padding. For
     * 9:05:07 on the 4th day of the third month it yields "09.05.07:03.04." followed by the year.
     */
    private static String formatTimestamp() {
        StringBuffer sb = new StringBuffer();
        Calendar cal = Calendar.getInstance();

        String hr = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        if (hr.length() < 2) {
            hr = "0" + hr;
        }
        sb.append(hr);
        sb.append(".");
        String min = String.valueOf(cal.get(Calendar.MINUTE));
        if (min.length() < 2) {
            min = "0" + min;
        }
        sb.append(min);
        sb.append(".");
        String sec = String.valueOf(cal.get(Calendar.SECOND));
        if (sec.length() < 2) {
            sec = "0" + sec;
        }
        sb.append(sec);
        sb.append(":");
        // Calendar.MONTH is zero-based, so one is added.
        String month = String.valueOf((cal.get(Calendar.MONTH) + 1));
        if (month.length() < 2) {
            month = "0" + month;
        }
        sb.append(month);
        sb.append(".");
        String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        if (day.length() < 2) {
            day = "0" + day;
        }
        sb.append(day);
        sb.append(".");
        String year = String.valueOf(cal.get(Calendar.YEAR));
        // A year shorter than four digits is prefixed with "20".
        if (year.length() < 4) {
            year = "20" + year;
        }
        sb.append(year);

        return sb.toString();
    }
}
