import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Listens on SMS port 13741 and opens a walkie-talkie call for incoming text messages.
 */
public final class SmsReceiverThread extends Thread {
	private static SmsReceiverThread instance;
	private static boolean running = true;

	private MessageConnection connection;

	private SmsReceiverThread() throws Exception {

		String port1 = ":" + 13741;
			String url1 = "sms://" + port1;

		if(connection == null){

			connection = (MessageConnection) Connector.open(url1);
		}

	}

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
		while(running && instance == this){
			try{
				Message message = connection.receive();

				if (message != null) {
					// Messages that arrive while a call is active are dropped.
					if(message instanceof TextMessage && !WalkieTalkieForm.isCallActive()){
						String data = ((TextMessage) message).getPayloadText();
						String src_no = message.getAddress();

						//sender number: from '+' up to the following ':'
						int tmp1 = src_no.indexOf("+");
						// The address must contain '+' and a later ':', otherwise the exception is
						// logged and the message is skipped.
						String src_no2 = src_no.substring(tmp1, src_no.indexOf(":", tmp1));

						LogStore.logMessage("WT call from: " + src_no2);
						WalkieTalkieForm.openCall(data, src_no2);
					}

				}	
			} catch (Throwable t){
				LogStore.logMessage("Error with WT: " + t.toString());
			}
		}
	}

}
