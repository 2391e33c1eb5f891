/*
 * Streams a song from the server in chunks on one thread while a consumer takes them out through
 * nextChunk. run first tries a login check, then opens the SR request URL, checks the first
 * response byte, and loops reading a 10-character length header followed by that many bytes,
 * queuing each chunk in chunkQueue, a Vector both threads share. The reader pauses while more than
 * three chunks wait; nextChunk blocks while the queue is empty and failed is false. downloadRate
 * holds the bytes per second of the last chunk that took at least a second.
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
 * Reads songs from network and queues the chunks for reading
 *
 */
public final class SongDownloader extends Thread {
	
	private String requestId;
	private Vector chunkQueue;
	
	/**
	 * Set true only once, right after the login check and before the stream is opened.
	 */
	public boolean finished = false;
	/**
	 * Read by nextChunk from the other thread to stop waiting on an empty queue.
	 */
	private boolean failed = false;
	
	public int downloadRate;
	
	public SongDownloader(String requestId) {
		this.requestId = requestId;
		chunkQueue = new Vector();
		
	}
	
	public final void run() {
		
		DataInputStream is = null;
		StreamConnection con = null;
		
		try {
			//verify login before putting up progress screen..
			try {
				// Any exception from the login check, including the invalid-login case, is dropped
				// here and the stream request still goes ahead.
				verifyLogin();
			} catch (Exception e) {
			}
			finished = true;
			
			
			String url = null;
			long streamSize = 0;
			
			//create url string...
			url = buildStreamUrl();
			
			con = (StreamConnection)Connector.open(url, Connector.READ_WRITE);
			
			//open input stream
			LogStore.logMessage("opening is...");
			is = con.openDataInputStream();
			LogStore.logMessage("is opened. ");
			
			//verify response... read first byte
			byte[] checkByte = new byte[1];
			is.read(checkByte);
			// Only a first byte of 7 lets streaming start; anything else sets failed and returns
			// before any chunk is queued.
			if (checkByte[0] != 7) {
				failed = true;
				return;
			}
			
			while (true) {
				//if there are more than 3 unread chunks, wait
				if (chunkQueue.size() > 3) {
					try {
						Thread.sleep(500);
					}catch (Exception e){}
						
					continue;
				}
				
				//read 10 bytes to get size of radio stream
				byte[] streamBytes = new byte[10];
				is.readFully(streamBytes);
				
				String streamSizeStr = new String(streamBytes);
				
				try {
					// The header is digits padded with X, e.g. "4096XXXXXX" parses as 4096; a
					// header with no X must be all digits, and any parse error fails the download.
					if (streamSizeStr.indexOf("X") != -1) {
						streamSize = Long.parseLong(streamSizeStr.substring(0, streamSizeStr.indexOf("X")));						
					} else {
						streamSize = Long.parseLong(streamSizeStr);
					}
				} catch (Throwable e) {
					LogStore.logMessage("invalid radio stream size: "+streamSizeStr + "request failed.");
					failed = true;
					return;
				}

				// The loop has no other exit: it stops only on a zero or bad header, or when a
				// read throws, e.g. at end of stream.
				if (streamSize != 0) {
					//read <streamSize> bytes
					byte[] streamData = new byte[(int)streamSize];
					
					long startTime = System.currentTimeMillis();
					
					is.readFully(streamData);
					
					long endTime = System.currentTimeMillis();
					
					// Whole seconds, truncated: 20000 bytes read in 4999 ms gives 4 seconds and a
					// rate of 5000 bytes per second.
					int seconds = (int)((endTime-startTime)/1000);
					//a chunk read in under a second keeps the previous rate
					if (seconds > 0) {
						downloadRate = (int)(streamSize/seconds);
					}
					
					//store the chunk in vector
					chunkQueue.addElement(streamData);
				} else {
					LogStore.logMessage("invalid radio stream size. request failed.");
					failed = true;
					return;
				}
			}
			
		} catch (Exception e) {
			LogStore.logMessage("Error downloading song: "+e.toString());
			failed = true;
		} finally {
			// Runs on every exit, including the early returns after a bad check byte or header.
			if (is != null) try { is.close(); } catch (Exception e) {}
			if (con != null) try { con.close(); } catch (Exception e) {}
		}
	}
	
