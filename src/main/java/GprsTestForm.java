/*
 * Tests server connectivity on a background thread while the form shows a "one moment" message.
 * When the test finishes, run removes "Stop" and appends a result message. It then adds either
 * "Cancel"/"Activate" or "Exit"/"Main Menu", all handled by ConnectivityCommandListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public final class GprsTestForm extends Form implements Runnable {

	private Command stopCommand;
	private Command nextCommand;
	private Thread connectThread;

	public GprsTestForm() {
		super("Testing GPRS");
		super.append("One moment please, testing connectivity to server...\r\r");
		// The test runs on its own thread so that the constructor returns and the form can be
		// displayed while the connection attempt blocks.
		connectThread = new Thread(this);
		connectThread.start();

		stopCommand = new Command("Stop", Command.OK, 0);
		addCommand(stopCommand);
		setCommandListener(new ConnectivityCommandListener());
	}

	public final void run() {
		GprsConnectivityTester tester = new GprsConnectivityTester();
		boolean result = tester.testConnectivity();

		if (result == true) {
			// The removal and the additions happen on the test thread, after the user may already
			// have pressed "Stop". The listener tells the result by the new labels.
			super.removeCommand(stopCommand);
			super
					.append("Tested successfully. You can now Activate your MultipleX account.\r");
			stopCommand = new Command("Cancel", Command.OK, 0);
			nextCommand = new Command("Activate", Command.BACK, 0);
		} else {
			super.removeCommand(stopCommand);
			super.append("Unable to connect to server.\r");
			super
					.append("Please contact your telecom operator to activate GPRS/EDGE on your mobile no. MultipleX cannot be used without GPRS/EDGE service.\r");
			super
					.append("Meanwhile you can navigate the application or exit now\r");
			stopCommand = new Command("Exit", Command.OK, 0);
			nextCommand = new Command("Main Menu", Command.BACK, 0);
		}

		addCommand(stopCommand);
		addCommand(nextCommand);
	}

	/**
	 * Only clears the field. The running thread is not interrupted, so run still finishes and adds
	 * its commands.
	 */
	public final void cancelTest() {
		connectThread = null;
	}
}
