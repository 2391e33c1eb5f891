import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Registers a walkie-talkie call and its members with the server (R=WTI) before the
 * first clip is put.
 */
public final class WtInitializer
{
	private String callId;
	private String[] endpoints;

	public WtInitializer(String callId, String[] endpoints)
	{
		this.callId = callId;
		this.endpoints = endpoints;
	}

	/**
	 * Returns true when the server answers status byte 7.
	 */
	public final boolean initialize()
	{
		try
		{
			SettingsStore settings = new SettingsStore();
			String[] serverDetails = settings.loadServerDetails();
			String[] loginDetails = settings.getLoginDetails();
			boolean ssl = settings.getEncryptionPreference().equals("true");
			String port = ssl ? serverDetails[2] : serverDetails[1];

			StringBuffer url = new StringBuffer(ssl ? "https://" : "http://");
			url.append(serverDetails[0].trim());
			if (port != null && port.trim().length() > 0 && !port.trim().equals("0"))
				url.append(":").append(port.trim());
			url.append("/servlet/MxRequestProcessor?U=").append(encode(loginDetails[0]));
			url.append("&P=").append(loginDetails[1]);
			url.append("&R=WTI&WTSID=").append(encode(callId));
			url.append("&WTEP=");
			for (int i = 0; i < endpoints.length; i++)
			{
				if (i > 0)
					url.append(",");
				url.append(encode(endpoints[i]));
			}

			HttpConnection conn = (HttpConnection) Connector.open(url.toString(), Connector.READ_WRITE);
			conn.setRequestMethod(HttpConnection.GET);
			InputStream is = conn.openInputStream();
			int status = is.read();
			is.close();
			conn.close();
			return status == 7;
		}
		catch (Exception e)
		{
			new LogStore().logMessage("WTInit Error: " + e.toString());
			return false;
		}
	}

	private static String encode(String value)
	{
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char ch = value.charAt(i);
			if (ch == '+')
				out.append("%2B");
			else
				out.append(ch);
		}
		return out.toString();
	}
}
