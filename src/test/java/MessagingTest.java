import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.jupiter.api.Test;

class MessagingTest {

	/** The phone's new message headers once a sync has brought at least one. */
	static Vector newHeaders() throws Exception {
		Phone.sync(() -> NewMessageStore.getNewMessageHeaders() != null && NewMessageStore.getNewMessageHeaders().size() > 0);
		return NewMessageStore.getNewMessageHeaders();
	}

	static void composeTo(Phone phone, String kind, String recipients) throws Exception {
		phone.menu("Compose Message");
		Phone.choose(phone.screen(ComposeMenu.class), kind, "Select");
		Form to = phone.screen(ComposeForm.class);
		Phone.fill(to, "To (Mobile No or Email)", recipients);
		Phone.press(to, "Done");
	}

	static void sent() throws Exception {
		Phone.sync(() -> OutboxStore.listOutboxRecipients() == null || OutboxStore.listOutboxRecipients().isEmpty());
	}

	@Test
	void syncListsNewMessagesUnderTheContactsNameAndCountsThem() throws Exception {
		Phone phone = Phone.activated("+15550201");
		Phone.peer("+15550101", "R=D&T=%2B15550201&TY=0&S=2", "hi".getBytes());
		assertTrue(newHeaders().elementAt(0).toString().startsWith("Alice 0 "));
		Phone.waitFor(() -> phone.midlet.getCurrentScreen() instanceof MainMenuList
				&& ((MainMenuList) phone.midlet.getCurrentScreen()).getString(1).startsWith("Inbox [1"));
	}

	@Test
	void aTextMessageReachesEveryRecipientAndTheOutboxShowsItUntilThen() throws Exception {
		Phone phone = Phone.activated("+15550202");
		Phone.peer("+15550203", "R=A", null);
		Phone.peer("+15550204", "R=A", null);
		Networker.stopWorker();
		composeTo(phone, "Text Message", "+15550203, +15550204");
		TextBox text = phone.screen(ComposeMessageBox.class);
		text.setString("Hello both");
		Phone.press(text, "Send");
		assertNull(ObjectRegistry.get("TO"), "the next message starts with no recipient");
		phone.menu("Outbox");
		Phone.choose(phone.screen(OutboxList.class), "", "Details");
		phone.screen(MessageDetailsForm3.class);
		Networker.startWorker();
		sent();
		for (String user : new String[] { "+15550203", "+15550204" }) {
			String header = Phone.headers(user).get(0);
			assertTrue(header.startsWith("+15550202 0 "), header);
			String fetched = new String(Phone.peer(user, "R=F&F=%2B15550202&TS=" + header.substring(12), null));
			assertEquals("\u0007" + "10XXXXXXXXHello both", fetched);
		}
	}

	@Test
	void voicePictureAndVideoAreRecordedAndSent() throws Exception {
		Phone phone = Phone.activated("+15550205");
		Phone.peer("+15550206", "R=A", null);
		composeTo(phone, "Voice Message", "+15550206");
		VoiceRecordForm voice = phone.screen(VoiceRecordForm.class);
		Phone.press(voice, "Record");
		Thread.sleep(1500);
		long pressed = System.nanoTime();
		Phone.pressWhenOffered(voice, "Send");
		assertTrue(System.nanoTime() - pressed < 500_000_000L, "Send returns while the recording is finished off");
		composeTo(phone, "Picture Message", "+15550206");
		VideoCaptureForm picture = phone.screen(VideoCaptureForm.class);
		Phone.press(picture, "Click");
		Phone.pressWhenOffered(picture, "Send");
		composeTo(phone, "Video Message", "+15550206");
		VideoRecordForm video = phone.screen(VideoRecordForm.class);
		Phone.press(video, "Record");
		Thread.sleep(1500);
		Phone.pressWhenOffered(video, "Send");
		phone.screen(MainMenuList.class);
		sent();
		String types = "";
		for (String header : Phone.headers("+15550206")) {
			types += header.charAt(10);
			byte[] body = Phone.peer("+15550206", "R=F&F=%2B15550205&TS=" + header.substring(12), null);
			String start = new String(body, 11, 4, "ISO-8859-1");
			assertEquals(header.charAt(10) == '2' ? "\u0089PNG" : "RIFF", start);
		}
		char[] sorted = types.toCharArray();
		java.util.Arrays.sort(sorted);
		assertEquals("123", new String(sorted));
	}

