/*
 * Handles the commands of the ad category screens by their label. "Apply" goes through every list
 * item, takes the id between "<" and ">", stores the checked or unchecked state in AdCatStore and
 * queues one outbox message listing each id with its flag. "Add" appends the checked items to the
 * shared "TO" recipient string, and "About" shows details for exactly one checked category. The
 * other labels switch screens. State is shared with other screens through ObjectRegistry under
 * "IMMIDLET", "TO" and "GROUPAD_NAV_FROM".
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class AdCatCommandListener implements CommandListener {
  public final void commandAction(Command c, Displayable d) {
    String label = c.getLabel();
    // The midlet is fetched once here and used by every branch to show alerts or change screens.
    IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
    if (label.equals("Apply")) {
      // The casts here and in the Add, About and City List branches assume the command sits on an
      // AdCategoryList3; any other Displayable throws ClassCastException.
      AdCategoryList3 adCatList = ((AdCategoryList3) d);
      int n = adCatList.size();
      AdCatStore adCatStore = new AdCatStore();
      StringBuffer msg = new StringBuffer();
      String delimiter = "#@#";
      for (int i = 0; i < n; i++) {
        String adCat = adCatList.getString(i);
        // Items have the form "name<id>", and the id is the text between the first "<" and the
        // first ">", so "Jobs<12>" gives "12".
        String adCatId = adCat.substring(adCat.indexOf("<") + 1, adCat.indexOf(">"));
        if (adCatList.isSelected(i)) {
          adCatStore.selectAdCat(adCatId);
          // append(1) and append(0) add the digit straight after the id with no separator, so the
          // flag is the last character of each chunk. For example, "12" checked and "15" unchecked
          // give "121#@#150#@#".
          msg.append(adCatId).append(1).append(delimiter);
        } else {
          adCatStore.unselectAdCat(adCatId);
          msg.append(adCatId).append(0).append(delimiter);
        }
      }
      String rec = msg.toString();
      // Drops the trailing delimiter so the record becomes "121#@#150". An empty list gives "",
      // which has no delimiter and is saved as is.
      if (rec.endsWith(delimiter)) {
        rec = rec.substring(0, rec.length() - delimiter.length());
      }
      String type = MenuKeys.commandKeys[3];
      // The queued message's type is the fourth entry of MenuKeys.commandKeys.
      OutboxStore.saveOutboxMessage(0, rec.getBytes(), type);
      Alert alert = new Alert("", "Ad Cat preference saved.", null, AlertType.CONFIRMATION);
      alert.setTimeout(3000);
      midlet.showAlert(alert);
      // Replaces "Apply" with a back-type "Msg Filter" command, so the next press on this list
      // reaches the "Msg Filter" branch of this same listener.
      adCatList.removeCommand(c);
      adCatList.addCommand(new Command("Msg Filter", Command.BACK, 0));
    } else if (label.equals("Add")) {
      AdCategoryList3 adCatList = ((AdCategoryList3) d);
      // The updated "TO" string is what ComposeForm copies into its recipient field when it is
      // built.
      addCheckedToRecipients(adCatList);
      Alert alert =
          new Alert("", "Selected Ad Cats added to msg recipient list.", null, AlertType.CONFIRMATION);
      alert.setTimeout(3000);
      midlet.showAlert(alert);
      adCatList.removeCommand(c);
      // Swaps "Add" for "Compose Msg", which this listener turns into a new ComposeForm.
      adCatList.addCommand(new Command("Compose Msg", Command.BACK, 0));
    } else if (label.equals("Msg Filter")) {
      ObjectRegistry.remove("GROUPAD_NAV_FROM");
      midlet.setScreen(new MessageFilterList());
    } else if (label.equals("Compose Msg")) {
      ObjectRegistry.remove("GROUPAD_NAV_FROM");
      midlet.setScreen(new ComposeForm());
    } else if (label.equals("About")) {
      AdCategoryList3 adCatList = ((AdCategoryList3) d);
      Alert alert = null;
      int count = 0;
      int checked = -1;
      int n = adCatList.size();
      // Counting stops once a second checked item is found. checked holds the last checked index
      // and is read only when exactly one item is checked.
      for (int i = 0; i < n; i++) {
        boolean selected = adCatList.isSelected(i);
        if (selected) {
          count++;
          checked = i;
        }
        if (count > 1) {
          break;
        }
      }
      if (count > 1) {
        alert =
            new Alert("", "Please select 1 Ad Category at a time to view details", null, AlertType.WARNING);
      } else if (count == 1) {
        // The checked item; its name is compared up to "<".
        String select = adCatList.getString(checked);
        LogStore.logMessage("Ad cat selected: " + select);
        AdCatStore acs = new AdCatStore();
        // The candidate records come from AdCatStore for the country and city codes held on the
        // list.
        Vector x = acs.listAdCatsInCountryAndCity(adCatList.countryCode, adCatList.cityCode);
        if (x != null) {
          n = x.size();
          for (int i = 0; i < n; i++) {
            MessageFlagRecord rec = (MessageFlagRecord) x.elementAt(i);
            String type = rec.type;
            LogStore.logMessage("Comparing with " + type);
            // Compares the record type with the item text before "<", so "Jobs<12>" is matched as
            // "Jobs". An alert is shown for every record that matches.
            if (type.equals(select.substring(0, select.indexOf("<")))) {
              LogStore.logMessage("Match OK");
              String category = rec.category;
              String city = rec.city;
              alert = new Alert("Ad Category Details",
                            category + ", " + "City: " + city, null, AlertType.INFO);
              alert.setTimeout(Alert.FOREVER);
              midlet.showAlert(alert);
            }
          }
        }
        // Returns early so the shared timeout-and-show steps below are skipped. If no record
        // matches, no alert appears at all.
        return;
      } else {
        alert =
            new Alert("Ad Category Details",
                "No Ad Category selected. Please select the Ad Category first.", null, AlertType.ERROR);
      }
      alert.setTimeout(Alert.FOREVER);
      midlet.showAlert(alert);
    } else if (label.equals("City List")) {
      AdCategoryList3 adCatList = ((AdCategoryList3) d);
      // Goes back to the city list for the country code held on this list.
      midlet.setScreen(new AdCategoryList2(adCatList.countryCode));
    } else if (label.equals("Country List")) {
      midlet.setScreen(new AdCategoryList());
    } else if (label.equals("Main Menu")) {
      ObjectRegistry.remove("GROUPAD_NAV_FROM");
      midlet.setScreen(new MainMenuList());
    }
  }

  /**
   * Appends the checked items of the list, each "name<id>", to the recipients in "TO".
   */
  static void addCheckedToRecipients(List list) {
    // p collects the new recipient string, which starts with any existing "TO" value.
    StringBuffer p = new StringBuffer();
    String s = (String) ObjectRegistry.get("TO");
    if ((s != null) && (s.length() > 0)) {
      // Ensures a comma follows the existing recipients: "a<x>" plus a checked "b<y>" gives
      // "a<x>,b<y>".
      if (!s.endsWith(",")) {
        s += ",";
      }
      p.append(s);
    }
    int n = list.size();
    for (int i = 0; i < n; i++) {
      if (list.isSelected(i)) {
        p.append(list.getString(i)).append(",");
      }
    }
    s = p.toString();
    // Removes the comma left after the last item. With nothing checked and no earlier value, "TO"
    // becomes "".
    if (s.endsWith(",")) {
      s = s.substring(0, s.length() - 1);
    }
    ObjectRegistry.put("TO", s);
  }
}
