/*
 * Stand-in for the phone's SMS (WMA, JSR-120), which MicroEmulator lacks: microemu-jsr-120's class
 * of this name is a no-op. This one sends and receives text messages through the server
 * stand-in's SMS network (stubs/server, /sms). The phone's own number comes from the system
 * property mx.number, the server from mx.smsc (host:port, default localhost:8080).
 * "sms://+NUM:PORT" sends to NUM on PORT; "sms://:PORT" receives this phone's messages on PORT.
 */
package org.microemu.cldc.sms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

	private String number;
	private String port;
	private volatile boolean closed;

	public javax.microedition.io.Connection open(String name) throws IOException {
		Connection c = new Connection();
		String address = name.substring("sms://".length());
		int colon = address.lastIndexOf(':');
		c.number = address.substring(0, colon);
		c.port = address.substring(colon + 1);
		return c;
	}

	/**
	 * The type is ignored, so a binary request gets a text message, unlike WMA.
	 */
	public Message newMessage(String type) {
		return new Text(null);
	}

	public Message newMessage(String type, String address) {
		return new Text(address);
	}

	/**
	 * This is always 1 whatever the text length, unlike WMA.
	 */
	public int numberOfSegments(Message message) {
		return 1;
	}

	public void send(Message message) throws IOException, InterruptedIOException {
		String to = message.getAddress() == null ? "sms://" + number + ":" + port : message.getAddress();
		String address = to.substring("sms://".length());
		int colon = address.lastIndexOf(':');
		HttpURLConnection http = request("from=" + encode(System.getProperty("mx.number", ""))
				+ "&to=" + encode(address.substring(0, colon)) + "&port=" + address.substring(colon + 1));
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		OutputStream out = http.getOutputStream();
		out.write(((TextMessage) message).getPayloadText().getBytes("ISO-8859-1"));
		out.close();
		if (http.getResponseCode() != 200)
			throw new IOException("SMS not sent: " + http.getResponseCode());
	}

	/** Blocks until a message for this phone arrives on the port, or the connection is closed. */
	public Message receive() throws IOException, InterruptedIOException {
		while (!closed) {
			HttpURLConnection http = request("to=" + encode(System.getProperty("mx.number", "")) + "&port=" + port);
			InputStream in = http.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;)
				body.write(b);
			in.close();
			String text = body.toString("ISO-8859-1");
			if (text.length() > 0) {
				int nl = text.indexOf('\n');
				Text message = new Text("sms://" + text.substring(0, nl) + ":" + port);
				message.setPayloadText(text.substring(nl + 1));
				return message;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
		}
		throw new InterruptedIOException("connection closed");
	}

	/**
	 * The listener is dropped and never notified, unlike WMA; use receive instead.
	 */
	public void setMessageListener(MessageListener listener) throws IOException {
	}

	public void close() throws IOException {
		closed = true;
	}

	private static HttpURLConnection request(String query) throws IOException {
		return (HttpURLConnection) new URL("http://" + System.getProperty("mx.smsc", "localhost:8080")
				+ "/sms?" + query).openConnection();
	}

	private static String encode(String number) {
		return number.replace("+", "%2B");
	}

	static final class Text implements TextMessage {
		private String address;
		private String text;

		Text(String address) {
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		/**
		 * This gives the current time on each call, not the send time WMA reports.
		 */
		public Date getTimestamp() {
			return new Date();
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
