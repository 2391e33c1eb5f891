/*
 * Runs on its own thread to send one invitation text, which names the SERVICE_NO app property, to
 * a single address. An address containing '@' is saved to the outbox store instead of being sent.
 * An address containing '+' is sent as an SMS to port 0. Any other address gets nothing.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class InviteSender extends Thread {
	private String targetAddress;

	public InviteSender(String address) {
		targetAddress = address;
	}

	public final void run() {
		MessageConnection conn = null;
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		String service_no = midlet.getAppProperty("SERVICE_NO");
		// The '@' check comes first, so an address holding both '@' and '+' only goes to the
		// outbox.
		if (targetAddress.indexOf("@") != -1) {
			OutboxStore.saveOutboxMessage(0,
					("I would like to invite you to try Voice/Pic/Video/Text SMS & Voice/Video Walkie-Talkie app. SMS mx to "
							+ service_no + " to get the software FREE on your GPRS phone.")
							.getBytes(), targetAddress);
			return;
		}

		if (targetAddress.indexOf("+") != -1) {
			String destination = new StringBuffer().append("sms://")
					.append(targetAddress).append(":").append(0).toString();
			try {
				conn = (MessageConnection) Connector.open(destination);
				TextMessage message = (TextMessage) conn.newMessage("text");
				message.setAddress(destination);
				message.setPayloadText(("I would like to invite you to try Voice/Pic/Video/Text SMS & Voice/Video Walkie-Talkie app. SMS mx to "
								+ service_no + " to get the software FREE on your GPRS phone."));
				conn.send(message);
			} catch (Exception e) {
				// Send failures are logged and not rethrown, so the thread ends quietly.
				LogStore.logMessage("Error in InviteUser: " + e.toString());
			}
		}
	}
}
