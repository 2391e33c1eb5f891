/*
 * Checks that catalogue changes and the filter settings decide what reaches the phone. Catalogue
 * withdrawals remove groups and songs. With the users filter set to contacts, only messages to
 * enabled groups and from known contacts get through. Every test starts from
 * MediaTest.withCatalogue, which gives an activated account whose stores already hold the
 * catalogue entries.
 */
import static org.junit.jupiter.api.Assertions.*;


import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.junit.jupiter.api.Test;

class FilterTest {

	@Test
	void theCatalogueAndItsWithdrawalsReachThePhoneAsSystemMessages() throws Exception {
		Phone phone = MediaTest.withCatalogue("+15550501");
		assertNotNull(GroupStore.getGroupByName("friends"));
		assertTrue(AdCatStore.listAdCats().toString().contains("deals"));
		assertNotNull(SongStore.getSongById("2"));
		assertNotNull(ContestStore.getContestById("c1"));
		assertNotNull(RadioChannelStore.findChannel("jazz1"));
		java.nio.file.Path file = Phone.server.catalogueFile.toPath();
		byte[] catalogue = java.nio.file.Files.readAllBytes(file);
		try {
			// Withdrawal lines are appended to the catalogue file and its modification time is set
			// 2 seconds ahead. Then the original bytes are restored with a time 4 seconds ahead,
			// so each version carries a later time than the one before.
			java.nio.file.Files.write(file, "deletegrp friends\ndeletesong 2\n".getBytes(), java.nio.file.StandardOpenOption.APPEND);
			Phone.server.catalogueFile.setLastModified(System.currentTimeMillis() + 2000);
			Phone.sync(() -> GroupStore.getGroupByName("friends") == null && SongStore.getSongById("2") == null);
			// The withdrawal also arrives as a saved message whose header starts with "DeleteGroup
			// 0 ".
			assertTrue(MessageStore.listMessageKeys().toString().contains("DeleteGroup 0 "));
		} finally {
			java.nio.file.Files.write(file, catalogue);
			Phone.server.catalogueFile.setLastModified(System.currentTimeMillis() + 4000);
		}
	}

	@Test
	void onlyTurnedOnGroupsAndContactsGetThrough() throws Exception {
		Phone phone = MediaTest.withCatalogue("+15550502");
		phone.midlet.setScreen(new MessageFilterList());
		Phone.choose(phone.screen(MessageFilterList.class), "Users", "Select");
		Phone.choose(phone.screen(UsersFilterList.class), "From contacts", "Done");
		assertEquals("false", new SettingsStore().getUsersFilter());
		Phone.choose(phone.screen(MessageFilterList.class), "Groups", "Select");
		Phone.choose(phone.screen(GroupsList.class), "*", "Select");
		GroupListForm groups = phone.screen(GroupListForm.class);
		Phone.choose(groups, "Jokes", "About");
		Phone.waitFor(() -> Display.getDisplay(phone.midlet).getCurrent() instanceof Alert
				&& ((Alert) Display.getDisplay(phone.midlet).getCurrent()).getString().contains("Jokes, City: *"));
		// Unchecking entry 1 and checking entry 0 leaves exactly one group checked, so About shows
		// its details rather than the one-at-a-time warning.
		groups.setSelectedIndex(1, false);
		groups.setSelectedIndex(0, true);
		Phone.press(groups, "About");
		Phone.waitFor(() -> Display.getDisplay(phone.midlet).getCurrent() instanceof Alert
				&& ((Alert) Display.getDisplay(phone.midlet).getCurrent()).getString().contains("Social, City: *"));
		Phone.press(groups, "Apply");
		// Apply queues the preference through the outbox. The server account must record friends
		// as on, and the local group must be active.
		Phone.sync(() -> Boolean.TRUE.equals(Phone.server.accounts.get("+15550502").preferences.get("friends")));
		assertTrue(GroupStore.getGroupByName("friends").active);

		// Three messages are sent: one from +15550503 to the Friends group, one directly from that
		// number, and one directly from +15550101. Only the group message and the contact's
		// message arrive, under the headers Friends and Alice.
		Phone.peer("+15550503", "R=D&T=Friends&TY=0&S=8", "to group".getBytes());
		Phone.peer("+15550503", "R=D&T=%2B15550502&TY=0&S=8", "stranger".getBytes());
		Phone.peer("+15550101", "R=D&T=%2B15550502&TY=0&S=6", "friend".getBytes());
		Phone.sync(() -> NewMessageStore.getNewMessageHeaders() != null && NewMessageStore.getNewMessageHeaders().size() == 2);
		String headers = NewMessageStore.getNewMessageHeaders().toString();
		assertTrue(headers.contains("Friends 0 ") && headers.contains("Alice 0 ") && !headers.contains("+15550503"), headers);
		phone.midlet.setScreen(new NewMessagesList());
		Phone.choose(phone.screen(NewMessagesList.class), "Friends", "Fetch");
		assertEquals("to group", new String(phone.screen(SaveSongForm.class).data));
	}

	@Test
	void aboutAnAdCategoryShowsTheCheckedOne() throws Exception {
		Phone phone = MediaTest.withCatalogue("+15550504");
		// The registry key is set as if the ad list had been opened from the message filter
		// screen.
		ObjectRegistry.put("GROUPAD_NAV_FROM", "MSGFILTER");
		phone.midlet.setScreen(new AdCategoryList3("India", "Delhi"));
		List ads = phone.screen(AdCategoryList3.class);
		ads.setSelectedIndex(0, true);
		Phone.press(ads, "About");
		Phone.waitFor(() -> Display.getDisplay(phone.midlet).getCurrent() instanceof Alert
				&& ((Alert) Display.getDisplay(phone.midlet).getCurrent()).getString().contains("City: Delhi"));
	}
}
