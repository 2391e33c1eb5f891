/*
 * Handles the card form's three commands. Submit checks that all six card values are filled, joins
 * them trimmed with "#@#" and posts them to the URL that RentFetcher builds for "BS" and the
 * form's plan id. It then reads one status byte and shows an alert for the outcome. Cancel and
 * Main Menu only switch screens. The IMMidlet is taken from ObjectRegistry under "IMMIDLET", so it
 * must be registered before any command arrives.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Commands of CreditCardForm: Submit sends the purchase to the billing service (R=BS);
 * status byte 7 means paid.
 */
public final class CreditCardSubmitListener implements CommandListener {
    public final void commandAction(Command c, Displayable d) {
        String label = c.getLabel();
        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

        if (label.equals("Submit")) {
            CreditCardForm form = (CreditCardForm) d;
            String[] fields = { form.cardType, form.getName(), form.getCardNumber(),
                    form.getExpiryMonth(), form.getExpiryYear(), form.getCvv() };
            StringBuffer body = new StringBuffer();
            for (int i = 0; i < fields.length; i++) {
                // Any null or blank value stops the submit before anything is sent: the first such
                // value shows the alert and returns.
                if (fields[i] == null || fields[i].trim().length() == 0) {
                    Alert alert = new Alert("Invalid Card Details", "Please fill in all the card details.", null, AlertType.ERROR);
                    alert.setTimeout(Alert.FOREVER);
                    midlet.showAlert(alert);
                    return;
                }
                // The separator goes before every value but the first, so the values Visa, Jane
                // Roe and 4111 become "Visa#@#Jane Roe#@#4111".
                if (i > 0)
                    body.append("#@#");
                body.append(fields[i].trim());
            }
            // The value stays -1 when the request throws or the stream is empty, since read
            // returns -1 at its end, so a network error shows the not-accepted alert.
            int status = -1;
            try {
                HttpConnection conn = (HttpConnection) Connector.open(
                        RentFetcher.buildRentUrl("BS", form.planId), Connector.READ_WRITE);
                conn.setRequestMethod(HttpConnection.POST);
                byte[] data = body.toString().getBytes();
                OutputStream os = conn.openOutputStream();
                os.write(data);
                os.flush();
                InputStream is = conn.openInputStream();
                status = is.read();
                is.close();
                os.close();
                conn.close();
            } catch (Exception e) {
                LogStore.logMessage("Error submitting payment: " + e.toString());
            }
            Alert alert;
            if (status == 7) {
                alert = new Alert("Payment", "Payment accepted. The service is now active.", null, AlertType.CONFIRMATION);
            } else {
                alert = new Alert("Payment", "Payment not accepted. The service was not bought.", null, AlertType.ERROR);
            }
            alert.setTimeout(Alert.FOREVER);
            midlet.showAlert(alert);
        } else if (label.equals("Cancel")) {
            midlet.setScreen(new BuyServicesList());
        } else if (label.equals("Main Menu")) {
            midlet.setScreen(new MainMenuList());
        }
    }
}
