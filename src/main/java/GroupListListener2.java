/*
 * Reacts to the commands of a group check list whose entries carry the group id between "<" and
 * ">". Apply stores each entry's checked state in GroupStore and also queues the whole state as
 * one outbox record. Add hands the checked entries to AdCatCommandListener. About looks up the
 * single checked group among the groups stored for the form's country and city. After Apply or
 * Add, the pressed command is swapped for a back command leading to the message filter or the
 * compose screen; those two commands, and Main Menu, clear the "GROUPAD_NAV_FROM" registry key.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Handles the group list commands: saving preferences, adding to recipients, the details
 * view and navigation.
 */
public final class GroupListListener2 implements CommandListener {
  public final void commandAction(Command c, Displayable d) {
    String label = c.getLabel();
    IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
    if (label.equals("Apply")) {
      GroupListForm groupList = ((GroupListForm) d);
      StringBuffer msg = new StringBuffer();
      String delimiter = "#@#";
      for (int i = 0; i < groupList.size(); i++) {
        String group = groupList.getString(i);
        // The id is the text between the first "<" and the first ">"; an entry without ">" makes
        // substring throw.
        String groupId = group.substring(group.indexOf("<") + 1, group.indexOf(">"));
        if (groupList.isSelected(i)) {
          GroupStore.setGroupSelected(groupId);
          // Each group adds its id directly followed by 1 or 0, so ids "a" (checked) and "b"
          // (unchecked) give "a1#@#b0#@#" before the trailing separator is cut.
          msg.append(groupId).append(1).append(delimiter);
        } else {
          GroupStore.setGroupUnselected(groupId);
          msg.append(groupId).append(0).append(delimiter);
        }
      }
      String rec = msg.toString();
      if (rec.endsWith(delimiter)) {
        rec = rec.substring(0, rec.length() - delimiter.length());
      }
      // Saved as one outbox record, with 0 as its first argument and the third command key as its
      // last.
      OutboxStore.saveOutboxMessage(0, rec.getBytes(), MenuKeys.commandKeys[2]);
      Alert alert = new Alert("", "Group preference saved.", null, AlertType.CONFIRMATION);
      alert.setTimeout(3000);
      midlet.showAlert(alert);
      groupList.removeCommand(c);
      groupList.addCommand(new Command("Msg Filter", Command.BACK, 0));
    } else if (label.equals("Add")) {
      GroupListForm groupList = ((GroupListForm) d);
      AdCatCommandListener.addCheckedToRecipients(groupList);
      Alert alert = new Alert("", "Selected Groups added to msg recipient list.", null, AlertType.CONFIRMATION);
      alert.setTimeout(3000);
      midlet.showAlert(alert);
      groupList.removeCommand(c);
      groupList.addCommand(new Command("Compose Msg", Command.BACK, 0));
    } else if (label.equals("Msg Filter")) {
      ObjectRegistry.remove("GROUPAD_NAV_FROM");
      midlet.setScreen(new MessageFilterList());
    } else if (label.equals("Compose Msg")) {
      ObjectRegistry.remove("GROUPAD_NAV_FROM");
      midlet.setScreen(new ComposeForm());
    } else if (label.equals("About")) {
      GroupListForm groupList = ((GroupListForm) d);
      int count = 0;
      int checked = -1;
      for (int i = 0; i < groupList.size(); i++) {
        if (groupList.isSelected(i)) {
          count++;
          checked = i;
        }
      }
      Alert alert = null;
      if (count > 1) {
        alert = new Alert("", "Please select 1 Group at a time to view details", null, AlertType.WARNING);
      } else if (count == 1) {
        String select = groupList.getString(checked);
        String value = select.substring(select.indexOf("<") + 1, select.indexOf(">"));
        Vector groups = GroupStore.listGroupsByCountryAndCity(groupList.country, groupList.city);
        // The loop keeps the last record whose value matches. With no match, alert stays null and
        // the method returns without any feedback.
        for (int i = 0; i < groups.size(); i++) {
          FlagRecord rec = (FlagRecord) groups.elementAt(i);
          if (rec.value.equals(value)) {
            alert = new Alert("Group Details", rec.category + ", " + "City: " + rec.city, null, AlertType.INFO);
          }
        }
        if (alert == null) {
          return;
        }
      } else {
        alert = new Alert("Group Details", "No Group selected. Please select the Group first.", null, AlertType.ERROR);
      }
      alert.setTimeout(Alert.FOREVER);
      midlet.showAlert(alert);
    } else if (label.equals("City List")) {
      // City List needs the form's country to rebuild the city list for that country.
      midlet.setScreen(new GroupList(((GroupListForm) d).country));
    } else if (label.equals("Country List")) {
      midlet.setScreen(new GroupsList());
    } else if (label.equals("Main Menu")) {
      ObjectRegistry.remove("GROUPAD_NAV_FROM");
      midlet.setScreen(new MainMenuList());
    }
  }
}