	/** A multimedia body as the phone's Networker writes it: per part type byte, 10-byte length, data. */
	static byte[] multimedia(String text, byte[] voice) {
		String body = "\0" + MxServer.pad("" + text.length(), 10) + text + "\1" + MxServer.pad("" + voice.length, 10);
		return (body + new String(voice, java.nio.charset.StandardCharsets.ISO_8859_1)).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	static final byte[] VOICE = "RIFF....WAVEfmt voice".getBytes();

	@Test
	void aMultimediaMessageOfTextAndVoiceIsComposedEditedAndSent() throws Exception {
		Phone phone = Phone.activated("+15550207");
		Phone.peer("+15550208", "R=A", null);
		composeTo(phone, "Multimedia Message", "+15550208");
		Phone.press(phone.screen(ComposeMessageForm.class), "Add Text");
		phone.screen(ComposeMessageBox.class).setString("removed");
		Phone.press(phone.screen(ComposeMessageBox.class), "Add");
		Phone.press(phone.screen(ComposeMessageForm.class), "Edit");
		Phone.press(phone.screen(MessagePartsList.class), "Remove");
		Phone.waitFor(() -> phone.midlet.getDisplay().getCurrent() instanceof MessagePartsList
				&& ((MessagePartsList) phone.midlet.getDisplay().getCurrent()).size() == 0);
		Phone.press(phone.screen(MessagePartsList.class), "Remove");
		Phone.press(phone.screen(MessagePartsList.class), "Done");
		Phone.press(phone.screen(ComposeMessageForm.class), "Add Text");
		TextBox text = phone.screen(ComposeMessageBox.class);
		text.setString("first part");
		Phone.press(text, "Add");
		Phone.press(phone.screen(ComposeMessageForm.class), "Add Voice");
		VoiceRecordForm voice = phone.screen(VoiceRecordForm.class);
		Phone.press(voice, "Record");
		Thread.sleep(1000);
		Phone.pressWhenOffered(voice, "Add");
		Phone.press(phone.screen(ComposeMessageForm.class), "Edit");
		MessagePartsList parts = phone.screen(MessagePartsList.class);
		assertEquals(2, parts.size());
		Phone.press(parts, "Done");
		Phone.press(phone.screen(ComposeMessageForm.class), "Send");
		sent();
		String header = Phone.headers("+15550208").get(0);
		assertTrue(header.startsWith("+15550207 4 "), header);
		String body = new String(Phone.peer("+15550208", "R=F&F=%2B15550207&TS=" + header.substring(12), null), "ISO-8859-1");
		assertTrue(body.startsWith("\u00072X\u000010XXXXXXXXfirst part\u0001"), body.substring(0, 30));
	}

	@Test
	void aNewVoiceMessageShowsItsDetailsIsFetchedPlaysAndPlaysOnceMoreAndIsSaved() throws Exception {
		Phone phone = Phone.activated("+15550209");
		Phone.peer("+15550101", "R=D&T=%2B15550209&TY=1&S=" + VOICE.length, VOICE);
		newHeaders();
		phone.menu("Inbox");
		Phone.choose(phone.screen(InboxList.class), "New", "Open");
		Phone.choose(phone.screen(NewMessagesList.class), "Alice VOICE", "Details");
		Phone.press(phone.screen(MessageDetailsForm.class), "OK");
		Phone.choose(phone.screen(NewMessagesList.class), "Alice VOICE", "Fetch");
		Thread.sleep(500);
		Phone.press(phone.screen(FetchMessageForm.class), "Stop");
		Phone.media();
		Phone.choose(phone.screen(NewMessagesList.class), "Alice VOICE", "Fetch");
		MessageForm message = phone.screen(SaveSongForm.class);
		Phone.waitFor(() -> Phone.printed.indexOf("MEDIA play") != -1);
		Thread.sleep(300);
		Phone.media();
		Phone.press(message, "Play");
		Thread.sleep(500);
		assertEquals(1, Phone.media().split("MEDIA play audio/x-wav " + VOICE.length + " bytes", -1).length - 1);
		Phone.press(message, "Save");
		assertEquals("Alice 1", MessageStore.listMessageKeys().elementAt(0).toString().substring(0, 7));
		assertTrue(NewMessageStore.getNewMessageHeaders() == null || NewMessageStore.getNewMessageHeaders().isEmpty());
	}

	@Test
	void okOnTheDetailsOfANewMessageNoLongerListedSaysThereAreNone() throws Exception {
		Phone phone = Phone.activated("+15550219");
		phone.midlet.setScreen(new MessageDetailsForm("Alice VOICE hello"));
		Phone.press(phone.screen(MessageDetailsForm.class), "OK");
		assertEquals("Sorry: No new messages. Try later.", ((StringItem) phone.screen(DelayedScreen.class).get(0)).getLabel());
	}

	@Test
	void aSavedMultimediaMessageForwardsItsPartsOnceAndIsDeleted() throws Exception {
		Phone phone = Phone.activated("+15550210");
		Phone.peer("+15550211", "R=A", null);
		Phone.peer("+15550101", "R=D&T=%2B15550210&TY=4&S=2", multimedia("look", VOICE));
		newHeaders();
		phone.midlet.setScreen(new NewMessagesList());
		Phone.choose(phone.screen(NewMessagesList.class), "Alice MM", "Fetch");
		MultimediaMessageForm fetched = phone.screen(SaveListScreen.class);
		Phone.press(fetched, "Save");
		phone.midlet.setScreen(new SavedMessagesList());
		Phone.choose(phone.screen(SavedMessagesList.class), "Alice MM", "Forward");
		Form to = phone.screen(ComposeForm.class);
		Phone.fill(to, "To (Mobile No or Email)", "+15550211");
		Phone.press(to, "Done");
		assertNull(ObjectRegistry.get("MSG_DATA"), "the forward is done");
		assertNull(ObjectRegistry.get("TO"), "the next message starts with no recipient");
		Phone.settled();
		sent();
		// The "removed from Outbox" alert follows the removal.
		Phone.waitFor(() -> phone.midlet.getDisplay().getCurrent() instanceof javax.microedition.lcdui.Alert);
		String header = Phone.headers("+15550211").get(0);
		assertTrue(header.startsWith("+15550210 4 "), header);
		byte[] body = Phone.peer("+15550211", "R=F&F=%2B15550210&TS=" + header.substring(12), null);
		assertArrayEquals(multimedia("look", VOICE), java.util.Arrays.copyOfRange(body, 3, body.length));

		phone.midlet.setScreen(new SavedMessagesList());
		Phone.choose(phone.screen(SavedMessagesList.class), "Alice MM", "Open");
		SongListForm saved = phone.screen(SongListForm.class);
		Phone.press(saved, "Next");
		Phone.press(phone.screen(SongListForm.class), "Delete");
		phone.screen(InboxList.class);
		assertTrue(MessageStore.listMessageKeys() == null || MessageStore.listMessageKeys().isEmpty());
	}

	@Test
	void aContactsMultimediaMessageIsAutoFetchedAsAReadableMessage() throws Exception {
		Phone phone = Phone.activated("+15550212");
		phone.menu("Contacts");
		Phone.choose(phone.screen(ContactListForm.class), "Alice", "Enable AutoFetch");
		Phone.settled();
		Phone.peer("+15550101", "R=D&T=%2B15550212&TY=4&S=2", multimedia("auto", VOICE));
		Phone.sync(() -> MessageStore.listMessageKeys() != null && !MessageStore.listMessageKeys().isEmpty());
		phone.midlet.setScreen(new SavedMessagesList());
		Phone.choose(phone.screen(SavedMessagesList.class), "AF:Alice MM", "Open");
		SongListForm saved = phone.screen(SongListForm.class);
		assertEquals(2, saved.parts.size());
		assertEquals("auto", new String(((MessagePart) saved.parts.elementAt(0)).data));
	}

	@Test
	void contactsAreAddedAndDeleted() throws Exception {
		Phone phone = Phone.activated("+15550213");
		phone.menu("Contacts");
		Phone.press(phone.screen(ContactListForm.class), "Add");
		Form contact = phone.screen(ContactForm.class);
		Phone.fill(contact, "Screen Name", "Carol");
		Phone.fill(contact, "Mobile No OR Email", "+15550299");
		Phone.press(contact, "Save");
		Phone.choose(phone.screen(ContactListForm.class), "Carol", "Delete");
		Phone.waitFor(() -> ContactStore.loadContacts().size() == 2);
	}

	@Test
	void searchOffersComposeForAUserAndInviteForAStranger() throws Exception {
		Phone phone = Phone.activated("+15550214");
		Phone.peer("+15550215", "R=A", null);
		for (String number : new String[] { "+15550215", "+15550298" }) {
			phone.midlet.setScreen(new MainMenuList());
			phone.menu("Search");
			Form search = phone.screen(SearchForm2.class);
			Phone.fill(search, "Mobile No.", number);
			Phone.press(search, "Search");
			Phone.pressWhenOffered(phone.screen(SearchForm.class), number.equals("+15550215") ? "Compose" : "Invite");
		}
		phone.screen(InviteForm.class);
	}

	@Test
	void invitesGoByMailThroughTheOutboxAndBySms() throws Exception {
		Phone phone = Phone.activated("+15550216");
		for (String to : new String[] { "friend@mail.example", "+15550297" }) {
			phone.midlet.setScreen(new MainMenuList());
			phone.menu("Invite");
			Form invite = phone.screen(InviteForm.class);
			Phone.fill(invite, "Mobile No or Email ID", to);
			Phone.press(invite, "Invite");
		}
		sent();
		assertTrue(Phone.server.mails.stream().anyMatch(m -> m.startsWith("friend@mail.example")));
		assertTrue(Phone.server.sms.get("+15550297:0").get(0)[1].contains("+15550100"));
	}

	@Test
	void reconcileSyncsNowAndReturnsToTheMenu() throws Exception {
		Phone phone = Phone.activated("+15550217");
		Phone.peer("+15550101", "R=D&T=%2B15550217&TY=0&S=2", "hi".getBytes());
		Thread.sleep(3000);
		OutboxStore.saveOutboxMessage(0, "one".getBytes(), "+15550101");
		OutboxStore.saveOutboxMessage(0, "two".getBytes(), "+15550102");
		phone.menu("Reconcile");
		Phone.press(phone.screen(ReconcileForm2.class), "Yes");
		phone.screen(ReconcileForm.class);
		assertEquals("Outbox [0]", phone.screen(MainMenuList.class).getString(2));
		assertEquals(1, NewMessageStore.getNewMessageHeaders().size());
		new SettingsStore().saveServerDetails("localhost", "1", "1");
		Networker.stopWorker();
		Networker.startWorker();
		phone.menu("Reconcile");
		Phone.press(phone.screen(ReconcileForm2.class), "Yes");
		phone.screen(MainMenuList.class);
	}

	@Test
	void aOnePartMultimediaMessageOffersNoNavigationAndALeftForwardSendsNothingLater() throws Exception {
		Phone phone = Phone.activated("+15550218");
		Vector parts = new Vector();
		parts.addElement(new MessagePart(0, "only".getBytes()));
		SaveListScreen single = new SaveListScreen("Alice 4 10.00.00:01.02.2026", parts, 0);
		assertThrows(AssertionError.class, () -> Phone.press(single, "Previous"));
		assertThrows(AssertionError.class, () -> Phone.press(single, "Next"));
		phone.midlet.setScreen(single);
		Phone.press(single, "Forward");
		Phone.press(phone.screen(ComposeForm.class), "Cancel");
		assertNull(ObjectRegistry.get("MSG_DATA"));
	}
}
