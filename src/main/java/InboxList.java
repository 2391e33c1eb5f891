/*
 * Builds a two-row inbox menu. Row 0 shows the count of new message headers, and row 1 shows the
 * auto-fetched count over the saved-message count. The counts come from three stores that return
 * null instead of an empty Vector, so the helpers turn null into zero.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Lists New messages and Saved messages
 */
public final class InboxList extends List {
    private Command openCommand;

    private Command mainMenuCommand;

    public InboxList() {
        super("Inbox", List.IMPLICIT);
        this.setFitPolicy(List.TEXT_WRAP_OFF);

        int newMsgs = countNewMessages();
        int autoFetchedMsgs = countAutoFetchedMessages();
        int savedMsgs = countSavedMessages();
        this.append("New [" + newMsgs + "]", null);
        // Row 1 reads "Saved [auto/saved]", e.g. "Saved [2/5]" with two auto-fetched and five
        // saved messages.
        this.append("Saved [" + autoFetchedMsgs + "/" + savedMsgs + "]", null);

        openCommand = new Command("Open", Command.BACK, 1);
        mainMenuCommand = new Command("MainMenu", Command.OK, 1);

        addCommand(openCommand);
        addCommand(mainMenuCommand);
        setCommandListener(new MainMenuCommandListener3());
    }

    private static int countSavedMessages() {
        Vector msgs = MessageStore.listMessageKeys();
        if (msgs != null) {
            return msgs.size();
        }
        return 0;
    }

    private static int countAutoFetchedMessages() {
        Vector autoFetchedHeaders = AutoFetchedStore.getAutoFetchedHeaders();
        if (autoFetchedHeaders != null && autoFetchedHeaders.size() > 0) {
            return autoFetchedHeaders.size();
        }
        return 0;
    }

    private static int countNewMessages() {
        Vector newMsgHeaders = NewMessageStore.getNewMessageHeaders();
        if (newMsgHeaders != null && newMsgHeaders.size() > 0) {
            return newMsgHeaders.size();
        }
        return 0;
    }

    /**
     * Rewrites both rows in place, relying on the constructor having appended exactly two rows in
     * this order. After a refresh the labels switch to the longer "New Messages" and "Saved
     * Messages" forms.
     */
    public final void refreshCounts() {
        int newMessages = countNewMessages();
        int autoFetchedMessages = countAutoFetchedMessages();
        int savedMessages = countSavedMessages();
        this.set(0, "New Messages [" + newMessages + "]", null);
        this.set(1, "Saved Messages [" + autoFetchedMessages + "/" + savedMessages + "]", null);
    }
}
