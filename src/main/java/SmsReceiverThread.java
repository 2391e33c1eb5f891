/*
 * Runs one background thread that listens for SMS text messages on port 13741. Each message that
 * arrives while no walkie-talkie call is active has its sender number logged and opens a call with
 * the message text. startReceiving creates a new instance, which opens the connection, and starts
 * it. stopReceiving clears the flag, closes the connection so the blocking receive ends, and drops
 * the instance.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsReceiverThread extends Thread {
	private static SmsReceiverThread instance;
	private static boolean running = true;

	private MessageConnection connection;

	private SmsReceiverThread() throws Exception {

		String port = ":" + 13741;
			String url = "sms://" + port;

		if(connection == null){

			connection = (MessageConnection) Connector.open(url);
		}

	}

	/**
	 * Reports only whether an instance is registered, not whether its thread is still alive.
	 */
	public static boolean isRunning(){
		if (instance != null) return true;
		return false;
	}

	/**
	 * Closes the connection, which ends the blocking receive.
	 */
	public static void stopReceiving(){
		running = false;
		try {
			// If no instance exists, the exception is discarded and instance is still set to null.
			instance.connection.close();
		} catch (Exception e) {
		}
		instance = null;
	}

	public static void startReceiving() throws Exception {
		running = true;
		instance = new SmsReceiverThread();
		instance.start();
	}

	public final void run() {
		// The instance check makes an older thread exit on its next pass once a restart has
		// replaced it.
		while(running && instance == this){
			try{
				Message message = connection.receive();

				if (message != null) {
					// Text messages that arrive during an active call are dropped, and other
					// message types are ignored.
					if(message instanceof TextMessage && !WalkieTalkieForm.isCallActive()){
						String data = ((TextMessage) message).getPayloadText();
						String address = message.getAddress();

						//sender number: from '+' up to the following ':'
						int plus = address.indexOf("+");
						String sender = address.substring(plus, address.indexOf(":", plus));

						LogStore.logMessage("WT call from: " + sender);
						WalkieTalkieForm.openCall(data, sender);
					}

				}	
			} catch (Throwable t){
				LogStore.logMessage("Error with WT: " + t.toString());
			}
		}
	}

}
