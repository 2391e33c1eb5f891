/*
 * Checks a fresh install's first start: the terms screen, the FIRST_TIME flag and two imported
 * contacts. A restart on the same stores must neither import them again nor set the flag.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.List;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void firstRunShowsTermsAndImportsContactsOnce() throws Exception {
		Phone phone = Phone.start();
		ActivateAccountForm2 terms = phone.screen(ActivateAccountForm2.class);
		assertNotNull(terms);
		assertEquals("true", ObjectRegistry.get("FIRST_TIME"));
		assertEquals(2, ContactStore.loadContacts().size());

		ObjectRegistry.remove("FIRST_TIME");
		Phone.restart().screen(ActivateAccountForm2.class);
		assertEquals(2, ContactStore.loadContacts().size(), "contacts are imported once per install");
		assertNull(ObjectRegistry.get("FIRST_TIME"));
	}
}
