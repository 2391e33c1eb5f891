/*
 * While run executes on its own thread, a percentage gauge is shown. run starts a SongDownloader3
 * and polls its public fields every half second. stop only ends the polling. A failed download
 * appends the downloader's message. A finished one becomes an AlbumEntry built from the SongStore
 * record and the downloaded parts, followed by a three second notice before the song list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Ticker;

/**
 * Downloads a song (SongDownloader3, R=DS) showing the progress, then keeps it in My Album.
 */
public final class SongDownloadForm extends Form implements Runnable {

	public String songId;
	private boolean stopped = false;
	private Gauge progress;

	public SongDownloadForm(String songId) {
		super("Downloading Song");
		this.songId = songId;
		super.append("Please wait. Downloading song...");
		progress = new Gauge("Downloaded (%)", false, 100, 0);
		append(progress);
		setTicker(new Ticker("Downloading..."));
		addCommand(new Command("Stop", Command.BACK, 0));
		setCommandListener(new StopCommandListener2());
	}

	public final void stop() {
		stopped = true;
	}

	public final void run() {
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		SongDownloader3 downloader = new SongDownloader3(songId);
		downloader.start();
		while (!downloader.finished && !downloader.failed && !stopped) {
			// A size of 0 is skipped, avoiding a division by zero; 30000 of 120000 bytes shows 25.
			if (downloader.songSize > 0) {
				progress.setValue((int) (downloader.bytesDownloaded * 100 / downloader.songSize));
			}
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
		}
		// After stop the method returns before touching the ticker or the screen, so a stopped
		// download is neither shown as failed nor saved.
		if (stopped) {
			return;
		}
		setTicker(null);
		if (downloader.failed) {
			super.append("\r" + downloader.errorMessage);
			return;
		}
		Station song = SongStore.getSongById(songId);
		AlbumEntry entry = new AlbumEntry(song.songId, song.language, song.genre, song.artist,
				song.title, song.rent, song.tenure, song.playLimit);
		Vector parts = downloader.songParts;
		entry.setPartCount(parts.size());
		for (int i = 0; i < parts.size(); i++) {
			entry.setPart((byte[]) parts.elementAt(i), i);
		}
		new AlbumStore().addAlbum(entry);
		midlet.setScreen(new DelayedScreen("", "Song downloaded to My Album.", 3000,
				new SongDownloadList(song.language, song.genre, songId)));
	}
}
