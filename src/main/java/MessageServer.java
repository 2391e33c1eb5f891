/*
 * Listens on a server socket and gives each accepted connection to a new RequestHandler thread.
 * startServer creates at most one instance and runs its accept loop on a new thread, and
 * stopServer clears the running flag and closes the socket. The port comes from the MX_SERVER_PORT
 * app property, or 7878 when that is absent or not a number.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.ServerSocketConnection;

/**
 * Network server. It accepts socket connections
 * for message posting/delivering.
 */
public final class MessageServer implements Runnable {

	private static int port;
	private static MessageServer server = null;
	/**
	 * running is static and shared with the loop; startServer sets it back to true so the loop
	 * runs again after a restart.
	 */
	private static boolean running = true;

	private ServerSocketConnection serverConnection = null;

	private MessageServer() throws Exception {

		IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");
		String portStr = midlet.getAppProperty ("MX_SERVER_PORT");
		if (portStr == null) {
			port = 7878;
		} else {
			try {
				port = Integer.parseInt(portStr);
			} catch (Exception e) {
				port = 7878;
			}
		}
		serverConnection =
			(ServerSocketConnection)
			Connector.open("serversocket://:" + port,
				Connector.READ | Connector.WRITE);

		LogStore.logMessage("ServerSocket initialized sucessfully...");
	}

	public static final boolean startServer() {

		// While a server exists, a further call returns true without opening another socket.
		if(server == null) {
			try {
				running = true;
				server = new MessageServer();
				new Thread(server).start();
				return true;
			} catch (Exception e) {
				LogStore.logMessage("Error starting MessageExchange: " + e.toString());
				return false;
			}
		} else {
			return true;
		}
	}

	public static final void stopServer() {
		// Closing the listener ends the blocking acceptAndOpen, and so the loop.
		running = false;
		if (server != null) {
			try {
				server.serverConnection.close();
			} catch (Exception e) {
			}
			server = null;
		}
	}

	public final void run() {

		LogStore.logMessage("Message Exchange started...");
		
		try {
			while(running) {

				// Each connection is handled on its own thread, so a slow request does not hold up
				// acceptAndOpen.
				new RequestHandler(
					serverConnection.acceptAndOpen()).start();
			}
		} catch (Exception e) {
			LogStore.logMessage("MessageExchange Error: " + e.toString());
		}
		LogStore.logMessage("Message Exchange stoped.");
	}// run ends
}
