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
            byte[] gprs_status_bytes = new byte[2];
            is.read(gprs_status_bytes);
            String gprs_status_str = new String(gprs_status_bytes);
            if (!(gprs_status_str.equals("77"))) {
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
        String[] tmp = settings.loadServerDetails();
        String server = tmp[0];
        String plainPort = tmp[1];
        String sslPort = tmp[2];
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
        url.append("?R=");
        url.append("GPRS");
        return url.toString();
    }
}
