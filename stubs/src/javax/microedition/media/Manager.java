/*
 * Stand-in for the phone's media devices, which this host lacks: MicroEmulator's Manager plays only
 * wav/midi on a sound device and has no camera or microphone. Players here "play" by printing one
 * line with the content type and byte count, then, after a time that grows with the byte count
 * (8000 bytes a second), send END_OF_MEDIA to their listeners; stop and close end them.
 * "capture://audio" and "capture://video" are the microphone and camera: RecordControl writes a
 * WAV recording as long as the time between startRecord and stopRecord, and the camera's
 * VideoControl gives a viewfinder Item and a PNG snapshot. Only the members the program calls.
 */
package javax.microedition.media;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

public final class Manager {
	static final int BYTES_PER_SECOND = 8000;

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if (!locator.startsWith("capture://"))
			throw new MediaException("no such device: " + locator);
		return new StandInPlayer(locator.equals("capture://video") ? "video/3gpp" : "audio/x-wav", null, true);
	}

	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = stream.read(buffer)) != -1;)
			data.write(buffer, 0, n);
		return new StandInPlayer(type, data.toByteArray(), false);
	}

	public static void playTone(int note, int duration, int volume) throws MediaException {
		// This stub only prints and checks nothing, unlike MMAPI, where playTone sounds the note
		// and throws IllegalArgumentException for a note outside 0 to 127 or a duration that is
		// not positive.
		System.out.println("MEDIA tone " + note + " for " + duration + " ms at volume " + volume);
	}

	static final class StandInPlayer implements Player, VolumeControl, VideoControl, RecordControl {
		private final String type;
		private final byte[] data;
		private final boolean capture;
		private final Vector listeners = new Vector();
		private int state = UNREALIZED;
		private int level = 100;
		private boolean muted;
		private Thread playing;
		private OutputStream recordStream;
		private long recordStart, recordEnd;

		StandInPlayer(String type, byte[] data, boolean capture) {
			this.type = type;
			this.data = data;
			this.capture = capture;
		}

		public void realize() {
			if (state == UNREALIZED)
				state = REALIZED;
		}

		public void prefetch() {
			realize();
			state = PREFETCHED;
		}

		/**
		 * In this stub start works even after close and posts no STARTED event, unlike MMAPI,
		 * which throws IllegalStateException on a closed player and tells its listeners STARTED.
		 */
		public synchronized void start() {
			prefetch();
			state = STARTED;
			if (capture)
				return;
			System.out.println("MEDIA play " + type + " " + data.length + " bytes");
			final long millis = Math.max(100, data.length * 1000L / BYTES_PER_SECOND);
			playing = new Thread() {
				public void run() {
					try {
						Thread.sleep(millis);
					} catch (InterruptedException e) {
						return;
					}
					synchronized (StandInPlayer.this) {
						if (playing != this)
							return;
						playing = null;
						state = PREFETCHED;
					}
					for (int i = 0; i < listeners.size(); i++)
						((PlayerListener) listeners.elementAt(i)).playerUpdate(StandInPlayer.this, PlayerListener.END_OF_MEDIA, null);
				}
			};
			playing.start();
		}

		public synchronized void stop() {
			if (playing != null)
				playing.interrupt();
			playing = null;
			if (state == STARTED)
				state = PREFETCHED;
		}

		public void deallocate() {
		}

		/**
		 * This stub posts no CLOSED event, whereas an MMAPI player tells its listeners CLOSED when
		 * it is closed.
		 */
		public void close() {
			stop();
			state = CLOSED;
		}

		/**
		 * The requested time is ignored and 0 returned, unlike MMAPI, which moves playback and
		 * returns the time actually set.
		 */
		public long setMediaTime(long now) {
			return 0;
		}

		public long getMediaTime() {
			return TIME_UNKNOWN;
		}

		public int getState() {
			return state;
		}

		public long getDuration() {
			return data == null ? TIME_UNKNOWN : data.length * 1000000L / BYTES_PER_SECOND;
		}

		public String getContentType() {
			return type;
		}

		/**
		 * The count is ignored, so media plays once; MMAPI loops by it and rejects 0 with
		 * IllegalArgumentException.
		 */
		public void setLoopCount(int count) {
		}

		public void addPlayerListener(PlayerListener listener) {
			listeners.addElement(listener);
		}

		public void removePlayerListener(PlayerListener listener) {
			listeners.removeElement(listener);
		}

		public Control[] getControls() {
			return new Control[] { this };
		}

		public Control getControl(String name) {
			if (name.endsWith("VolumeControl") && !capture)
				return this;
			if (name.endsWith("VideoControl") && type.startsWith("video"))
				return this;
			if (name.endsWith("RecordControl") && capture)
				return this;
			return null;
		}

		// VolumeControl

		public void setMute(boolean mute) {
			muted = mute;
			System.out.println("MEDIA mute " + (mute ? "on" : "off"));
		}

		public boolean isMuted() {
			return muted;
		}

		public int setLevel(int newLevel) {
			level = Math.max(0, Math.min(100, newLevel));
			System.out.println("MEDIA volume " + level);
			return level;
		}

		public int getLevel() {
			return level;
		}

		// VideoControl

		public Object initDisplayMode(int mode, Object arg) {
			return new StringItem(capture ? "Camera" : "Video", capture ? "[viewfinder]" : "[" + type + ", " + data.length + " bytes]");
		}

		public void setDisplayFullScreen(boolean fullScreenMode) {
		}

		public byte[] getSnapshot(String imageType) throws MediaException {
			try {
				BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < 64; x++)
					for (int y = 0; y < 48; y++)
						image.setRGB(x, y, (int) (System.currentTimeMillis() / 1000) * 997 + x * 4 << 8 | y * 5);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				return png.toByteArray();
			} catch (IOException e) {
				throw new MediaException(e.toString());
			}
		}

		// RecordControl

		public void setRecordStream(OutputStream stream) {
			recordStream = stream;
		}

		public int setRecordSizeLimit(int size) {
			return size;
		}

		public void startRecord() {
			recordStart = System.currentTimeMillis();
		}

		public void stopRecord() {
			recordEnd = System.currentTimeMillis();
		}

		/** Writes the recording: 8-bit mono WAV at 8000 Hz, a tone as long as the recording. */
		public void commit() throws IOException {
			int n = (int) ((recordEnd - recordStart) * BYTES_PER_SECOND / 1000);
			ByteArrayOutputStream wav = new ByteArrayOutputStream();
			wav.write("RIFF".getBytes());
			writeInt(wav, 36 + n);
			wav.write("WAVEfmt ".getBytes());
			writeInt(wav, 16);
			writeInt(wav, 1 | 1 << 16);
			writeInt(wav, BYTES_PER_SECOND);
			writeInt(wav, BYTES_PER_SECOND);
			writeInt(wav, 1 | 8 << 16);
			wav.write("data".getBytes());
			writeInt(wav, n);
			for (int i = 0; i < n; i++)
				wav.write(128 + (int) (60 * Math.sin(i * 2 * Math.PI * 440 / BYTES_PER_SECOND)));
			recordStream.write(wav.toByteArray());
			recordStream.flush();
			System.out.println("MEDIA recorded " + type + " " + wav.size() + " bytes");
		}

		private static void writeInt(OutputStream out, int value) throws IOException {
			for (int i = 0; i < 4; i++)
				out.write(value >>> (8 * i) & 0xff);
		}
	}
}
