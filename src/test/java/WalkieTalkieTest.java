/*
 * Drives the walkie-talkie screens end to end against the in-memory server. The first test calls
 * out and checks two things: the callee's SMS box on port 13741 receives the call id, and the
 * callee, asking with R=WTG, gets one recorded WAV clip. The second test acts as the peer, sending
 * an invitation (R=WTI), the SMS and a clip (R=WTP), then checks playback and that the reply
 * reaches the caller. Each test ends by changing the phone's password on the server, so the next
 * talk request fails and the call must end.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.Form;

import org.junit.jupiter.api.Test;

class WalkieTalkieTest {

	@Test
	void aCallOutInvitesByTextAndPutsTheClipForTheCallee() throws Exception {
		Phone phone = Phone.activated("+15550301");
		Phone.peer("+15550302", "R=A", null);
		phone.menu("Walkie-Talkie");
		Phone.choose(phone.screen(WalkieTalkieMenu.class), "Talking Talkie", "Select");
		Form to = phone.screen(ComposeForm.class);
		Phone.fill(to, "To", "+15550302");
		Phone.press(to, "Done");
		WalkieTalkieForm call = phone.screen(WalkieTalkieForm.class);
		Phone.press(call, "Talk On");
		Thread.sleep(1500);
		Phone.pressWhenOffered(call, "Talk Off");
		Phone.waitFor(() -> Phone.server.sms.get("+15550302:13741") != null);
		// Each SMS is kept as {sender, text}, so [1] is the text of the oldest message in box
		// +15550302:13741.
		String callId = Phone.server.sms.get("+15550302:13741").get(0)[1];
		assertTrue(callId.startsWith("1WT+15550301:"), callId);
		Phone.waitFor(() -> {
			try {
				// The + is sent as %2B because the server decodes the query with URLDecoder, which
				// would turn a bare + into a space. ISO-8859-1 keeps one char per byte, so the
				// pattern sees a two-wide count "1X", then a ten-wide size such as "12044XXXXX",
				// then the clip's RIFF header.
				return new String(Phone.peer("+15550302", "R=WTG&WTSID=" + callId.replace("+", "%2B"), null), "ISO-8859-1")
						.matches("(?s)1X\\d+X*RIFF.*");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		Phone.press(call, "End Call");
		phone.screen(MainMenuList.class);

		phone.menu("Walkie-Talkie");
		Phone.choose(phone.screen(WalkieTalkieMenu.class), "Talking Talkie", "Select");
		Phone.fill(phone.screen(ComposeForm.class), "To", "+15550302");
		Phone.press(phone.screen(ComposeForm.class), "Done");
		WalkieTalkieForm refused = phone.screen(WalkieTalkieForm.class);
		Phone.server.accounts.get("+15550301").password = "changed";
		Phone.press(refused, "Talk On");
		Phone.pressWhenOffered(refused, "Talk Off");
		Phone.waitFor(() -> !WalkieTalkieForm.isCallActive());
	}

	@Test
	void anIncomingCallPlaysTheCallersClipAndTheReplyReachesTheCaller() throws Exception {
		Phone phone = Phone.activated("+15550303");
		Phone.server.accounts.get("+15550303").password = "pw&3+3";
		new SettingsStore().saveLoginDetails("+15550303", "pw&3+3");
		String callId = "1WT+15550304:10.00.00:12.12.2026";
		String wtsid = callId.replace("+", "%2B");
		// WTEP adds +15550303 to the call's members, and the server stores each posted clip for
		// every member but the sender, so the WTP clip below waits for this phone.
		Phone.peer("+15550304", "R=WTI&WTSID=" + wtsid + "&WTEP=%2B15550303", null);
		Phone.sms("+15550304", "+15550303", callId);
		Phone.peer("+15550304", "R=WTP&WTSID=" + wtsid + "&WTSZ=" + MessagingTest.VOICE.length, MessagingTest.VOICE);
		Phone.media();
		WalkieTalkieForm call = phone.screen(WalkieTalkieForm.class);
		assertEquals("+15550304", call.peerAddress);
		Phone.waitFor(() -> Phone.media().contains("MEDIA play audio/x-wav " + MessagingTest.VOICE.length + " bytes"));
		Phone.press(call, "Talk On");
		Thread.sleep(1500);
		Phone.pressWhenOffered(call, "Talk Off");
		Phone.waitFor(() -> {
			try {
				return new String(Phone.peer("+15550304", "R=WTG&WTSID=" + wtsid, null), "ISO-8859-1").startsWith("1X");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		Phone.server.accounts.get("+15550303").password = "changed";
		Phone.pressWhenOffered(call, "Talk On");
		Phone.pressWhenOffered(call, "Talk Off");
		Phone.waitFor(() -> !WalkieTalkieForm.isCallActive());
	}
}
