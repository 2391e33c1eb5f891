/**
 * Fills the contact store from the application's Contacts property, doing nothing when
 * AppInitStore.isInitialized() returns true. The property is split on commas, with a trailing
 * comma added so the last entry is read, and blank entries are skipped. Each entry shaped
 * name<address> is saved with the text before '<' as name and the text between '<' and '>' as
 * address, so "Ann <a1>" gives name "Ann " with its space kept.
 */
public final class ContactLoader {

	public static void loadContacts() {
		if (AppInitStore.isInitialized())
			return;

		// loads contact details from App file
		IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
		String confStr = midlet.getAppProperty("Contacts");
		String delim = ",";

		for (int i = 0; i < 3; i++) {
			String confStr1 = null;
			if (i == 0) {
				confStr1 = confStr;
			}

			if (confStr1 != null) {
				// append a delimiter to the configuration string
				if (!confStr1.endsWith(delim))
					confStr1 += delim;
				for (int start = 0; start < confStr1.length()
						&& confStr1.indexOf(delim, start) != -1;) {
					int end = confStr1.indexOf(delim, start);
					String record = confStr1.substring(start, end).trim();
					start = end + delim.length();
					if ((record == null) || (record.trim().length() <= 0))
						continue;

					String contact = record.trim();

					if (i == 0)
						ContactStore.saveContact(contact.substring(0, contact.indexOf("<")), contact.substring(
										contact.indexOf("<") + 1, contact.indexOf(">")));
				}
			}
		}

	}
}
