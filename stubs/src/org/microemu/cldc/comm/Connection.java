/*
 * Stand-in for the phone's FM tuner on a "comm:" port, which this host lacks: its input stream is
 * the tuner's audio, five seconds of 8-bit mono WAV at 8000 Hz.
 */
package org.microemu.cldc.comm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.CommConnection;

import org.microemu.cldc.ClosedConnection;

public class Connection implements CommConnection, ClosedConnection {
	private int baudRate = 9600;

	public javax.microedition.io.Connection open(String name) throws IOException {
		Connection c = new Connection();
		int rate = name.indexOf("baudrate=");
		if (rate != -1)
			c.baudRate = Integer.parseInt(name.substring(rate + 9).split(";")[0]);
		return c;
	}

	public InputStream openInputStream() throws IOException {
		int n = 5 * 8000;
		ByteArrayOutputStream wav = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(wav);
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes(36 + n));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeInt(Integer.reverseBytes(1 | 1 << 16));
		out.writeInt(Integer.reverseBytes(8000));
		out.writeInt(Integer.reverseBytes(8000));
		out.writeInt(Integer.reverseBytes(1 | 8 << 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(n));
		for (int i = 0; i < n; i++)
			out.write(128 + (int) (40 * Math.sin(i * 2 * Math.PI * 300 / 8000)));
		return new ByteArrayInputStream(wav.toByteArray());
	}

	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	public OutputStream openOutputStream() throws IOException {
		// Output always fails in this stub, while a CommConnection, being a StreamConnection,
		// writes to its serial port.
		throw new IOException("the tuner takes no output");
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		throw new IOException("the tuner takes no output");
	}

	public int getBaudRate() {
		return baudRate;
	}

	public int setBaudRate(int baudrate) {
		int old = baudRate;
		baudRate = baudrate;
		return old;
	}

	public void close() {
	}
}
