/*
 * Drives the MIDlet through Phone, which opens screens, fills fields and presses commands, and
 * checks results through Phone.server and the record stores. The tests cover activation, the
 * settings screens, login and sync frequency, the polling worker, registering and changing the
 * password, encryption and compression, the walkie-talkie service switch, database deletion, the
 * external application exchange server on port 7878, buying a service, concurrent logging, and the
 * help, about, close and terminate entries. Most tests begin with Phone.activated, which gives an
 * account for the number passed.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.Socket;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;

class AccountTest {

	@Test
	void activationSendsTheSmsAndTakesTheUserNameTheServerGives() throws Exception {
		Phone phone = Phone.start();
		// The number is put in a system property before Accept, and the same number must come back
		// as the saved user name.
		System.setProperty("mx.number", "+15550110");
		Phone.press(phone.screen(ActivateAccountForm2.class), "Accept");
		GprsTestForm test = phone.screen(GprsTestForm.class);
		// Waits for the GPRS test form to hold two items, and 200 ms more, before pressing
		// Activate.
		Phone.waitFor(() -> test.size() == 2);
		Thread.sleep(200);
		// Activate is pressed while Phone.server's monitor is held, under a preemptive 5 second
		// limit. This shows that Activate returns without waiting for anything that locks the
		// server object. The account checks follow once the lock is released.
		synchronized (Phone.server) {
			assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), () -> Phone.press(test, "Activate"),
					"Activate returns while the SMS is on its way");
		}
		phone.screen(AccountActivatedForm.class);
		String[] login = new SettingsStore().getLoginDetails();
		assertEquals("+15550110", login[0]);
		assertNotNull(Phone.server.login("+15550110", login[1]), "the server made the account from the SMS");
		assertTrue(Networker.isActive());
		assertTrue(SmsReceiverThread.isRunning());
	}

	@Test
	void everySettingsEntryOpensItsScreen() throws Exception {
		Phone phone = Phone.activated("+15550111");
		Class<?>[] screens = { AccountSettingsList.class, BuyServicesList.class, RegisterForm.class, LoginInfoForm.class,
				ChangePasswordForm.class, FrequencyForm.class, ServerSettingsForm.class, EncryptionSettingsList.class,
				CompressionForm.class, MessageFilterList.class, WalkieTalkieSettingList.class, ExternalApplicationsList.class };
		// Entry i of SettingsList must open screens[i], so the array follows the list's order.
		// Resetting to the main menu each round starts the next round from the same place.
		for (int i = 0; i < screens.length; i++) {
			phone.menu("Settings");
			List settings = phone.screen(SettingsList.class);
			settings.setSelectedIndex(i, true);
			Phone.press(settings, "Select");
			phone.screen(screens[i].asSubclass(Displayable.class));
			phone.midlet.setScreen(new MainMenuList());
		}
	}

	@Test
	void firstRunGoesFromLoginInfoThroughSyncFrequencyToKeepRunning() throws Exception {
		Phone phone = Phone.start();
		phone.midlet.setScreen(new SettingsList());
		Phone.choose(phone.screen(SettingsList.class), "Login Info", "Select");
		Form login = phone.screen(LoginInfoForm.class);
		Phone.fill(login, "User Name", "+15550112");
		Phone.fill(login, "Password", "secret");
		// The second item of the login form is the password field, and it must mask its input.
		assertEquals(javax.microedition.lcdui.TextField.PASSWORD, ((javax.microedition.lcdui.TextField) login.get(1)).getConstraints());
		Phone.press(login, "Save");
		Form frequency = phone.screen(FrequencyForm.class);
		Phone.fill(frequency, "Frequency (mins)", "5");
		Phone.press(frequency, "Save");
		phone.screen(KeepRunningForm.class);
		assertEquals("+15550112", new SettingsStore().getLoginDetails()[0]);
		assertEquals("5", new SettingsStore().getConnectionFrequency());
	}

	@Test
	void savingLoginInfoLeavesOneWorkerPolling() throws Exception {
		Phone phone = Phone.activated("+15550113");
		phone.midlet.setScreen(new LoginInfoForm());
		Phone.press(phone.screen(LoginInfoForm.class), "Save");
		// Saving login info may restart the worker. Exactly one Networker thread must remain, and
		// after stopWorker plus a next fetch time of -1, none may stay alive.
		Phone.waitFor(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof Networker).count() == 1);
		Networker.stopWorker();
		Networker.setNextFetchTime(-1);
		Phone.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof Networker));
	}

	@Test
	void registerAndChangePasswordGoThroughTheOutboxAndTheAnswersAreSaved() throws Exception {
		Phone phone = Phone.activated("+15550114");
		Form register = new RegisterForm();
		phone.midlet.setScreen(register);
		Phone.fill(register, "UserName", "newuser14");
		Phone.fill(register, "Password", "pass14");
		Phone.fill(register, "Email ID", "new@mail.example");
		Phone.fill(register, "Country", "India");
		Phone.press(register, "Register");
		Form change = new ChangePasswordForm();
		phone.midlet.setScreen(change);
		// Items 1 and 2 of the change form, the old and the new password, both use the PASSWORD
		// constraint.
		for (int field = 1; field <= 2; field++)
			assertEquals(javax.microedition.lcdui.TextField.PASSWORD, ((javax.microedition.lcdui.TextField) change.get(field)).getConstraints());
		Phone.fill(change, "Old Password", "pw+15550114");
		Phone.fill(change, "New Password", "newpw14");
		Phone.press(change, "Done");
		// Both requests travel through the outbox, so the test waits until at least two messages
		// are saved before asking the server for the new logins.
		Phone.sync(() -> MessageStore.listMessageKeys() != null && MessageStore.listMessageKeys().size() >= 2);
		assertNotNull(Phone.server.login("newuser14", "pass14"));
		assertNotNull(Phone.server.login("+15550114", "newpw14"));
	}

	@Test
	void encryptionTalksHttpsAndCompressionKeepsItsOwnRecord() throws Exception {
		Phone phone = Phone.activated("+15550115");
		phone.midlet.setScreen(new CompressionForm());
		Phone.choose(phone.screen(CompressionForm.class), "Enable", "Done");
		assertEquals("true", new SettingsStore().getCompressionSetting());
		assertEquals("false", new SettingsStore().getEncryptionPreference(), "compression leaves encryption off");
		phone.midlet.setScreen(new EncryptionSettingsList());
		Phone.choose(phone.screen(EncryptionSettingsList.class), "Enable", "Done");
		assertEquals("true", new SettingsStore().getEncryptionPreference());
		// A message sent by another account after encryption is enabled must still arrive as a new
		// header.
		Phone.peer("+15550111", "R=D&T=%2B15550115&TY=0&S=5", "hello".getBytes());
		Phone.sync(() -> NewMessageStore.getNewMessageHeaders() != null && NewMessageStore.getNewMessageHeaders().size() > 0);
	}

	@Test
	void walkieTalkieServiceTurnsOffAndOnAgain() throws Exception {
		Phone phone = Phone.activated("+15550116");
		new SettingsStore().setServiceState("ON");
		assertTrue(SmsReceiverThread.isRunning());
		phone.midlet.setScreen(new WalkieTalkieSettingList());
		Phone.choose(phone.screen(WalkieTalkieSettingList.class), "Off", "Done");
		assertFalse(SmsReceiverThread.isRunning());
		phone.midlet.setScreen(new WalkieTalkieSettingList());
		assertEquals(1, phone.screen(WalkieTalkieSettingList.class).getSelectedIndex(), "Off is shown");
		Phone.choose(phone.screen(WalkieTalkieSettingList.class), "On", "Done");
		assertTrue(SmsReceiverThread.isRunning());
		// This is the same as asserting that isServiceOn is true after the service is turned on
		// again.
		assertFalse(new SettingsStore().isServiceOn() == false);
	}

	@Test
	void deleteDatabaseDeletesEveryStoreEvenOpenOnes() throws Exception {
		Phone phone = Phone.activated("+15550117");
		new LogStore().logMessage("something");
		// The LOG store from the log call and SETT, left open here, must both be gone afterwards,
		// so deletion has to cope with stores that are still open.
		RecordStore.openRecordStore("SETT", true);
		phone.midlet.setScreen(new SettingsList());
		Phone.choose(phone.screen(SettingsList.class), "Delete Database", "Select");
		String[] left = RecordStore.listRecordStores();
		// A null list from listRecordStores means no stores are left, which passes for every name.
		for (String store : new String[] { "APPINIT", "IMCONTACTS", "LOG", "SETT" })
			assertFalse(left != null && java.util.Arrays.asList(left).contains(store), store);
	}

	@Test
	void anAddedApplicationUsesTheExchangeServerUntilItStops() throws Exception {
		Phone phone = Phone.activated("+15550118");
		// This saved message's header gives its time, 10.00.00:01.02.2026, which the second
		// connection names as the place to stop.
		MessageStore.saveMessage("Alice 0 10.00.00:01.02.2026", "saved text".getBytes());
		phone.midlet.setScreen(new ExternalApplicationsList());
		Phone.press(phone.screen(ExternalApplicationsList.class), "Add");
		Form add = phone.screen(AddExternalAppForm.class);
		Phone.fill(add, "Application Name", "mailer");
		Phone.fill(add, "Application Password", "apppw");
		Phone.press(add, "Done");
		assertEquals("mailer", phone.screen(ExternalApplicationsList.class).getString(0));
		phone.midlet.setScreen(new SettingsList());
		Phone.choose(phone.screen(SettingsList.class), "Start Exchange Server", "Select");
		Thread.sleep(300);
		try (Socket s = new Socket("localhost", 7878)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			DataInputStream in = new DataInputStream(s.getInputStream());
			// Fields are padded to fixed widths. Name and password take 20 each. Next comes the
			// get request: the number padded to 20, then 19 blanks and a zero byte. Then comes a
			// pst request: type txt, recipient padded to 20, a \1 byte, length 4 padded to 10, the
			// body ping and a closing \1.
			out.write(MxServer.ascii(MxServer.pad("mailer", 20) + MxServer.pad("apppw", 20) + "get" + MxServer.pad("+15550101", 20)
					+ MxServer.pad("", 19) + "\0pst" + "txt" + MxServer.pad("+15550120", 20) + "\1" + MxServer.pad("4", 10) + "ping\1"));
			// The answer is read as exactly 25 bytes: "0", then "txt", then "10XXXXXXXX" (the
			// length 10 padded with X to ten characters), then the 10 bytes of "saved text", then
			// the closing "1".
			byte[] answer = new byte[1 + 3 + 10 + 10 + 1];
			in.readFully(answer);
			assertEquals("0txt10XXXXXXXXsaved text1", new String(answer));
		}
		try (Socket s = new Socket("localhost", 7878)) {
			s.getOutputStream().write(MxServer.ascii(MxServer.pad("mailer", 20) + MxServer.pad("apppw", 20) + "get"
					+ MxServer.pad("+15550101", 20) + "10.00.00:01.02.2026" + "\1"));
			assertEquals("1", new String(s.getInputStream().readAllBytes()), "the list stops at the named message, ended once");
			// The pst request sent on the first connection must end up as an outbox entry for
			// +15550120.
			Phone.waitFor(() -> OutboxStore.listOutboxRecipients() != null && OutboxStore.listOutboxRecipients().toString().contains("+15550120"));
		}
		phone.midlet.setScreen(new SettingsList());
		Phone.choose(phone.screen(SettingsList.class), "Stop Exchange Server", "Select");
		// The listener goes once the accepting thread has left accept, a moment after the close.
		Phone.waitFor(() -> {
			try (Socket s = new Socket("localhost", 7878)) {
				return false;
			} catch (ConnectException refused) {
				return true;
			} catch (java.io.IOException e) {
				return false;
			}
		});
	}

	/**
	 * Returns the text of the Alert that Phone.screen finds as the current screen.
	 */
	static String alert(Phone phone) throws Exception {
		return phone.screen(javax.microedition.lcdui.Alert.class).getString();
	}

	@Test
	void buyingAServiceShowsItsRentAndTheBillingAnswer() throws Exception {
		Phone phone = Phone.activated("+15550119");
		phone.midlet.setScreen(new BuyServicesList());
		Phone.press(phone.screen(BuyServicesList.class), "Help");
		phone.screen(HelpForm.class);
		phone.midlet.setScreen(new BuyServicesList());
		Phone.choose(phone.screen(BuyServicesList.class), "2. 1+Walkie-Talkie", "Next");
		BuyServiceForm plan = phone.screen(BuyServiceForm.class);
		Phone.pressWhenOffered(plan, "Buy");
		// The plan form's first field shows the rent, 80 for the walkie-talkie plan.
		assertEquals("80", ((javax.microedition.lcdui.TextField) plan.get(0)).getString());
		Phone.choose(phone.screen(CreditCardTypeList.class), "Visa", "Next");
		CreditCardForm card = phone.screen(CreditCardForm.class);
		// Submitting the empty card form must stop at the fill-in alert.
		Phone.press(card, "Submit");
		assertTrue(alert(phone).startsWith("Please fill in"));
		Phone.fill(card, "Name as on card", "Jane Roe");
		Phone.fill(card, "Credit Card No", "411111111");
		Phone.fill(card, "Expiry Month (MM)", "12");
		Phone.fill(card, "Expiry Year (YY)", "30");
		Phone.fill(card, "CVV No", "123");
		Phone.press(card, "Submit");
		assertTrue(alert(phone).startsWith("Payment not accepted"));
		// billingPaid switches the server's answer to paid. The finally block sets it back, so
		// later tests see the unpaid answer again.
		MxServer.billingPaid = true;
		try {
			Phone.press(card, "Submit");
			Phone.waitFor(() -> phone.midlet.getDisplay().getCurrent() instanceof javax.microedition.lcdui.Alert
					&& ((javax.microedition.lcdui.Alert) phone.midlet.getDisplay().getCurrent()).getString().startsWith("Payment accepted"));
		} finally {
			MxServer.billingPaid = false;
		}
	}

	@Test
	void linesLoggedByWorkersAtOnceAreAllKept() throws Exception {
		Phone.activated("+15550122");
		// Each of ten rounds runs five threads that each log two lines at once. All ten lines must
		// be in the log after the threads join, and repeating the round gives interleavings more
		// chances to lose a line.
		for (int round = 0; round < 10; round++) {
			LogStore.clearLog();
			Thread[] workers = new Thread[5];
			for (int w = 0; w < workers.length; w++) {
				String line = "line " + w;
				workers[w] = new Thread(() -> {
					new LogStore().logMessage(line + " first");
					new LogStore().logMessage(line + " second");
				});
				workers[w].start();
			}
			for (Thread worker : workers)
				worker.join();
			String logged = LogStore.readLog().toString();
			for (int w = 0; w < workers.length; w++)
				assertTrue(logged.contains("line " + w + " first") && logged.contains("line " + w + " second"), logged);
		}
	}

	@Test
	void logHelpAboutCloseAndTerminate() throws Exception {
		Phone phone = Phone.activated("+15550121");
		new LogStore().logMessage("a line");
		phone.menu("Log");
		javax.microedition.lcdui.TextBox log = phone.screen(LogTextBox.class);
		assertTrue(log.getString().contains("a line"));
		Phone.press(log, "Clear");
		phone.midlet.setScreen(new MainMenuList());
		phone.menu("Help");
		phone.screen(HelpBox.class);
		String separator = System.getProperty("line.separator");
		// line.separator is set to \r\n only for the HelpBox check and restored in finally, so
		// other tests keep the platform value.
		System.setProperty("line.separator", "\r\n");
		try {
			assertTrue(new HelpBox().getString().endsWith("fun!\r\n"));
		} finally {
			System.setProperty("line.separator", separator);
		}
		phone.midlet.setScreen(new MainMenuList());
		phone.menu("About");
		assertEquals("Version: 1.0.0", ((javax.microedition.lcdui.StringItem) phone.screen(AboutForm.class).get(2)).getLabel());
		phone.midlet.setScreen(new MainMenuList());
		// Close must leave the Networker worker active, while Terminate stops it.
		phone.menu("Close");
		assertTrue(Networker.isActive(), "closed to the background");
		phone.midlet.setScreen(new MainMenuList());
		phone.menu("Terminate");
		assertFalse(Networker.isActive());
	}
}
