/*
 * Drives the MIDlet's media features end to end on a headless phone: songs, internet and FM radio,
 * contests and yellow pages. Each test starts from an activated phone, and all but the FM test
 * first receive the catalogue. Menus are walked by choosing list entries and pressing commands.
 * Playback is checked through the MEDIA lines returned by Phone.media(), which also clears them,
 * so a lone call discards older output before the action under test.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.List;

import org.junit.jupiter.api.Test;

class MediaTest {

	static Phone withCatalogue(String number) throws Exception {
		Phone phone = Phone.activated(number);
		// Asks the server to send the catalogue and waits until the phone has applied it.
		phone.catalogue(number);
		return phone;
	}

	/** Opens Songs > Download and the song list of English pop. */
	static List songs(Phone phone) throws Exception {
		phone.menu("Songs");
		Phone.choose(phone.screen(SongsMenu.class), "Download", "Select");
		Phone.choose(phone.screen(DownloadSongList.class), "English", "Select");
		Phone.choose(phone.screen(DownloadSongsList.class), "Pop", "Select");
		return phone.screen(SongDownloadList.class);
	}

	@Test
	void aSongShowsItsDetailsAndPlaysLiveInParts() throws Exception {
		Phone phone = withCatalogue("+15550401");
		Phone.choose(songs(phone), "First Song", "Details");
		phone.screen(SongDetailsForm.class);
		// Returns to the main menu so songs() can navigate again, then discards the output of the
		// details view.
		phone.midlet.setScreen(new MainMenuList());
		Phone.media();
		Phone.choose(songs(phone), "First Song", "Play Live!");
		phone.screen(StreamingSongForm.class);
		Phone.waitFor(() -> Phone.media().contains("MEDIA play audio/mp3"));
	}

	@Test
	void aDownloadedSongPlaysFromMyAlbumUpToItsLimitAndIsDeleted() throws Exception {
		Phone phone = withCatalogue("+15550402");
		Phone.choose(songs(phone), "First Song", "Download");
		phone.screen(SongDownloadForm.class);
		// The download finishes in the background, so the album store is polled until it holds
		// exactly one entry.
		Phone.waitFor(() -> AlbumStore.listAlbums() != null && AlbumStore.listAlbums().size() == 1);
		AlbumEntry song = (AlbumEntry) AlbumStore.listAlbums().elementAt(0);
		assertEquals("First Song", song.title);
		assertEquals(3, song.playLimit, "the play limit");
		assertEquals(3, song.partIndexes.length);
		phone.screen(SongDownloadList.class);
		phone.midlet.setScreen(new MainMenuList());
		phone.menu("Songs");
		Phone.choose(phone.screen(SongsMenu.class), "My Album", "Select");
		Phone.choose(phone.screen(SongDownloadList2.class), "English", "Select");
		// An empty prefix matches every entry, so the first one is taken.
		Phone.choose(phone.screen(AlbumList.class), "", "Select");
		AlbumList2 album = phone.screen(AlbumList2.class);
		Phone.media();
		Phone.choose(album, "First Song", "Play!");
		// Reads the printed buffer without clearing it, so this play line is still there for the
		// media() check after the mute and volume presses.
		Phone.waitFor(() -> Phone.printed.indexOf("MEDIA play audio/mp3") != -1);
		Phone.press(album, "Mute");
		Phone.press(album, "Unmute");
		Phone.press(album, "Volume -");
		String media = Phone.media();
		assertTrue(media.contains("MEDIA play audio/mp3") && media.contains("MEDIA mute on") && media.contains("MEDIA mute off")
				&& media.contains("MEDIA volume"), media);
		Phone.press(album, "Stop");
		// Play 1 happened above, and plays 2 and 3 use up the limit of three, each stopped once
		// Stop is offered. Play 4 must be refused, which the count of 3 then confirms.
		for (int play = 2; play <= 4; play++) {
			Phone.choose(album, "First Song", "Play!");
			if (play <= 3)
				Phone.pressWhenOffered(album, "Stop");
		}
		assertEquals(3, AlbumStore.getAlbumById("1").count, "no play past the limit");
		Phone.choose(album, "First Song", "Delete");
		Phone.waitFor(() -> AlbumStore.listAlbums() == null || AlbumStore.listAlbums().isEmpty());
	}

	@Test
	void anInternetRadioChannelStreamsUntilStopped() throws Exception {
		Phone phone = withCatalogue("+15550403");
		phone.menu("Internet Radio");
		Phone.choose(phone.screen(RadioChannelList.class), "India", "Select");
		Phone.choose(phone.screen(RadioChannelFilterList.class), "Music", "Select");
		Phone.choose(phone.screen(RadioChannelList3.class), "Jazz", "Select");
		Phone.choose(phone.screen(RadioChannelList2.class), "Jazz One", "Select");
		Phone.media();
		Phone.press(phone.screen(RadioChannelForm.class), "Play!");
		StreamingRadioForm radio = phone.screen(StreamingRadioForm.class);
		StringBuilder played = new StringBuilder();
		// Each media() call clears its output, so the builder keeps every chunk. n play lines
		// split into n + 1 pieces, so more than 3 pieces means at least 3 parts were played.
		Phone.waitFor(() -> played.append(Phone.media()).toString().split("MEDIA play audio/mp3", -1).length > 3);
		Phone.press(radio, "Mute");
		Phone.press(radio, "Unmute");
		Phone.press(radio, "Stop");
		phone.screen(RadioChannelList2.class);
		// Output from just after Stop is discarded, then the next 3 seconds must print no play
		// line.
		Thread.sleep(1500);
		Phone.media();
		Thread.sleep(3000);
		assertFalse(Phone.media().contains("MEDIA play"), "nothing plays after Stop");
	}

	@Test
	void theFmRadioPlaysMutesUnmutesAndStops() throws Exception {
		Phone phone = Phone.activated("+15550404");
		phone.menu("FM Radio");
		FmRadioForm fm = phone.screen(FmRadioForm.class);
		Phone.media();
		Phone.press(fm, "Play");
		Phone.press(fm, "Volume +");
		Phone.waitFor(() -> Phone.media().contains("MEDIA play audio"));
		Phone.press(fm, "Mute");
		Phone.press(fm, "Unmute");
		Phone.press(fm, "Mute");
		// The three lines must be consecutive, in the order of the presses.
		assertTrue(Phone.media().contains("MEDIA mute on\nMEDIA mute off\nMEDIA mute on"));
		Phone.press(fm, "Stop");
		phone.screen(FmRadioForm.class);
	}

	@Test
	void aContestIsPlayedByWritingToIt() throws Exception {
		Phone phone = withCatalogue("+15550405");
		phone.menu("Contests");
		Phone.choose(phone.screen(ContestList.class), "India", "Select");
		Phone.choose(phone.screen(ContestList2.class), "Delhi", "Select");
		Phone.choose(phone.screen(ContestList3.class), "Quiz", "Select");
		PlayForm play = phone.screen(PlayForm.class);
		Phone.press(play, "Back");
		Phone.choose(phone.screen(ContestList3.class), "Quiz", "Select");
		Phone.press(phone.screen(PlayForm.class), "Play!");
		phone.screen(ComposeMenu.class);
		assertEquals("c1", ObjectRegistry.get("TO"));
	}

	@Test
	void aYellowPageEntrySendsAMessage() throws Exception {
		Phone phone = withCatalogue("+15550406");
		phone.menu("Yellow Pages");
		Phone.choose(phone.screen(YellowPagesList4.class), "India", "Select");
		Phone.choose(phone.screen(YellowPagesList2.class), "Delhi", "Select");
		Phone.choose(phone.screen(YellowPagesList3.class), "Food", "Select");
		Phone.choose(phone.screen(YellowPagesList.class), "Pizza", "Select");
		Phone.press(phone.screen(YellowPageForm.class), "Send Msg");
		phone.screen(ComposeMenu.class);
	}
}
