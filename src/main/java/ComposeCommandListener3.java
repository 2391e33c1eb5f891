/*
 * Routes the compose screen's commands by label prefix, using ObjectRegistry as state shared
 * between screens: TO holds the recipient text, TYPE the message kind and MSG_DATA any content
 * already prepared. Contacts, Groups and Ad save the typed recipients and open a picker. Done
 * either queues the prepared content in the outbox or opens the editor for TYPE. Cancel and
 * MainMenu clear the keys and return to the main menu.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Handles commands related to 
 * Compose screen menu options
 */
public final class ComposeCommandListener3 implements CommandListener {

	/**
	 * Labels are matched with startsWith, and a label matching no prefix does nothing.
	 */
	public final void commandAction(Command command, Displayable disp) {

		String cmdName = command.getLabel();

		/* Compose Message/Submit/Cancel */
		final ComposeForm form = (ComposeForm) disp;

		final IMMidlet midlet = (IMMidlet) ObjectRegistry.get ("IMMIDLET");

		if (cmdName.startsWith("Contacts")) {

			// A blank field removes TO rather than storing an empty string, so TO is either absent
			// or non-empty.
			if (form.getRecipient().length() > 0) {
				ObjectRegistry.put("TO", form.getRecipient());
			} else {
				ObjectRegistry.remove("TO");
			}
			try {
				midlet.setScreen(
					new RecipientList());
			} catch (Exception e) {

				Alert a = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				midlet.showAlert(a);
			}
			return;

		} else if (cmdName.startsWith("Groups")) {

			if (form.getRecipient().length() > 0) {
				ObjectRegistry.put("TO", form.getRecipient());
			} else {
				ObjectRegistry.remove("TO");
			}
			try {
				ObjectRegistry.put("GROUPAD_NAV_FROM", "TO");
				midlet.setScreen(
					new GroupsList());
			} catch (Exception e) {

				Alert a = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				midlet.showAlert(a);
			}
			return;

		} else if (cmdName.startsWith("Ad")) {

			if (form.getRecipient().length() > 0) {
				ObjectRegistry.put("TO", form.getRecipient());
			} else {
				ObjectRegistry.remove("TO");
			}
			try {
				ObjectRegistry.put("GROUPAD_NAV_FROM", "TO");
				midlet.setScreen(
					new AdCategoryList());
			} catch (Exception e) {

				Alert a = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				midlet.showAlert(a);
			}
			return;

		} else if (cmdName.startsWith("Done")) {

			String recipient = form.getRecipient();
			// Because of trim, input made only of spaces is rejected as well.
			if (recipient.trim().length() == 0) {

				Alert a = new Alert("Invalid Recipient(s)",
						"Please give/select at least one recipient.",
						null, AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				midlet.showAlert(a);
				return;
			}

			String enteredRecipient = recipient;
			recipient = normalizeRecipients(recipient);

			// With content already in MSG_DATA, Done queues it at once; otherwise it stores the
			// normalized recipients in TO and opens the editor chosen by TYPE.
			if (ObjectRegistry.get("MSG_DATA") != null) {
				// prepare message for send

				int msgType = ((Integer) ObjectRegistry.get("TYPE")).intValue();

				// Type 4 holds a Vector of MessagePart objects: each is saved to MmStore, and the
				// outbox body is their IDs joined by spaces, e.g. IDs 3 and 7 give "3 7". Every
				// other type stores MSG_DATA as raw bytes.
				if (msgType == 4) {

					Vector mpList = (Vector) ObjectRegistry.get("MSG_DATA");
					StringBuffer medias = new StringBuffer();
					for (int m=0; m<mpList.size(); m++) {
						MessagePart part = (MessagePart) mpList.elementAt(m);
						long mmId = MmStore.saveMessagePart(part);
						medias.append(mmId).append(" ");
					}
					String body = medias.toString().trim();
					OutboxStore.saveOutboxMessage (
						msgType, body.getBytes(), recipient);

				} else {


					byte[] msgBytes = (byte[]) ObjectRegistry.get("MSG_DATA");

					OutboxStore.saveOutboxMessage (
						msgType, msgBytes, recipient);
				}

				// Clearing MSG_DATA stops a later Done from sending the same content again.
				ObjectRegistry.remove("MSG_DATA");
				ObjectRegistry.remove("TYPE");
				ObjectRegistry.remove("TO");

				midlet.setScreen(new DelayedScreen(
					"",
					"Message submitted for delivery.", 
					3000, new MainMenuList()));

			} else {

				ObjectRegistry.put("TO", recipient);

				int msgType = ((Integer) ObjectRegistry.get("TYPE")).intValue();

				// Types 0 to 4 each open their own editor; a type not handled here leaves the
				// current screen in place.
				if (msgType == 0) {
	
					midlet.setScreen(
						new ComposeMessageBox());

				} else if(msgType == 1) {

					midlet.setScreen(
						new VoiceRecordForm());

				} else if(msgType == 2) {

					midlet.setScreen(
						new VideoCaptureForm());

				} else if(msgType == 3) {

					midlet.setScreen(
						new VideoRecordForm());

				} else if(msgType == 4) {
	
					midlet.setScreen(
						new ComposeMessageForm());

				} else if(msgType == 5) {

					// Type 5 needs every recipient to start with "+"; the first one that does not
					// raises an alert, and no call is opened.
					if (!recipient.endsWith(",")) recipient += ",";

					// verify recipients
					Vector recs = new Vector();
					// Each pass takes the text up to the next comma, so "+44,+1," yields "+44" and
					// then "+1".
					for (int i = 0, comma = 0; i < recipient.length() && recipient.indexOf(",", i) != -1;) {
						comma = recipient.indexOf(",", i);
						String rec = recipient.substring(i, comma).trim();
						if (!rec.startsWith("+")) {
							Alert a = new Alert("", "Invalid mobile no: " + rec + ". Please use mobile no in international format.", null, AlertType.ERROR);
							a.setTimeout(Alert.FOREVER);
							midlet.showAlert(a);
							return;
						}
						recs.addElement(rec);
						i = comma + ",".length();
						if (i >= enteredRecipient.length()) break;
					}
					String[] recipientIds = new String[recs.size()];
					recs.copyInto(recipientIds);

					WalkieTalkieForm wtf = null;
					try {
						// WT_TYPE must already be in the registry; if opening the call throws
						// SendException, the method returns and the compose screen stays.
						wtf = WalkieTalkieForm.openNewCall (
							recipientIds,
							((Integer) ObjectRegistry.get("WT_TYPE")).intValue());
					} catch (SendException se) {
						return;
					}
					midlet.setScreen(wtf);
				}
			}
			return;

		} else if(cmdName.startsWith("Cancel")) {

			// Cancel and MainMenu clear the same three keys, so no draft is carried into the next
			// compose.
			ObjectRegistry.remove("TO");
			ObjectRegistry.remove("TYPE");
			ObjectRegistry.remove("MSG_DATA");

			midlet.setScreen(
				new MainMenuList());
			return;

		} else if(cmdName.startsWith("MainMenu")) {

			ObjectRegistry.remove("TO");
			ObjectRegistry.remove("TYPE");
			ObjectRegistry.remove("MSG_DATA");

			midlet.setScreen(
				new MainMenuList());
			return;

		}
	}

	/**
	 * Turns "Ann <+111>, +222" into "+111,+222": entries are split on commas and trimmed, cut to
	 * the text between < and > when they contain <, and joined again without a trailing comma.
	 */
	private static String normalizeRecipients(String recipient) {

		// The appended comma makes the last entry end in a comma like the others, so the loop
		// picks it up.
		if (!recipient.endsWith(",")) recipient += ",";

		// process recipients
		String rec = null;
		StringBuffer recs = new StringBuffer();
		for (int i = 0, comma = 0; i < recipient.length() && recipient.indexOf(",", i) != -1;) {
			comma = recipient.indexOf(",", i);
			rec = recipient.substring(i, comma).trim();
			// keep only the part between "<" and ">" when present
			if (rec.indexOf("<") != -1) {
				rec = rec.substring(rec.indexOf("<") + 1, rec.indexOf(">"));	
			}
			recs.append(rec).append(",");
			i = comma + ",".length();
			if (i >= recipient.length()) break;
		}
		recipient = recs.toString();
		// Each entry was appended with a comma, so only the final one is dropped.
		if (recipient.endsWith(",")) recipient = recipient.substring(0, recipient.length() - 1);

		return recipient;
	}
}
