/*
 * Downloads a song in a background thread and hands its parts to a consumer that calls nextPart().
 * run() tries an activation request and ignores its errors, sets started, and opens the song URL.
 * It reads a one-byte status, then fixed-width ASCII headers for total size, duration and part
 * count, then each part with its size prefix, and queues the parts in pendingParts. After each
 * part it estimates bandwidth and picks a basket count; partsReady, finished and failed are the
 * flags nextPart() polls.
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

public final class SongDownloader2 extends Thread {

    /**
     * Sent as the SID query value of the song request.
     */
    private String sessionId = null;
    /**
     * Bytes per second measured on the most recent part; stays 0 until a part is read and is read
     * directly by other objects.
     */
    public int bandwidth = 0;
    private Vector pendingParts = null; // byte[] stored in this
    /**
     * Number of queued parts needed before partsReady is set; recomputed after every part and kept
     * between 2 and 3.
     */
    private int basketCount = 0;
    /**
     * Only ever set to true, so once consumption may begin it never pauses for refilling.
     */
    private boolean partsReady = false;
    /**
     * Set after the activation attempt whether or not it succeeded, before the song connection is
     * opened.
     */
    public boolean started = false;
    /**
     * Set on normal completion and on cancellation.
     */
    private boolean finished = false;
    /**
     * Set on bad headers, a status other than 7, or any exception in run().
     */
    private boolean failed = false;
    /**
     * Set only by cancel() and checked by run() before each part.
     */
    private boolean cancelled = false;

    public SongDownloader2(String sessionId) {
	this.sessionId = sessionId;
	// Parts are appended at the end by run() and removed from the front by nextPart(), so they are
	// consumed in download order.
	this.pendingParts = new Vector();
    }

    public void run() {
	StreamConnection sc = null;
	DataInputStream is = null;
	byte[] package_type = new byte[1];
	byte[] networkBuffer = null;
	long startTime = 0;
	long endTime = 0;
	long fullSongSize = 0;

	try {
	    // Authenticate the user
	    try {
		// Errors are swallowed so the download continues whether activation failed or was skipped.
		authenticate();
	    } catch (Exception e) {
	    }

	    // started
	    started = true;

	    // open the connection
	    String songUrl = buildSongUrl();
	    // When buildSongUrl returns null, this open throws and the outer catch records failed.
	    sc = (StreamConnection) Connector.open(songUrl, Connector.READ_WRITE);

	    // Parse the input
	    LogStore.logMessage("opening is...");
	    is = sc.openDataInputStream();
	    LogStore.logMessage("is opened. ");

	    // the first byte of server response gives the package type
	    // GOOD/BAD
	    is.read(package_type);

	    // check the package type
	    // if package_type[0] == 7 then the server is available
	    // and the song data follows
	    if (package_type[0] == 7) {
		// the rest of the data are
		// 10 bytes: Full Song Size
		// 5 bytes: Song Duration in seconds
		// 3 bytes: Number of song parts
		// next bytes indicate the structure of song parts as follows:
		//
		// for each song part
		// 10 bytes: Size of the part
		// x bytes: Song part

		byte[] fullSizeStream = new byte[10];
		// Each header is ASCII digits, optionally padded with X. Only the text before the first X
		// is parsed, so 4500XXXXXX gives 4500.
		is.readFully(fullSizeStream);
		String siz = new String(fullSizeStream);
		try {
		    if (siz.indexOf("X") != -1) {
			fullSongSize = Long.parseLong(siz.substring(0, siz.indexOf("X")));
		    } else {
			fullSongSize = Long.parseLong(siz);
		    }

		} catch (Throwable t) {
		    // Returning here still runs the finally block, so both streams are closed.
		    LogStore.logMessage("invalid song size: " + siz + ". request failed.");
		    failed = true;
		    return;
		}
		LogStore.logMessage("Full song size: " + fullSongSize);

		// Get song duration
		byte[] duration = new byte[5];
		is.readFully(duration);
		String dur = new String(duration);
		int sd = 0;
		try {
		    if (dur.indexOf("X") != -1) {
			sd = Integer.parseInt(dur.substring(0, dur.indexOf("X")));

		    } else {
			sd = Integer.parseInt(dur);
		    }

		} catch (Throwable t) {
		    LogStore.logMessage("invalid song duration: " + dur + ". request failed.");
		    failed = true;
		    return;
		}
		LogStore.logMessage("Song duration: " + sd);

		// Get number of song parts
		byte[] nsp = new byte[3];
		is.readFully(nsp);
		String nspStr = new String(nsp);
		int noOfSongParts = 0;
		try {
		    if (nspStr.indexOf("X") != -1) {
			noOfSongParts = Integer.parseInt(nspStr.substring(0, nspStr.indexOf("X")));

		    } else {
			noOfSongParts = Integer.parseInt(nspStr);
		    }

		} catch (Throwable t) {
		    LogStore.logMessage("invalid no of song parts: " + nspStr + ". request failed.");

		    failed = true;
		    return;
		}
		LogStore.logMessage("No of parts: " + noOfSongParts);

		// Calculate the bandwidth needed
		int requiredBandwidth = (int) (fullSongSize / sd);

		// Process each song part
		int totalBytesRead = 0;
		// requiredBandwidth is the playback rate in bytes per second: 450000 bytes over 45 seconds
		// gives 10000. A duration of 0 makes that division throw, and the outer catch marks
		// failed. Each pass reads one 10-byte size and then that many bytes.
		for (int i = 0; i < noOfSongParts; i++) {
		    // check for the download is cancelled; a waiting nextPart then returns
		    if (this.cancelled) {
			// Cancellation is only checked between parts, so a part already being read is
			// completed first, and it is reported as finished rather than failed.
			finished = true;
			return;
		    }

		    LogStore.logMessage("Fetching song part: " + (i + 1));

		    byte[] part_size = new byte[10];
		    is.readFully(part_size);
		    String partSizeStr = new String(part_size);
		    int psi = 0;
		    try {
			if (partSizeStr.indexOf("X") != -1) {
			    psi = Integer.parseInt(partSizeStr.substring(0, partSizeStr.indexOf("X")));
			} else {
			    psi = Integer.parseInt(partSizeStr);
			}

		    } catch (Throwable t) {
			LogStore.logMessage("invalid song-part size: " + partSizeStr + " request failed.");
			failed = true;
			return;
		    }
		    // Rejects zero, negative, and any size larger than what the declared total still
		    // allows. With a total of 10000 and 8000 already read, at most 2000 is accepted.
		    if (psi <= 0 || psi > fullSongSize - totalBytesRead) {
			LogStore.logMessage("invalid song-part size. part-size=" + psi + ". request failed.");
			failed = true;
			return;
		    }
		    totalBytesRead += psi;
		    LogStore.logMessage("song-part size: " + psi + " fetching part...");
		    // record the start time
		    startTime = System.currentTimeMillis();
		    // allocate the buffer
		    networkBuffer = new byte[psi];
		    // Blocks until the whole part arrives; if the stream ends early this throws and the
		    // download is marked failed.
		    is.readFully(networkBuffer);
		    // The record end time
		    endTime = System.currentTimeMillis();
		    // queue the downloaded part
		    pendingParts.addElement(networkBuffer);
		    // part downloaded
		    LogStore.logMessage("Part downloaded.");
		    // compute the bandwidth
		    endTime = endTime - startTime;
		    // a part read within the same millisecond counts as one millisecond
		    if (endTime == 0) {
			endTime = 1;
		    }
		    // The division is integer and happens before scaling: 5000 bytes in 2000 ms gives 2
		    // times 1000, which is 2000 bytes/sec. A part smaller than its millisecond count
		    // measures as 0.
		    this.bandwidth = (int) ((psi / endTime) * 1000);
		    // compute the minimum basket count
		    if (requiredBandwidth <= this.bandwidth) {
			// When the network keeps up with playback, only the minimum of two queued parts is
			// required.
			this.basketCount = 2;

		    } else {
			int missingBandwidth = requiredBandwidth - bandwidth;
			// Example: required 10000, measured 6000, duration 45 and part 50000 give
			// 4000*45/50000 = 3 baskets; the result is then clamped to between 2 and 3.
			this.basketCount = (missingBandwidth * sd) / psi;
			if (this.basketCount < 2) {
			    this.basketCount = 2;
			}
			if (this.basketCount > 3) {
			    this.basketCount = 3;
			}
		    }
		    // Compared with the latest basket count, so a slower part can raise the threshold
		    // before readiness is reached.
		    if (pendingParts.size() >= this.basketCount) {
			this.partsReady = true;
		    }
		    LogStore.logMessage("Network bandwidth: " + bandwidth + "Bytes/sec");
		    LogStore.logMessage("Buffer Baskets: " + basketCount);

		} //end for loop

		// the last parts are ready even when fewer than the basket count
		partsReady = true;
		// With partsReady already true, nextPart() keeps draining the queue and returns null only
		// once it is empty.
		finished = true;
	    } else {
		// Any status byte other than 7 ends in failed; 6 differs only in the printed message.
		if (package_type[0] == 6) {
		    System.out.println("song is not available.");
		} else {
		    System.out.println("system is not available.");
		}

		failed = true;

	    }


	} catch (Exception e) {
	    // Any I/O or runtime error while connecting or reading lands here and marks the download
	    // failed.
	    LogStore.logMessage("Error downloading song: " + e.toString());
	    String error = "Error downloading song: " + e.toString();
	    failed = true;

	} finally {
	    // Both closes run however run() ends, including the early returns on bad headers or
	    // cancellation.
	    if (is != null) try { is.close(); } catch (Exception e) { }
	    if (sc != null) try { sc.close(); } catch (Exception e) { }
	}

    } // end run()

    /**
     * Only sets a flag. A blocked read is not interrupted, so the download stops at the next part
     * boundary.
     */
    public void cancel() {
	this.cancelled = true;
    }

    /**
     * Polls once a second until parts are ready and one is queued, then removes and returns the
     * oldest. If finished or failed becomes true while waiting, null is returned at once, even if
     * some parts were queued before readiness was reached.
     */
    public byte[] nextPart() {
	try {
	    while (!this.partsReady || pendingParts.size() == 0) {
		if (finished || failed) {
		    return null;
		}
		try {
		    Thread.sleep(1000);
		} catch (Exception e) {
		}
	    }

	    // Checks the queue again after the wait, so firstElement() is never called on an empty
	    // vector.
	    if (pendingParts.size() < 1) {
		return null;
	    }
	    byte[] part = (byte[]) this.pendingParts.firstElement();
	    this.pendingParts.removeElementAt(0);
	    return part;

	} catch (Throwable t) {
	    return null;
	}
    }

    /**
     * Builds the song request from the stored server and login settings. It returns null when
     * either settings array has the wrong length.
     */
    private String buildSongUrl() {
	// Create SettingsStore
	SettingsStore ss = new SettingsStore();

	// Load server and port details
	String[] serverDetails = ss.loadServerDetails();
	if (serverDetails == null || serverDetails.length != 3) {
	    LogStore.logMessage("Invalid Server and Port details. Please contact support OR Select Settings->Server->Use Default");
	    return null;
	}

	// Load login and password details
	String[] loginDetails = ss.getLoginDetails();
	if (loginDetails == null || loginDetails.length != 2) {
	    LogStore.logMessage("Invalid Login Info. Please set Login details: Select Settings->Login");
	    return null;
	}

	String server = serverDetails[0];
	String port = serverDetails[1];
	String port2 = serverDetails[2];
	String login = loginDetails[0];
	String pwd = loginDetails[1];
	// a leading '+' is sent as %2B
	String loginEnc = login;
	// Only the plus sign is escaped here; the login is not passed through encodeQueryValue, so
	// +123 becomes %2B123.
	if (loginEnc.startsWith("+")) {
	    loginEnc = loginEnc.substring(1);
	    loginEnc = "%2B" + loginEnc;
	}

	String encFlag = ss.getEncryptionPreference();
	String prefix = "http";
	String thePort = port;
	// Only the exact string true switches to https and the second stored port; any other value
	// keeps http and the first port.
	if (encFlag.equals("true")) {
	    prefix = "https";
	    thePort = port2;
	}

	// create the song URL
	StringBuffer authUrlStrBuffer = new StringBuffer();
	authUrlStrBuffer.append(prefix);
	authUrlStrBuffer.append("://");
	authUrlStrBuffer.append(server.trim());
	// The port is left out when it is null, blank or 0, so the scheme's default port applies.
	if (thePort != null && thePort.trim().length() > 0 && !thePort.trim().equals("0")) {
	    authUrlStrBuffer.append(":");
	    authUrlStrBuffer.append(thePort.trim());
	}
	authUrlStrBuffer.append("/");
	authUrlStrBuffer.append("servlet/MxRequestProcessor");
	authUrlStrBuffer.append("?U=");
	authUrlStrBuffer.append(loginEnc);
	authUrlStrBuffer.append("&P=");
	authUrlStrBuffer.append(RentFetcher.encodeQueryValue(pwd));
	// Unlike authenticate(), which sends R=A and no SID, this request carries the session id.
	authUrlStrBuffer.append("&R=SS");
	authUrlStrBuffer.append("&SID=");
	authUrlStrBuffer.append(this.sessionId);

	return authUrlStrBuffer.toString();
    }

    /**
     * Skips the request when the setting flag is already true. Otherwise it sends the stored login
     * and reads one reply byte. 7 enables the flag and returns. 9 shows a login error. Every reply
     * other than 7, including 9, ends in an exception, which run() ignores.
     */
    private void authenticate() throws Exception {
	String authUrlStr = null;

	// Check if device is activated
	SettingsStore ss = new SettingsStore();
	String flag = ss.getSettingFlag();
	// Only the exact string true counts as already activated.
	if (flag.equals("true")) {
	    // Already registered. Don't do anything.
	    return;
	}

	// Load server and port details
	String[] serverDetails = ss.loadServerDetails();
	if (serverDetails == null || serverDetails.length != 3) {
	    throw new Exception("Invalid Server and Port details.");
	}

	// Load login and password details
	String[] loginDetails = ss.getLoginDetails();
	if (loginDetails == null || loginDetails.length != 2) {
	    throw new Exception("Invalid Login Info.");
	}

	// Create the connection and send the auth request
	String server = serverDetails[0];
	String port = serverDetails[1];
	String port2 = serverDetails[2];
	String login = loginDetails[0];
	String pwd = loginDetails[1];
	String encFlag = ss.getEncryptionPreference();
	String prefix = "http";
	String thePort = port;
	if (encFlag.equals("true")) {
	    prefix = "https";
	    thePort = port2;
	}
	// create the AUTH_URL
	StringBuffer authUrlStrBuffer = new StringBuffer();
	authUrlStrBuffer.append(prefix);
	authUrlStrBuffer.append("://");
	authUrlStrBuffer.append(server.trim());
	if (thePort != null && thePort.trim().length() > 0 && !thePort.trim().equals("0")) {
	    authUrlStrBuffer.append(":");
	    authUrlStrBuffer.append(thePort.trim());
	}
	authUrlStrBuffer.append("/");
	authUrlStrBuffer.append("servlet/MxRequestProcessor");
	authUrlStrBuffer.append("?U=");
	// Here the whole login is encoded, unlike in buildSongUrl.
	authUrlStrBuffer.append(RentFetcher.encodeQueryValue(login));
	authUrlStrBuffer.append("&P=");
	authUrlStrBuffer.append(RentFetcher.encodeQueryValue(pwd));
	authUrlStrBuffer.append("&R=A");
	authUrlStr = authUrlStrBuffer.toString();
	// Now open the connection
	HttpConnection hc = (HttpConnection) Connector.open(authUrlStr, Connector.READ_WRITE);
	byte[] res = new byte[1];
	try {
	// set as GET method
	hc.setRequestMethod(HttpConnection.GET);
	InputStream dis = hc.openInputStream();
	// Only the first reply byte is read; if the stream ends first, res[0] stays 0 and leads to the
	// exception below.
	dis.read(res);
	dis.close();
	} finally {
	    // Closes the connection even if setting the method or reading throws.
	    hc.close();
	}

	if (res[0] == 7) {

	    // Set setting flag
	    ss.enableSettingFlag();

	    return;

	} else if (res[0] == 9) {
	    // invalid login/password
	    IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
	    showLoginError(midlet);
	}

	throw new Exception(String.valueOf(res));

    }

    /**
     * Stores the error text as a message record under a timestamped id. If the current screen is
     * the main menu or the inbox, it refreshes that screen's counts. It then shows an error alert
     * that stays until dismissed.
     */
    private void showLoginError(IMMidlet midlet) {
	String errMsg = "Error connecting to server. Your Login or Password is invalid. Please correct your Login and Password in Login Info. You will also receive an email from MultipleX server with your account details.";
	String recordId = "InvalidLoginPwd 0 " + currentTimestamp();
	MessageStore.saveMessage(recordId, errMsg.getBytes());

	// Refresh main menu counts and display login error
	Displayable currentScreen = midlet.getCurrentScreen();
	if (currentScreen != null) {
	    if (currentScreen instanceof MainMenuList) {
		((MainMenuList) currentScreen).refreshCounts();

	    } else if (currentScreen instanceof InboxList) {
		((InboxList) currentScreen).refreshCounts();

	    }
	}

	// Display Error message
	Alert alert = new Alert("Login Error",
		"Invalid Login or Password. Please correct your account details under Settings->Login Info. If you are not a registered user, please visit http://www.signup-service.example to create a MultipleX account first and then use the application.",
		null,
		AlertType.ERROR);
	alert.setTimeout(Alert.FOREVER);
	midlet.showAlert(alert);

    }

    /**
     * Formats local time as HH.MM.SS:MM.DD.YYYY with two-digit fields, so 9:05:07 on day 3 of
     * month 2 starts 09.05.07:02.03. followed by the year.
     */
    private static String currentTimestamp() {
	StringBuffer s = new StringBuffer();
	Calendar c = Calendar.getInstance();

	String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
	if (hour.length() < 2) {
	    hour = "0" + hour;
	}
	s.append(hour).append(".");

	String mins = String.valueOf(c.get(Calendar.MINUTE));
	if (mins.length() < 2) {
	    mins = "0" + mins;
	}
	s.append(mins).append(".");

	String secs = String.valueOf(c.get(Calendar.SECOND));
	if (secs.length() < 2) {
	    secs = "0" + secs;
	}
	s.append(secs).append(":");

	// Calendar months start at 0, so one is added.
	String month = String.valueOf((c.get(Calendar.MONTH) + 1));
	if (month.length() < 2) {
	    month = "0" + month;
	}
	s.append(month).append(".");

	String date = String.valueOf(c.get(Calendar.DATE));
	if (date.length() < 2) {
	    date = "0" + date;
	}
	s.append(date).append(".");

	String year = String.valueOf(c.get(Calendar.YEAR));

	// A year shorter than four digits is prefixed with 20.
	if (year.length() < 4) {
	    year = "20" + year;
	}
	s.append(year);

	return s.toString();
    }
}
