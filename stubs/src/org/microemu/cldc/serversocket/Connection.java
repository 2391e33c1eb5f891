/*
 * Stand-in for the phone's "serversocket://:PORT" connections, which MicroEmulator does not map
 * (ConnectionNotFoundException): listens on that TCP port of this machine with MicroEmulator's own
 * server socket connection.
 */
package org.microemu.cldc.serversocket;

import java.io.IOException;

import org.microemu.cldc.ClosedConnection;
import org.microemu.cldc.socket.ServerSocketConnection;

public class Connection implements ClosedConnection {

	public javax.microedition.io.Connection open(String name) throws IOException {
		return new ServerSocketConnection(Integer.parseInt(name.substring(name.lastIndexOf(':') + 1)));
	}
}