	public final byte[] nextChunk() {
		
		byte[] chunk = null;
		try {
			
			// With two or more chunks queued the head is returned at once; with one or none the
			// method waits first, polling every five seconds while the queue is empty and failed
			// is false.
			if (chunkQueue.size() > 1) {
				//remove and return the first chunk
				chunk = (byte[])chunkQueue.firstElement();
				chunkQueue.removeElementAt(0);
				return chunk;
			} else {
				//wait if there are no more chunks to be read
				while (true) {
					if (chunkQueue.size() == 0 && !failed) {
						try {
							Thread.sleep(5000);
						} catch (Exception e) {}
						continue;
					} else {
						break;
					}
				}
				
				// If the wait ended because of failed with nothing queued, firstElement throws and
				// the catch below returns null, which is how the caller learns no more data will
				// come.
				chunk = (byte[])chunkQueue.firstElement();
				chunkQueue.removeElementAt(0);
				
				return chunk;
			}
			
		} catch (Throwable t) {
			return null;
		}
	}
	
		
	
	/**
	 * Builds the SR request URL from the three server values and two login values in settings;
	 * either set being missing or of the wrong size logs a hint and returns null. HTTPS with the
	 * SSL port is used when the encryption preference is the string "true".
	 */
	private String buildStreamUrl() {
		SettingsStore settingStore = new SettingsStore();
		
		String[] serverDetials = settingStore.loadServerDetails();
		if (serverDetials == null || serverDetials.length != 3) {
			LogStore.logMessage("Invalid Server and Port details. Please contact support OR Select Settings->Server->Use Default");
			
			return null;
		}
		
		String[] loginDetials = settingStore.getLoginDetails(); 
		if (loginDetials == null || loginDetials.length != 2) {
			LogStore.logMessage("Invalid Login Info. Please set Login details: Select Settings->Login");
			
			return null;
		}
		
		String host = serverDetials[0];
		String port = serverDetials[1];
		String sslPort = serverDetials[2];
		
		String username = loginDetials[0];
		String password = loginDetials[1];
		
		String username2 = username;
		// A leading plus is written as %2B by hand, e.g. +4412345 becomes %2B4412345; the rest of
		// the name is appended without encoding, unlike the password.
		if (username.startsWith("+")) {
			username2 = username.substring(1);
			username2 = "%2B"+username2;
		}
		
		String useEncrypt = settingStore.getEncryptionPreference();
		String protocol = "http";
		
		if (useEncrypt.equals("true")) {
			protocol = "https";
			port = sslPort;			
		}
			
		//http://server/servlet/MxRequestProcessor?U=&P=&R=SR&RID=
		StringBuffer urlBuffer = new StringBuffer();
		
		urlBuffer.append(protocol);
		urlBuffer.append("://");
		urlBuffer.append(host.trim());
		// The port is left out when empty or "0", so the scheme's default port applies.
		if (port != null && port.trim().length() > 0 && !port.trim().equals("0")) {
			urlBuffer.append(":");
			urlBuffer.append(port.trim());
		}
		urlBuffer.append("/");
		urlBuffer.append("servlet/MxRequestProcessor");
		urlBuffer.append("?U=");
		urlBuffer.append(username2);
		urlBuffer.append("&P=");
		urlBuffer.append(RentFetcher.encodeQueryValue(password));
		urlBuffer.append("&R=");
		urlBuffer.append("SR");
		urlBuffer.append("&RID=");
		urlBuffer.append(requestId);
		
		return urlBuffer.toString();
	}
	

	
	/**
	 * Checks the account with an R=A request, skipped once the setting flag is "true". A first
	 * reply byte of 7 sets that flag so later runs skip the check; 9 also saves an error message
	 * and shows the login alert; every byte other than 7 throws.
	 */
	private void verifyLogin() throws Exception {
		SettingsStore settingStore = new SettingsStore();
		
		String serverSettingFlag = settingStore.getSettingFlag();
		//skip if login is already verified
		if (serverSettingFlag.equals("true")) {
			return;
		}
		
		String[] serverDetials = settingStore.loadServerDetails();
		if (serverDetials == null || serverDetials.length != 3) {
			throw new Exception("Invalid Server and Port details.");
		}
		
		String[] loginDetials = settingStore.getLoginDetails(); 
		if (loginDetials == null || loginDetials.length != 2) {
			throw new Exception("Invalid Login Info.");
		}
		
		String host = serverDetials[0];
		String port = serverDetials[1];
		String sslPort = serverDetials[2];
		
		String username = loginDetials[0];
		String password = loginDetials[1];
		
		String useEncrypt = settingStore.getEncryptionPreference();
		String protocol = "http";
		
		if (useEncrypt.equals("true")) {
			protocol = "https";
			port = sslPort;			
		}
		
		//http://server/servlet/MxRequestProcessor?U=&P=&R=A		
		StringBuffer accountReqParams = new StringBuffer();		
		accountReqParams.append(protocol);
		accountReqParams.append("://");
		accountReqParams.append(host.trim());
		if (port != null && port.trim().length() > 0 && !port.trim().equals("0")) {
			accountReqParams.append(":");
			accountReqParams.append(port.trim());
		}
		accountReqParams.append("/");
		accountReqParams.append("servlet/MxRequestProcessor");
		accountReqParams.append("?U=");
		accountReqParams.append(RentFetcher.encodeQueryValue(username));
		accountReqParams.append("&P=");
		accountReqParams.append(RentFetcher.encodeQueryValue(password));
		accountReqParams.append("&R=");
		accountReqParams.append("A");
					
		String accountReqUrl = accountReqParams.toString();
		HttpConnection conn = (HttpConnection)Connector.open(accountReqUrl, Connector.READ_WRITE);
			
		//set http details
		conn.setRequestMethod(HttpConnection.GET);
			
		//open input stream
		InputStream is = conn.openInputStream();
			
		//verify response... read first byte
		byte[] checkByte = new byte[1];
	
		is.read(checkByte);
		is.close();
		conn.close();
		
		if (checkByte[0] == 7) {
			settingStore.enableSettingFlag();
		} else {
			if (checkByte[0] == 9){
				//display alert on screen				
				IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
				showLoginError(midlet);
			}
			
			throw new Exception(String.valueOf(checkByte));
		}		
	}
	
