import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ContactCommandListener implements CommandListener {

    public final void commandAction(Command c, Displayable d) {
        String lbl = c.getLabel();
        IMMidlet mid = (IMMidlet)ObjectRegistry.get("IMMIDLET");

        if(lbl.equals("Send Msg")) {
            YellowPageForm ypForm = (YellowPageForm)d;
            // For yellow-page entries the recipient is the entry id itself, not a "number<name>"
            // string.
            ObjectRegistry.put("TO", ypForm.entryId);
            try {
                mid.setScreen(new ComposeMenu());
            } catch (Exception e) {
                // stay on the current screen
            }
        } else if(lbl.equals("Back")) {
            YellowPageForm ypForm = (YellowPageForm)d;
            String entryId = ypForm.entryId;
            // Looks the entry up again to rebuild the list's filter. Because an id that is no
            // longer present gives null, the entry.artist dereference below throws in that case.
            SongRecord entry = YellowPageStore.findYellowPage(entryId);
            mid.setScreen(new YellowPagesList(entry.artist, entry.album,
                entry.genre, entryId));
        } else if(lbl.equals("Main Menu")) {
            mid.setScreen(new MainMenuList());
        }
    }
}
