/**
 * Checked exception whose toString returns only the reason message.
 */
public final class SendException extends java.lang.Exception {

	public SendException(String reason) {
		super(reason);
	}

	public final String toString() {
		return super.getMessage();
	}
}
