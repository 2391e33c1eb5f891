/*
 * Requests a service's rent from the configured server and returns it as a short string.
 * buildRequestUrl assembles the base URL from stored server, port and login settings, choosing
 * https and the secure port when the encryption preference is "true". buildRentUrl appends the
 * service id, and fetchRent reads the reply and cuts it at an "X" marker. Any failure is logged
 * and rethrown as a bare Exception, so the caller only learns that it failed.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class RentFetcher {

	public final String fetchRent(String serviceId) throws Exception {
		StreamConnection connection = null; //
		InputStream inputStream = null;
		try {
			/*
			 * Build rent fetching URL
			 */
			String url = buildRentUrl("QR", serviceId);
			/*
			 * Open a read-only connection
			 */
			connection = (StreamConnection) Connector.open(url, Connector.READ);
			/*
			 * Get Response from server. May block until response is available.
			 */
			inputStream = connection.openInputStream();
			// Reads at most three bytes of the reply; for example a reply starting "75X" gives
			// "75X", which is cut to "75" below.
			int length = 3;
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			inputStream.close();
			String rent = new String(buffer);
			/*
			 * Cut the rent at the "X" marker
			 */
			if (rent.indexOf("X") != -1) {
				rent = rent.substring(0, rent.indexOf("X"));
			}
			// An empty result, as when the reply starts with "X", counts as a failure.
			if (rent.length() <= 0) {
				LogStore.logMessage("Invalid service rent");
				throw new Exception();
			}
			return rent;
		} catch (Exception ex) {
			LogStore.logMessage("Error fetching " + serviceId + " rent: " + ex.toString());
			// Whatever was caught, including the exception thrown just above and the messages from
			// buildRequestUrl, is logged and then replaced by a message-less Exception.
			throw new Exception();
		} finally {
			if (inputStream != null) try { inputStream.close(); } catch (Exception e) {}
			if (connection != null) try { connection.close(); } catch (Exception e) {}
		}
	}

	static String buildRentUrl(String request, String serviceId) throws Exception {
		StringBuffer urlBuffer = new StringBuffer(buildRequestUrl(request));
		urlBuffer.append("&S=");
		urlBuffer.append(serviceId);
		return urlBuffer.toString();
	}

	/*
	 * The server's URL with the user's login and the request code
	 */
	static String buildRequestUrl(String request) throws Exception {
		SettingsStore settingsStore = new SettingsStore();
		String[]      serverDetails = settingsStore.loadServerDetails();
		if ((serverDetails == null) || (serverDetails.length != 3)) {
			throw new Exception("Invalid Server and Port details. Please contact support OR Select Settings->Server->Use Default");
		}
		String[] loginDetails = settingsStore.getLoginDetails();
		if ((loginDetails == null) || (loginDetails.length != 2)) {
			throw new Exception("You are not a registered user. Please activate your account with a FREE Trial. Settings->Account->Free Trial");
		}
		String server = serverDetails[0];
		String port = serverDetails[1];
		String securePort = serverDetails[2];
		String userName = loginDetails[0];
		String password = loginDetails[1];
		// A leading "+" is sent as "%2B", since a raw "+" in a query is read as a space; for
		// example "+9198" becomes "%2B9198". The rest of the name is sent unencoded.
		if (userName.startsWith("+")) {
			userName = userName.substring(1);
			userName = "%2B" + userName;
		}
		String encryptionPreference = settingsStore.getEncryptionPreference();
		String protocol = encryptionPreference.equals("true") ? "https" : "http";
		String urlPort = encryptionPreference.equals("true") ? securePort : port;
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(protocol);
		urlBuffer.append("://");
		urlBuffer.append(server.trim());
		if ((urlPort != null) && (urlPort.trim().length() > 0) && (!urlPort.trim().equals("0"))) {
			urlBuffer.append(":");
			urlBuffer.append(urlPort.trim());
		}
		urlBuffer.append("/");
		urlBuffer.append("servlet/MxRequestProcessor");
		urlBuffer.append("?U=");
		urlBuffer.append(userName);
		urlBuffer.append("&P=");
		urlBuffer.append(RentFetcher.encodeQueryValue(password));
		urlBuffer.append("&R=" + request);
		return urlBuffer.toString();
	}

	/*
	 * A query value as the server decodes it: every byte but letters, digits and "-_.~" sent as %XX
	 */
	static String encodeQueryValue(String value) {
		StringBuffer encoded = new StringBuffer();
		byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.~".indexOf(b) != -1) {
				encoded.append((char) b);
			} else {
				// OR-ing with 0x100 forces three hex digits, and dropping the first keeps two with
				// any leading zero; for example a space, 0x20, gives "120", then "%20".
				encoded.append('%').append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
			}
		}
		return encoded.toString();
	}
}