	private void showLoginError(IMMidlet midlet) {
		//save this to local message store
		String htmlMessage = "Error connecting to server. Your Login or Password is invalid. Please correct your Login and Password in Login Info. You will also receive an email from MultipleX server with your account details.";
		// The key is a sender name, type 0 and a timestamp separated by spaces, the three-part
		// shape SavedMessagesList splits to show as a TEXT entry.
		MessageStore.saveMessage("InvalidLoginPwd" + " " +"0" + " " + currentTimestamp(), new String(htmlMessage).getBytes());
		
		//refresh list... update counts for Inbox, Gcs and SpecialMsgs
		Displayable form = midlet.getCurrentScreen();
		// Only a main menu or inbox on screen is refreshed, so its counts include the saved
		// message.
		if (form != null) {
			if (form instanceof MainMenuList) {
				((MainMenuList)form).refreshCounts();
			} else if (form instanceof InboxList) {
				((InboxList)form).refreshCounts();
			}
		}
		
		//display an alert to user...
		Alert alert = new Alert("Login Error", "Invalid Login or Password. Please correct your account details under Settings->Login Info. If you are not a registered user, please visit http://www.msgservice.example to create a MultipleX account first and then use the application.", null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		midlet.showAlert(alert);
	}


	/**
	 * Builds hh.mm.ss:MM.dd.yyyy from the device calendar with each part zero-padded, e.g. hour 9,
	 * minute 5, second 7 start it as "09.05.07:".
	 */
	private static String currentTimestamp() {
		//timestamp string is in format <h.m.s:m.d.y>
		StringBuffer timeStamp = new StringBuffer();
		
		Calendar now = Calendar.getInstance();
		
		//hour
		String temp = String.valueOf(now.get(Calendar.HOUR_OF_DAY));
		if (temp.length() < 2) {
			temp = "0" + temp;
		}
		timeStamp.append(temp);
		timeStamp.append(".");
		
		//minute
		temp = String.valueOf(now.get(Calendar.MINUTE));
		if (temp.length() < 2) {
			temp = "0" + temp;
		}
		timeStamp.append(temp);
		timeStamp.append(".");
		
		//second
		temp = String.valueOf(now.get(Calendar.SECOND));
		if (temp.length() < 2) {
			temp = "0" + temp;
		}
		timeStamp.append(temp);
		timeStamp.append(":");
		
		//month
		temp = String.valueOf(now.get(Calendar.MONTH)+1);
		if (temp.length() < 2) {
			temp = "0" + temp;
		}
		timeStamp.append(temp);
		timeStamp.append(".");

		//date
		temp = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
		if (temp.length() < 2) {
			temp = "0" + temp;
		}
		timeStamp.append(temp);
		timeStamp.append(".");
		
		//year
		temp = String.valueOf(now.get(Calendar.YEAR));
		// A year shorter than four digits gets "20" in front.
		if (temp.length() < 4) {
			temp = "20" + temp;
		}
		timeStamp.append(temp);
		
		return timeStamp.toString();
	}
}
