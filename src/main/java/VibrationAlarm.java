/*
 * Runs a repeating alert on its own thread: each cycle vibrates for a second, plays two short
 * tones half a second apart and then waits three seconds, for at most one minute. startAlert does
 * nothing while an alarm exists. stopAlert clears the shared running flag, which the loop checks
 * only once per cycle.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;

public final class VibrationAlarm extends Thread {

	private static VibrationAlarm currentAlarm = null;

	private static boolean running = true;
	private VibrationAlarm() {
	}
	public static void startAlert() {

		if (currentAlarm != null) {
			return;
		}
		running = true;
		currentAlarm = new VibrationAlarm();
		currentAlarm.start();
	}

	public static void stopAlert() {
		running = false;
		currentAlarm = null;
	}

	public final void run() {

		final long start = System.currentTimeMillis();
		final long max = start + 60*1000; // max 1 minute

		final IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");
		final Display display = midlet.getDisplay();


		// Either stopAlert or the one-minute limit ends the loop.
		while(running && System.currentTimeMillis() < max) {
			
			display.vibrate(1000);
			try {
				Manager.playTone(90,
					250,
					100);
				try {
					Thread.sleep(500);
				} catch(Exception e) {}

					Manager.playTone(90,
						250,
						100);

			} catch(Exception e) {}

			try {
				Thread.sleep(3*1000);
			} catch (Exception e) {}

		}
		// An alarm that ends by itself lets the next startAlert run.
		if (currentAlarm == this)
			currentAlarm = null;
	}
}
