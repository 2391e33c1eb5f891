/*
 * Decides whether GPRS is usable by requesting the server's GPRS probe URL and checking that the
 * reply starts with the two characters "77". Any exception, including a failure to connect, is
 * logged and treated as no support. The stream and the connection are closed on every path.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Tests GPRS connectivity
 */
public final class GprsConnectivityTester {
    public final boolean testConnectivity() {
        String urlStr = buildGprsUrl();
        StreamConnection conn = null;
        InputStream is = null;
        try {
            conn = (StreamConnection) Connector.open(urlStr, Connector.READ);
            is = conn.openInputStream();
            byte[] statusBytes = new byte[2];
            is.read(statusBytes);
            String status = new String(statusBytes);
            // Any other two-character reply means GPRS is treated as unavailable.
            if (!(status.equals("77"))) {
                return false;
            }
            return true; // GPRS to be supported
        } catch (Exception e) {
            LogStore.logMessage("Error testing GPRS connectivity: " + e.toString());
            return false; // GPRS not to be supported
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }


    private static String buildGprsUrl() {
        SettingsStore settings = new SettingsStore();
        String[] serverDetails = settings.loadServerDetails();
        String server = serverDetails[0];
        String plainPort = serverDetails[1];
        String sslPort = serverDetails[2];
        String pref = settings.getEncryptionPreference();
        String urlPrefix = (pref.equals("true") ? "https" : "http");
        String port = (pref.equals("true") ? sslPort : plainPort);
        StringBuffer url = new StringBuffer();
        url.append(urlPrefix);
        url.append("://");
        url.append(server.trim());
        // A null, blank or "0" port is left out, so the URL relies on the scheme's default port.
        if ((port != null) && ((port.trim()).length() > 0) && !port.trim().equals("0")) {
            url.append(":");
            url.append(port.trim());
        }
        url.append("/");
        url.append("servlet/MxRequestProcessor");
        url.append("?R=");
        url.append("GPRS");
        return url.toString();
    }
}
