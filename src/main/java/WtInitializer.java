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

	/**
	 * A null endpoints array ends in the catch in initialize, which then returns false.
	 */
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
			// Builds e.g. ...&WTSID=<call>&WTEP=<a>,<b>. Each endpoint is encoded on its own, and
			// the commas between them are left unencoded.
			StringBuffer url = new StringBuffer(RentFetcher.buildRequestUrl("WTI"));
			url.append("&WTSID=").append(RentFetcher.encodeQueryValue(callId));
			url.append("&WTEP=");
			for (int i = 0; i < endpoints.length; i++)
			{
				if (i > 0)
					url.append(",");
				url.append(RentFetcher.encodeQueryValue(endpoints[i]));
			}

			HttpConnection conn = (HttpConnection) Connector.open(url.toString(), Connector.READ_WRITE);
			conn.setRequestMethod(HttpConnection.GET);
			InputStream is = conn.openInputStream();
			// Only the first byte is read. An empty reply (-1) or any exception gives false.
			int status = is.read();
			is.close();
			conn.close();
			return status == 7;
		}
		catch (Exception e)
		{
			LogStore.logMessage("WTInit Error: " + e.toString());
			return false;
		}
	}
}
