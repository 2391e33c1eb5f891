/*
 * Runs one background thread that, on each pass, refreshes message counts on screen, posts queued
 * Outbox messages to the server over HTTP, pulls new message headers, and sorts them into system
 * commands, auto-fetched messages and filtered inbox headers, then sleeps until the next fetch
 * time. startWorker and stopWorker keep a single referenced instance through the static instance
 * field and its running flag, which the sleep loop checks every five seconds. The static
 * nextFetchTime is shared with other code through its getter and setter: 0 means no schedule yet
 * and -1 asks the worker to cut its sleep short and fetch at once. Server details, login and
 * encryption preference are read from SettingsStore once when the thread starts. Results go to the
 * message, outbox and other stores, and screens are refreshed through the midlet held in
 * ObjectRegistry.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;

/**
 * Background worker that delivers Outbox messages and polls the server for new ones.
 *
 */
public final class Networker extends Thread {

    /**
     * The worker that the static controls act on. It is null before the first start and after
     * stopWorker. A replaced thread is not joined; it ends by itself once it sees its own running
     * flag cleared.
     */
    private static Networker instance = null;
    /**
     * Loop guard for this thread. stopWorker clears it, and the five-second sleep checks notice
     * the change, so a stopped worker leaves its loop after the step it is in, such as a network
     * call, completes.
     */
    private boolean running = true;
    /**
     * Wall-clock target in milliseconds for the next pass. 0 means unscheduled, so the next pass
     * counts from the current time. -1 is a request for an immediate fetch: it breaks the sleep
     * loop and is reset to 0 on the following pass.
     */
    private static long nextFetchTime = 0;

    /**
     * Private so that instances come only from startWorker.
     */
    private Networker() {
    }

    /**
     * True only while a referenced worker exists and its running flag is set. After stopWorker
     * this turns false at once, even though the old thread may still be finishing its current
     * pass.
     */
    public static boolean isActive() {
        if (instance == null) {
            return false;
        } else {
            return instance.running;
        }
    }

    /**
     * Does nothing if the referenced worker is still running. A non-running instance is discarded
     * first so that a fresh Thread is built, because a Thread that has ended cannot be started
     * again.
     */
    public static void startWorker() {
        if (instance != null) {
            if (instance.running) {
                return;
            } else {
                instance = null;
            }
        }
        instance = new Networker();
        instance.start();
    }

    /**
     * Clears the flag and drops the reference, so a later startWorker creates a new thread. The
     * thread is not interrupted, so it finishes whatever call it is in before it sees the flag.
     */
    public static void stopWorker() {
        if (instance != null) {
            instance.running = false;
            instance = null;
        }
    }

    /**
     * Loads settings once, runs the account check, then repeats the refresh, deliver, fetch, sort
     * and sleep pass until running is cleared. Login and server details are not read again inside
     * the loop, so a changed login only takes effect in a newly started worker. An exception that
     * escapes the setup is logged and ends the thread.
     */
    public final void run() {

        try {
            SettingsStore settingsStore = new SettingsStore();
            String serverDetails[] = settingsStore.loadServerDetails();

            // Exactly three entries are needed, used below as host, plain port and secure port.
            // Any other shape skips the whole loop and only writes a log line.
            if (serverDetails != null && serverDetails.length == 3) {
                String userName = null;
                String password = null;
                String loginDetails[] = null;
                loginDetails = settingsStore.getLoginDetails();

                // A login counts only when both name and password are non-blank after trimming.
                // Otherwise both stay null, which limits delivery to registration messages and
                // skips header fetching.
                if (loginDetails != null && loginDetails[0].trim().length() > 0 && loginDetails[1].trim().length() > 0) {
                    userName = loginDetails[0].trim();
                    password = loginDetails[1].trim();
                }

                String encryptionPref = settingsStore.getEncryptionPreference();
                // Only an exception whose message is "9" stops the worker here. Any other failure
                // is ignored and the loop starts anyway, including the "0" produced when the
                // connection itself fails.
                try {
                    authenticateUser(userName, password, encryptionPref, serverDetails[0], serverDetails[1], serverDetails[2]);
                } catch (Exception authX) {
                    String authErr = authX.getMessage();

                    // The login error is saved and shown, and run returns, so nothing is delivered
                    // or polled until a new worker is started.
                    if ("9".equals(authErr)) {
                        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
                        showLoginError(midlet);
                        return;
                    }
                }

                // Each pass refreshes counts, empties the outbox, pulls headers, sorts them, then
                // sleeps. An exception anywhere in a pass goes to the catch below, which still
                // schedules and sleeps before the next pass.
                while (running) {
                    try {
                        // The midlet and its current screen are looked up fresh on every pass, so
                        // count refreshes act on whatever the user is viewing now.
                        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

                        Displayable currentScreen = midlet.getCurrentScreen();

                        if (currentScreen != null) {
                            if (currentScreen instanceof MainMenuList) {
                                MainMenuList menu = (MainMenuList) currentScreen;
                                menu.refreshCounts();
                            } else if (currentScreen instanceof InboxList) {
                                InboxList inbox = (InboxList) currentScreen;
                                inbox.refreshCounts();
                            }
                        }

                        // Deliver all messages from the Outbox...
                        ObjectRegistry.put("OUTBOX", "true");


                        // The OUTBOX registry entry stays set while delivery runs and is removed
                        // after it. Each listed key holds the destination, a space, the type and a
                        // second space, and the same key string is used to read the message and
                        // later to remove it.
                        Vector outboxRecords = OutboxStore.listOutboxRecipients();

                        if (outboxRecords != null && outboxRecords.size() > 0) {
                            for (int i = 0; i < outboxRecords.size(); i++) {
                                String recipient = (String) outboxRecords.elementAt(i);

                                // Don't allow try to deliver the message if user does not have Login Info
                                // Unless the message is Create/Update Account request...
                                if ((userName == null || password == null) && recipient.startsWith("register") == false) {
                                    LogStore.logMessage("Message " + recipient + " can not be delivered as Login Info not available.");

                                    // A skipped message stays in the outbox and is tried again on
                                    // a later pass, once a login is present.
                                    continue;
                                }

                                byte[] message = OutboxStore.getOutboxMessage(recipient);

                                // A key whose body cannot be read is logged and left in place; it
                                // is not removed.
                                if (message == null) {
                                    String err = "Unable to retrieve message from Outbox. Please contact Support.";
                                    LogStore.logMessage(err);
                                    continue;
                                }

                                // Example: key "bob 4 x" gives dest "bob" and type "4". A key
                                // without a second space makes substring throw, which ends this
                                // pass through the outer catch.
                                int idx = recipient.indexOf(" ");
                                int idx2 = recipient.indexOf(" ", idx + 1);

                                String dest = recipient.substring(0, idx);
                                String type = recipient.substring(idx + 1, idx2);

                                // Runs one delivery per key. An exception from it is caught here,
                                // so the remaining keys are still attempted in the same pass.
                                try {
                                    // With no login yet only a register message gets here; it is sent with a blank login.
                                    deliverMessage((userName == null ? "" : userName), (password == null ? "" : password), serverDetails[0], serverDetails[1], serverDetails[2], encryptionPref, dest, type, message);

                                    // Removal follows only a delivery that returned without an
                                    // exception, so a failed send stays queued and is retried on
                                    // the next pass.
                                    OutboxStore.removeFromOutbox(recipient);

                                    // The main menu is refreshed after each removal so its outbox
                                    // count drops as messages leave.
                                    currentScreen = midlet.getCurrentScreen();
                                    if (currentScreen != null) {
                                        if (currentScreen instanceof MainMenuList) {
                                            MainMenuList menu = (MainMenuList) currentScreen;
                                            menu.refreshCounts();
                                        }
                                    }
                                } catch (Exception mEX) {
                                    // A "9" from delivery shows the login error, but unlike the
                                    // start-up check the loop goes on with the remaining
                                    // recipients.
                                    if ("9".equals(mEX.getMessage())) {
                                        showLoginError(midlet);
                                    } else {
                                        LogStore.logMessage("Error delivering message: " + mEX.getMessage() + " ");
                                    }
                                }
                            }
                        }

                        // After this, headers are fetched only when a login is present; without
                        // one newMsgs is null and the system split below is skipped.
                        ObjectRegistry.remove("OUTBOX");

                        // Fetch all new message headers, once there is a login...
                        Vector newMsgs = (userName == null) ? null : fetchMessageHeaders(loginDetails[0], loginDetails[1], serverDetails[0], serverDetails[1], serverDetails[2], encryptionPref);

                        // Split new messages into 'system' and 'non-system'...
                        Vector nMsgsCopy = new Vector();

                        // Each header reads "sender type subject", as built by parseMessageHeader.
                        // A sender equal to any MenuKeys.commandKeys entry marks a system message,
                        // which is fetched and applied at once and not passed on. Every other
                        // header moves on to the auto-fetch step.
                        if (newMsgs != null && newMsgs.size() > 0) {
                            for (int i = 0; i < newMsgs.size(); i++) {
                                String hdr = (String) newMsgs.elementAt(i);

                                int space = hdr.indexOf(" ");
                                String id = hdr.substring(0, space);

                                boolean isSystemMsg = false;

                                for (int x = 0; x < MenuKeys.commandKeys.length; x++) {
                                    if (id.equals(MenuKeys.commandKeys[x])) {
                                        isSystemMsg = true;

                                        // Fetch and process the message...
                                        byte[] msg = fetchSystemMessage(hdr);

                                        // An empty or failed fetch is dropped without being
                                        // applied, but the header still counts as a system
                                        // message, so it is not passed on either.
                                        if (msg != null && msg.length > 0) {
                                            handleNewMessage(hdr, msg);
                                        }
                                    }
                                }

                                if (isSystemMsg == false) {
                                    nMsgsCopy.addElement(hdr);
                                }
                            }

                            // The tone and the ten-second vibration fire whenever any header
                            // arrived, even if all of them were system messages. The tone is note
                            // 90 for 500 ms at volume 100.
                            Manager.playTone(90, 500, 100);

                            // With no screen current, the inbox is put up so that the new messages
                            // are visible.
                            if (midlet.getCurrentScreen() == null) {
                                midlet.setScreen(new InboxList());
                            }

                            midlet.getDisplay().vibrate(10000);
                        }

                        // Fetch 'Auto-Fetch' messages...
                        Vector fNewMsgs = new Vector();

                        // Non-system headers whose sender matches a stored auto-fetch name are
                        // downloaded now and saved straight into MessageStore; the rest go to the
                        // filter. With no auto-fetch names, every header goes straight to the
                        // filter.
                        if (nMsgsCopy.size() > 0) {
                            Vector sNames = AutoFetchStore.getUserNames();

                            if (sNames == null || sNames.size() == 0) {
                                // This shares the same Vector rather than copying it; nMsgsCopy is
                                // not used after this point.
                                fNewMsgs = nMsgsCopy;
                            } else {

                                for (int i = 0; i < nMsgsCopy.size(); i++) {
                                    String hdr = (String) nMsgsCopy.elementAt(i);

                                    int space = hdr.indexOf(" ");
                                    String id = hdr.substring(0, space);

                                    boolean isAutoFetch = false;

                                    for (int x = 0; x < sNames.size(); x++) {
                                        if (id.equals((String) sNames.elementAt(x))) {
                                            // Every matching name in the list triggers the fetch,
                                            // so a name stored twice fetches and saves the message
                                            // twice.
                                            isAutoFetch = true;

                                            // Fetch and process the message...                        
                                            byte[] msg = fetchSystemMessage(hdr);

                                            // The saved header swaps the sender for its screen
                                            // name: "bob 0 17" with screen name "Bob" becomes "Bob
                                            // 0 17". AutoFetchedStore records the header as
                                            // received, with the original sender.
                                            if (msg != null && msg.length > 0) {
                                                String sender = hdr.substring(0, hdr.indexOf(" "));
                                                String screenName = ContactStore.findScreenName(sender);
                                                String savedHdr = screenName + hdr.substring(hdr.indexOf(" "));
                                                MessageStore.saveMessage(savedHdr, msg);
                                                AutoFetchedStore.addAutoFetchedHeader(hdr);

                                                currentScreen = midlet.getCurrentScreen();
                                                if (currentScreen != null) {
                                                    if (currentScreen instanceof MainMenuList) {
                                                        MainMenuList menu = (MainMenuList) currentScreen;
                                                        menu.refreshCounts();
                                                    } else if (currentScreen instanceof InboxList) {
                                                        InboxList inbox = (InboxList) currentScreen;
                                                        inbox.refreshCounts();
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // A header whose sender matches no auto-fetch name is kept for
                                    // the filter. A matched header is not passed on, even if its
                                    // fetch returned nothing.
                                    if (isAutoFetch == false) {
                                        fNewMsgs.addElement(hdr);
                                    }
                                }
                            }
                        }

                        // Apply message filter to all new messages...
                        if (fNewMsgs.size() > 0) {
                            // Only headers that were neither system nor auto-fetched reach the
                            // filter, which decides which ones become new inbox entries.
                            applyMessageFilter(fNewMsgs);
                        }

                        // Sleep for x minutes...
                        int frequency = 0;

                        try {
                            // The frequency setting is in minutes: "15" becomes 15 × 60000 =
                            // 900000 ms. Empty, zero, negative or non-numeric values fall back to
                            // 600000 ms, which is ten minutes. The thrown Exception only routes
                            // the zero or negative case into that same fallback.
                            String conFreq = settingsStore.getConnectionFrequency();

                            if (conFreq != null && conFreq.trim().length() > 0) {
                                frequency = Integer.parseInt(conFreq);
                                frequency = frequency * 60000;
                            }

                            if (frequency <= 0) {
                                throw new Exception();
                            }
                        } catch (Exception e) {
                            frequency = 600000;
                        }

                        // A fetch time of -1 requests an immediate fetch; leave the reconcile screen for the main menu...
                        if (nextFetchTime == -1) {
                            // The pass just run served a requested immediate fetch. ReconcileForm
                            // is replaced by the main menu if it is showing, and the schedule
                            // restarts from the current time.
                            currentScreen = midlet.getCurrentScreen();
                            String currentScreenName = (currentScreen == null) ? null : currentScreen.getClass().getName();
                            String rFormName = ReconcileForm.class.getName();
                            if (rFormName.equals(currentScreenName)) {
                                midlet.setScreen(new MainMenuList());
                            }
                            nextFetchTime = 0;
                        }

                        if (nextFetchTime == 0) {
                            nextFetchTime = System.currentTimeMillis();
                        }

                        // Adding to the previous target keeps fetches on a fixed grid: a target of
                        // 1000000 plus 600000 gives 1600000, however long the pass took. If a pass
                        // overran its new target, the loop below does not sleep at all. After a
                        // reset to 0 the grid restarts from now.
                        nextFetchTime = nextFetchTime + frequency;

                        try {
                            long curTime = System.currentTimeMillis();
                            // Sleeps in 5-second steps rather than one long sleep, so a -1 request
                            // or a stop is noticed within about 5 seconds. The checks come after
                            // each sleep, so a requested fetch waits at least one step.
                            while (curTime < nextFetchTime) {
                                sleep(5000);
                                if (nextFetchTime == -1 || !running) {
                                    break;
                                }
                                curTime = System.currentTimeMillis();
                            }
                        } catch (InterruptedException iEX) {
                            LogStore.logMessage("Error with Networker sleeper: " + iEX.toString());
                        }
                    } catch (Exception ex) {
                        // After a failed pass the same scheduling and sleep run as after a good
                        // one, so a repeating error does not make the loop retry without pause.
                        LogStore.logMessage("Error with Networker: " + ex.toString());

                        // A fetch time of -1 requests an immediate fetch; leave the sync screen for the main menu...
                        if (nextFetchTime == -1) {
                            IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
                            Displayable currentScreen = midlet.getCurrentScreen();
                            // On error the requested fetch is treated as served as well: the
                            // reconcile screen is left and the schedule restarts from now.
                            if (currentScreen != null && currentScreen.getClass().getName().equals("ReconcileForm")) {
                                midlet.setScreen(new MainMenuList());
                            }
                            nextFetchTime = 0;
                        }

                        // Sleep for x minutes...
                        int frequency = 0;

                        try {
                            String conFreq = settingsStore.getConnectionFrequency();

                            if (conFreq != null && conFreq.trim().length() > 0) {
                                // Same conversion as above: minutes times 60000, with 600000 ms
                                // when the setting is missing, zero, negative or unparsable.
                                frequency = Integer.parseInt(conFreq);
                                frequency = frequency * 60000;
                            }

                            if (frequency <= 0) {
                                throw new Exception();
                            }
                        } catch (Exception e) {
                            frequency = 600000;
                        }
                        if (nextFetchTime == 0) {
                            nextFetchTime = System.currentTimeMillis();
                        }

                        nextFetchTime = nextFetchTime + frequency;

                        try {
                            long curTime = System.currentTimeMillis();
                            // Same five-second stepped sleep as above; an interruption simply ends
                            // the sleep early and the next pass begins.
                            while (curTime < nextFetchTime) {
                                sleep(5000);
                                if (nextFetchTime == -1 || !running) {
                                    break;
                                }
                                curTime = System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // Only logged; the thread then ends, so a worker started without usable server
                // details never delivers or polls.
                LogStore.logMessage("Error delivering messages. Server information not available. Please contact support OR Select Settings->Server->Use Default");
            }
        } catch (Exception e) {
            LogStore.logMessage(e.toString());
        }
    }

    /**
     * Posts one outbox message. Parameters go in the query string, and the body is either the raw
     * bytes or, for type 4, the listed multimedia parts framed one after another. Exceptions are
     * logged and rethrown so that run keeps the message queued. Parts are deleted only after a
     * response arrives, and a reply body is read only for the first two command keys.
     */
    private void deliverMessage(String userName, String password, String server, String port, String sslPort, String encryptionPref, String destination, String type, byte[] message) throws Exception {

        LogStore.logMessage("Delivering new message to: " + destination);

        try {
            // The type must be numeric; a non-numeric type throws before any connection is opened.
            int msgType = Integer.parseInt(type);

            Vector parts = null;

            if (msgType == 4) {
                parts = new Vector();

                // For type 4 the stored message is not content but part ids in MmStore, separated
                // by spaces.
                String ids = new String(message);

                // Retrieve part ids...
                ids = ids.trim();
                // The trailing space lets the last id also end at a space: "12 15" becomes "12 15
                // " and yields 12 then 15. Two adjacent spaces produce an empty id, and any
                // non-numeric id throws NumberFormatException. The loop bound is only a limit; the
                // loop ends when no further space is found.
                ids = ids + " ";
                int start = 0;

                for (int i = 0; i < ids.length(); i++) {
                    int idx = ids.indexOf(" ", start);

                    if (idx == -1) {
                        break;
                    }

                    String pId = ids.substring(start, idx);

                    int partId = Integer.parseInt(pId);

                    parts.addElement(new Integer(partId));

                    start = idx + 1;
                }

                // The part count logged here is the value later sent as S.
                LogStore.logMessage("No of MM Message parts: " + parts.size());
            }

            String usName = userName;

            // A leading + in the login name is sent as %2B, since a raw + in a query string is
            // read as a space: "+4470" becomes "%2B4470". Other characters in the name are
            // appended unchanged.
            if (userName.startsWith("+")) {
                usName = usName.substring(1);
                usName = "%2B" + usName;
            }

            // Unlike the login name, every + in the destination is replaced, not only a leading
            // one.
            StringBuffer dest = new StringBuffer();
            char[] chars = destination.toCharArray();

            for (int i = 0; i < chars.length; i++) {
                char cTemp = chars[i];
                if (cTemp == '+') {
                    dest.append("%2B");
                } else {
                    dest.append(cTemp);
                }
            }

            String protocol = "http";
            String urlPort = port;

            // Only the exact text "true" switches to https and the secure port; any other value,
            // including "TRUE", keeps http.
            if (encryptionPref.equals("true")) {
                protocol = "https";
                urlPort = sslPort;
            }

            StringBuffer url = new StringBuffer();
            url.append(protocol);
            url.append("://");
            url.append(server.trim());

            // The port is left out when blank or "0", so the scheme's default port applies.
            if (urlPort != null && urlPort.trim().length() > 0 && !urlPort.trim().equals("0")) {
                url.append(":");
                url.append(urlPort.trim());
            }

            url.append("/");
            url.append("servlet/MxRequestProcessor");

            // Query fields are U login, P password passed through RentFetcher.encodeQueryValue,
            // R=D for delivery, T destination, TY type and S size. S is the number of parts for
            // type 4 and the byte length of the body otherwise.
            url.append("?");
            url.append("U=");
            url.append(usName);
            url.append("&P=");
            url.append(RentFetcher.encodeQueryValue(password));
            url.append("&R=D");
            url.append("&T=");
            url.append(dest.toString());
            url.append("&TY=");
            url.append(type);
            url.append("&S=");
            if (msgType == 4) {
                url.append(parts.size());
            } else {
                url.append(message.length);
            }

            String requestUrl = url.toString();

            // Opened READ_WRITE because the body is written and, for command replies, the response
            // is read back.
            HttpConnection con = (HttpConnection) Connector.open(requestUrl, Connector.READ_WRITE);
            con.setRequestMethod("POST");

            LogStore.logMessage("Opening os...");
            // Opening the output stream comes after setRequestMethod, since HttpConnection allows
            // the method to be set only before the request starts being written.
            OutputStream os = con.openOutputStream();
            LogStore.logMessage("os opened.");

            if (msgType == 4) {
                LogStore.logMessage("Sending MM message...");

                // Go through each part, writing its type, its length padded with 'X' to 10 chars, then its data.
                for (int i = 0; i < parts.size(); i++) {
                    LogStore.logMessage("Sending MMMsg Part: " + (i + 1));
                    int partId = ((Integer) parts.elementAt(i)).intValue();

                    // Parts are read from MmStore in the order their ids were listed, and the
                    // server receives them in that order.
                    MessagePart mp = MmStore.fetchPart(partId);

                    os.write(mp.type);

                    // Example: a 2345-byte part writes its type, then "2345XXXXXX", then its 2345
                    // bytes. The X loop runs from length + 1 up to 10, adding 10 − length
                    // characters, so the size field is 10 wide for any length under ten digits.
                    String size = String.valueOf(mp.data.length);

                    if (size.length() < 10) {
                        for (int x = size.length() + 1; x <= 10; x++) {
                            size = size + "X";
                        }
                    }

                    os.write(size.getBytes());

                    os.write(mp.data);
                }
            } else {
                LogStore.logMessage("Sending message...");
                LogStore.logMessage("message size: " + message.length);
                // Non-multimedia messages are written as one block, with S already set to this
                // byte count.
                os.write(message);
            }

            os.flush();
            // getResponseCode completes the request and waits for the server's reply. Whatever
            // status comes back, delivery carries on; only an exception counts as a failure.
            con.getResponseCode();
            LogStore.logMessage("msg submitted.");

            // Delete all MultiMedia parts once the server has answered...
            if (parts != null) {
                // Parts leave MmStore only after the reply, so a send that throws earlier keeps
                // them for the retry on a later pass.
                for (int i = 0; i < parts.size(); i++) {
                    int partId = ((Integer) parts.elementAt(i)).intValue();
                    MmStore.deletePart(partId);
                }
            }

            // If User Registration or Change Password then we need to process the reply...
            if (destination.indexOf(MenuKeys.commandKeys[0]) != -1 || destination.indexOf(MenuKeys.commandKeys[1]) != -1) {
                // The whole reply body is read into memory one byte at a time and saved as the
                // inbox message. msg is then replaced with the alert text, so the alert never
                // shows the reply itself.
                LogStore.logMessage("Opening is...");
                InputStream is = con.openInputStream();
                LogStore.logMessage("is opened.");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int b;
                while ((b = is.read()) != -1) {
                    baos.write(b);
                }
                baos.flush();
                baos.close();

                // This string is overwritten in both branches below; the saved message uses the
                // raw bytes from baos instead.
                String msg = baos.toString();

                String sender;

                if (destination.indexOf(MenuKeys.commandKeys[0]) != -1) {
                    sender = MenuKeys.commandLabels[0];
                    msg = "You have received response for 'Register User' request. Please check Inbox->Saved Messages.";
                } else {
                    sender = MenuKeys.commandLabels[1];
                    msg = "You have received response for 'Change Password' request. Please check Inbox->Saved Messages.";
                }

                // Log reply message to Inbox
                String nHeader = sender + " " + 0 + " " + currentTimestamp();
                // The header reads "label 0 timestamp", where the label is the matching command
                // label and 0 is the message type.
                MessageStore.saveMessage(nHeader, baos.toByteArray());

                //Signal alert for the user...                
                IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

                Displayable currentScreen = midlet.getCurrentScreen();

                if (currentScreen != null) {
                    if (currentScreen instanceof MainMenuList) {
                        MainMenuList menu = (MainMenuList) currentScreen;
                        menu.refreshCounts();
                    } else if (currentScreen instanceof InboxList) {
                        InboxList inbox = (InboxList) currentScreen;
                        inbox.refreshCounts();
                    }
                }

                // Alert.FOREVER keeps the notice on screen until the user dismisses it.
                Alert a = new Alert("", msg, null, AlertType.INFO);
                a.setTimeout(Alert.FOREVER);
                midlet.showAlert(a);
            }

            con.close();
        } catch (Exception x) {
            LogStore.logMessage("Exception sending message: " + x.toString());
            throw x;
        }
    }

    /**
     * Requests new headers with R=N and reads fixed 92-byte records until one ends in "X" or fails
     * to parse; each good record is normalised by parseMessageHeader. Exceptions are logged and
     * rethrown to run's catch, so headers already read are lost for that pass. A stream that ends
     * inside a record makes readFully throw EOFException, which takes the same path.
     */
    private Vector fetchMessageHeaders(String userName, String password, String server, String port, String sslPort, String encryptionPref) throws Exception {

        Vector msgHeaders = new Vector();

        try {
            String usName = userName;

            if (userName.startsWith("+")) {
                usName = usName.substring(1);
                usName = "%2B" + usName;
            }

            String protocol = "http";
            String urlPort = port;

            if (encryptionPref.equals("true")) {
                protocol = "https";
                urlPort = sslPort;
            }

            StringBuffer url = new StringBuffer();
            url.append(protocol);
            url.append("://");
            url.append(server.trim());

            if (urlPort != null && urlPort.trim().length() > 0 && !urlPort.trim().equals("0")) {
                url.append(":");
                url.append(urlPort.trim());
            }

            url.append("/");
            url.append("servlet/MxRequestProcessor");

            url.append("?");
            url.append("U=");
            url.append(usName);
            url.append("&P=");
            url.append(RentFetcher.encodeQueryValue(password));
            url.append("&R=N");

            String requestUrl = url.toString();

            // No request method is set; only the query string is sent, and the reply stream
            // carries the header records.
            StreamConnection con = (StreamConnection) Connector.open(requestUrl, Connector.READ_WRITE);

            DataInputStream is = con.openDataInputStream();

            // Every record is read as exactly 92 bytes; the server's framing must match this size,
            // or every later read is shifted.
            byte[] header = new byte[92];
            while (true) {
                is.readFully(header);

                // The record is decoded with the platform's default character encoding.
                String msg = new String(header);

                // A record whose last character is X marks the end of the list. A record that
                // fails to parse also stops reading; it is not skipped.
                if (msg.endsWith("X") == true) {
                    break;
                }

                String parseResult = parseMessageHeader(msg);

                if (parseResult != null) {
                    msgHeaders.addElement(parseResult);
                } else {
                    break;
                }
            }

            is.close();
            con.close();
        } catch (Exception x) {
            LogStore.logMessage("Exception fetching new message hedaders: " + x.toString());
            throw x;
        }

        return msgHeaders;
    }

    /**
     * Runs a MessageFetcher thread for the header and blocks this worker, checking once a second,
     * until the fetcher reports done or failed. The wait lasts as long as neither flag is set.
     * Returns null on failure, stored part ids for type 4, and the payload otherwise.
     */
    private static byte[] fetchSystemMessage(String header) {
        MessageFetcher fetcher = new MessageFetcher(header);
        fetcher.start();

        while (fetcher.done == false && fetcher.failed == false) {
            try {
                Thread.sleep(1000);
            } catch (Exception t) {
            }
        }

        if (fetcher.failed == true) {
            LogStore.logMessage("Error fetching SYSTEM message: " + header + ". Error: " + fetcher.errorMessage);

            return null;
        } else if (fetcher.done == true) {
            if (fetcher.msgType == 4) {
                // Kept as MessageSaveListener keeps a multimedia message: parts in MMMSG, their ids as the body.
                StringBuffer ids = new StringBuffer();
                // Each part is saved with MmStore.saveMessagePart, and the returned ids are joined
                // with spaces: parts saved as 31 and 32 give the bytes of "31 32".
                for (int i = 0; i < fetcher.parts.size(); i++) {
                    ids.append(MmStore.saveMessagePart((MessagePart) fetcher.parts.elementAt(i))).append(" ");
                }
                return ids.toString().trim().getBytes();
            }
            return fetcher.payload;
        } else {
            return null;
        }
    }

    /**
     * Turns a raw record into "sender type subject", or null if the record is invalid. Fields are
     * split at the first two spaces, and sender and type are right-padded with X. Example:
     * "bobXXXXX 2XX hello" gives "bob 2 hello". The sender is cut at its first uppercase X, so a
     * sender that contains X is shortened.
     */
    private static String parseMessageHeader(String line) {
        int idx = line.indexOf(" ");
        int idx2 = line.indexOf(" ", idx + 1);

        if (idx == -1 || idx2 == -1) {
            return null;
        }

        String sender = line.substring(0, idx);

        int fx = sender.indexOf("X");

        if (fx != -1) {
            sender = sender.substring(0, sender.indexOf("X"));
            sender = sender.trim();
        }

        // Rejects an empty sender or one containing any of the listed punctuation marks. A null
        // return here also makes fetchMessageHeaders stop reading further records.
        if (sender == null || sender.length() == 0 || sender.indexOf("!") != -1 || sender.indexOf("#") != -1 || sender.indexOf("$") != -1 || sender.indexOf("%") != -1 || sender.indexOf("^") != -1 || sender.indexOf("&") != -1 || sender.indexOf("*") != -1 || sender.indexOf("(") != -1 || sender.indexOf(")") != -1 || sender.indexOf("{") != -1 || sender.indexOf("}") != -1 || sender.indexOf("[") != -1 || sender.indexOf("]") != -1 || sender.indexOf("|") != -1 || sender.indexOf("\\") != -1 || sender.indexOf(":") != -1 || sender.indexOf(";") != -1 || sender.indexOf("\"") != -1 || sender.indexOf("'") != -1 || sender.indexOf("<") != -1 || sender.indexOf(">") != -1 || sender.indexOf("?") != -1 || sender.indexOf("/") != -1 || sender.indexOf(",") != -1 || sender.indexOf("=") != -1 || sender.indexOf(" ") != -1) {
            LogStore.logMessage("Invalid message header: " + line);

            return null;
        }

        String type = line.substring(idx + 1, idx2);
        fx = type.indexOf("X");

        if (fx != -1) {
            type = type.substring(0, type.indexOf("X"));
            type = type.trim();
        }

        int t = 0;
        try {
            t = Integer.parseInt(type);
        } catch (Throwable th) {
            LogStore.logMessage("Invalid message header: " + line);

            return null;
        }

        // The type must parse as an integer from 0 through 4. Type 4 is the multimedia type that
        // deliverMessage and fetchSystemMessage handle as parts.
        if (t < 0 || t > 4) {
            LogStore.logMessage("Invalid message header: " + line);

            return null;
        }

        // The subject is everything after the second space, trimmed, so padding spaces at the end
        // of the record are removed.
        String subject = line.substring(idx2 + 1);
        subject = subject.trim();

        // The type keeps its original text once the padding is cut: "02" stays "02", although it
        // parsed as 2.
        return sender + " " + type + " " + subject;
    }

    /**
     * Applies a system message chosen by the prefix of its sender. Add commands parse the body
     * into a record, store it, save an inbox note and show a 3-second alert. Delete commands
     * remove the named record, and most first save a note naming it. msgId is the header text
     * after the second space, reused as the third field of every note header. A null or empty body
     * is ignored.
     */
    private static void handleNewMessage(String header, byte[] msg) {
        if (msg != null && msg.length != 0) {
            int idx = header.indexOf(" ");
            int idx2 = header.indexOf(" ", idx + 1);

            String command = header.substring(0, idx);
            String msgId = header.substring(idx2 + 1);


            // Prefixes are tested in order with startsWith. No delete prefix begins with an add
            // prefix, so each command reaches its own branch.
            if (command.startsWith("grp")) {
                // New Group message...
                GroupStore gs = new GroupStore();

                String sMsg = new String(msg);
                FlagRecord fGroup = new FlagRecord(sMsg);

                gs.addGroup(fGroup);

                // The note text is built from the new group's value, country, city and category
                // fields.
                String body = fGroup.value + " (" + fGroup.country + ", " + fGroup.city + "): " + fGroup.category;

                // Create a message in Inbox...
                String sender = "NewGroup";

                // For msgId 17 the header is "NewGroup 0 17": a fixed sender name, type 0, and the
                // original subject.
                String inboxHeader = sender + " 0 " + msgId;

                String text = body + " group is available. Please activate it if you want to receive messages in this group.";

                MessageStore.saveMessage(inboxHeader, text.getBytes());

                //Signal alert for the user...
                IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

                Displayable currentScreen = midlet.getCurrentScreen();

                if (currentScreen != null) {
                    if (currentScreen instanceof MainMenuList) {
                        MainMenuList menu = (MainMenuList) currentScreen;
                        menu.refreshCounts();
                    } else if (currentScreen instanceof InboxList) {
                        InboxList inbox = (InboxList) currentScreen;
                        inbox.refreshCounts();
                    }
                }

                Alert a = new Alert("", "New Group is available. Please see Inbox->Saves Messages and select Settings->Message Filter->Groups to activate group(s).", null, AlertType.INFO);
                // 3000 ms: add notices close by themselves, unlike the delivery-reply and login
                // alerts.
                a.setTimeout(3000);
                midlet.showAlert(a);
            } else if (command.startsWith("ad")) {
                // New Ad Cat message...
                AdCatStore acs = new AdCatStore();

                String sMsg = new String(msg);
                MessageFlagRecord adCat = new MessageFlagRecord(sMsg);

                acs.addAdCat(adCat);

                // Built the same way as the group note, from the ad category record's fields.
                String body = adCat.value + " (" + adCat.country + ", " + adCat.city + "): " + adCat.category;

                // Create a message in Inbox...
                String sender = "NewAdCat";

                String inboxHeader = sender + " 0 " + msgId;

                String text = body + " New Ad category is available. Please see Inbox->Saved Messages and select Settings->Message Filter->Groups to activate AdCat(s).";

                MessageStore.saveMessage(inboxHeader, text.getBytes());

                //Signal alert for the user...
                IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

                Displayable currentScreen = midlet.getCurrentScreen();

                if (currentScreen != null) {
                    if (currentScreen instanceof MainMenuList) {
                        MainMenuList menu = (MainMenuList) currentScreen;
                        menu.refreshCounts();
                    } else if (currentScreen instanceof InboxList) {
                        InboxList inbox = (InboxList) currentScreen;
                        inbox.refreshCounts();
                    }
                }

                Alert a = new Alert("", "New Ad categories are available. Please check Settings->Message Filter->Ads to enable them.", null, AlertType.INFO);
                a.setTimeout(3000);
                midlet.showAlert(a);
            } else if (command.startsWith("songs")) {
                // New Song message...
                SongStore ss = new SongStore();

                String sMsg = new String(msg);
                Station newSong = new Station(sMsg);

                ss.addSong(newSong);

                String body = "New song, " + newSong.title + " (" + newSong.artist + ", " + newSong.language + ", " + newSong.genre + ")";
                // A rent of zero or less is described as free to download; any positive rent gets
                // the paid wording.
                if (newSong.rent <= 0) {
                    body = body + " is available for download for FREE.";
                } else {
                    body = body + " is available for download. Paid songs can be listened live for FREE. To download paid songs, please visit http://www.vendor.example and create your Rent-a-Song account.";
                }

                // Create a message in Inbox...
                String sender = "NewSong";

                String inboxHeader = sender + " 0 " + msgId;
                MessageStore.saveMessage(inboxHeader, body.getBytes());

                //Signal alert for the user...
                IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

                Displayable currentScreen = midlet.getCurrentScreen();

                if (currentScreen != null) {
                    if (currentScreen instanceof MainMenuList) {
                        MainMenuList menu = (MainMenuList) currentScreen;
                        menu.refreshCounts();
                    } else if (currentScreen instanceof InboxList) {
                        InboxList inbox = (InboxList) currentScreen;
                        inbox.refreshCounts();
                    }
                }

                Alert a = new Alert("", "New Song is available for you!. Check Inbox->Saved Messages for more details.", null, AlertType.INFO);
                a.setTimeout(3000);
                midlet.showAlert(a);
            } else if (command.startsWith("contest")) {
                // New Contest message...
                ContestStore cs = new ContestStore();

                String sMsg = new String(msg);
                TrackRecord contest = new TrackRecord(sMsg);

                cs.addContest(contest);

                // The note lists the contest record's fields in a fixed order inside the
                // parentheses.
                String body = "Play New Contest! " + contest.artist + " (" + contest.album + ", " + contest.genre + ", " + contest.sampleRate + "/" + contest.bitrate + "/" + contest.channels + "-" + contest.rank + "/" + contest.duration + "/" + contest.year + ").";

                // Create a message in Inbox...
                String sender = "NewContest";

                String inboxHeader = sender + " 0 " + msgId;
                MessageStore.saveMessage(inboxHeader, body.getBytes());

                //Signal alert for the user...
                IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

                Displayable currentScreen = midlet.getCurrentScreen();

                if (currentScreen != null) {
                    if (currentScreen instanceof MainMenuList) {
                        MainMenuList menu = (MainMenuList) currentScreen;
                        menu.refreshCounts();
                    } else if (currentScreen instanceof InboxList) {
                        InboxList inbox = (InboxList) currentScreen;
                        inbox.refreshCounts();
                    }
                }

                Alert a = new Alert("", "Play New Contest! Check Inbox->Saved Messages for more details.", null, AlertType.INFO);
                a.setTimeout(3000);
                midlet.showAlert(a);
            } else if (command.startsWith("yellowpage")) {
                // New Yellow Page message...
                YellowPageStore ys = new YellowPageStore();

                String sMsg = new String(msg);
                SongRecord yellowPage = new SongRecord(sMsg);

                ys.addYellowPage(yellowPage);

                String body = "A new Yellow Page  (" + yellowPage.artist + ", " + yellowPage.album + ", " + yellowPage.genre + ")" + " is added to your Yellow Pages book.";

                // Create a message in Inbox...
                String sender = "YellowPage";

                String inboxHeader = sender + " 0 " + msgId;
                MessageStore.saveMessage(inboxHeader, body.getBytes());

                //Signal alert for the user...
                IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

                Displayable currentScreen = midlet.getCurrentScreen();

                if (currentScreen != null) {
                    if (currentScreen instanceof MainMenuList) {
                        MainMenuList menu = (MainMenuList) currentScreen;
                        menu.refreshCounts();
                    } else if (currentScreen instanceof InboxList) {
                        InboxList inbox = (InboxList) currentScreen;
                        inbox.refreshCounts();
                    }
                }

                Alert a = new Alert("", "New Yellow Page is available. Check Inbox->Saved Messages for more details.", null, AlertType.INFO);
                a.setTimeout(3000);
                midlet.showAlert(a);
            } else if (command.startsWith("radio")) {
                // New Radio message...                
                RadioChannelStore rs = new RadioChannelStore();

                String sMsg = new String(msg);
                UrlEncodedRecord uer = new UrlEncodedRecord(sMsg);

                rs.addChannel(uer);

                // The note lists the channel record's recipient, subject and status fields.
                String body = "A new Radio  (" + uer.recipient + ", " + uer.subject + ", " + uer.status + ")" + " is now available for you!.";

                // Create a message in Inbox...
                String sender = "RadioChannel";

                String inboxHeader = sender + " 0 " + msgId;
                MessageStore.saveMessage(inboxHeader, body.getBytes());

                //Signal alert for the user...
                IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

                Displayable currentScreen = midlet.getCurrentScreen();

                if (currentScreen != null) {
                    if (currentScreen instanceof MainMenuList) {
                        MainMenuList menu = (MainMenuList) currentScreen;
                        menu.refreshCounts();
                    } else if (currentScreen instanceof InboxList) {
                        InboxList inbox = (InboxList) currentScreen;
                        inbox.refreshCounts();
                    }
                }

                Alert a = new Alert("", "New Radio Channel is available. Check Inbox->Saved Messages for more details.", null, AlertType.INFO);
                a.setTimeout(3000);
                midlet.showAlert(a);
            } else if (command.startsWith("deletegrp")) {
                GroupStore gs = new GroupStore();

                String sMsg = new String(msg);

                // The group is looked up before deleteGroup so that its type can be named in the
                // note; reversing these steps would lose the record.
                FlagRecord fr = gs.getGroupByName(sMsg);

                // Create a message in Inbox...
                String sender = "DeleteGroup";

                String inboxHeader = sender + " 0 " + msgId;

                String text = "Group '" + fr.type + "' is withdrawn.";

                MessageStore.saveMessage(inboxHeader, text.getBytes());

                gs.deleteGroup(sMsg);

                // Refresh the current screen...
                IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

                Displayable currentScreen = midlet.getCurrentScreen();

                if (currentScreen != null) {
                    if (currentScreen instanceof MainMenuList) {
                        MainMenuList menu = (MainMenuList) currentScreen;
                        menu.refreshCounts();
                    } else if (currentScreen instanceof InboxList) {
                        InboxList inbox = (InboxList) currentScreen;
                        inbox.refreshCounts();
                    }
                }
            } else if (command.startsWith("deletead")) {
                AdCatStore acs = new AdCatStore();

                String sMsg = new String(msg);

                // Same order as the group case: read the ad category, save the note, then delete
                // it.
                MessageFlagRecord fr = acs.getAdCat(sMsg);

                // Create a message in Inbox...
                String sender = "DeleteAdCat";

                String inboxHeader = sender + " 0 " + msgId;

                String text = "Ad Category '" + fr.type + "' is withdrawn.";

                MessageStore.saveMessage(inboxHeader, text.getBytes());

                acs.deleteAdCat(sMsg);

                // Refresh the current screen...
                IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

                Displayable currentScreen = midlet.getCurrentScreen();

                if (currentScreen != null) {
                    if (currentScreen instanceof MainMenuList) {
                        MainMenuList menu = (MainMenuList) currentScreen;
                        menu.refreshCounts();
                    } else if (currentScreen instanceof InboxList) {
                        InboxList inbox = (InboxList) currentScreen;
                        inbox.refreshCounts();
                    }
                }
            } else if (command.startsWith("deletesong")) {
                SongStore ss = new SongStore();

                String sMsg = new String(msg);

                // The song's title is read before deleteSong removes the record.
                Station station = ss.getSongById(sMsg);

                // Create a message in Inbox...
                String sender = "DeleteSong";

                String inboxHeader = sender + " 0 " + msgId;

                String text = "Song '" + station.title + "' is withdrawn and can not be downloaded or played live.";

                MessageStore.saveMessage(inboxHeader, text.getBytes());

                ss.deleteSong(sMsg);

                // Refresh the current screen...
                IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

                Displayable currentScreen = midlet.getCurrentScreen();

                if (currentScreen != null) {
                    if (currentScreen instanceof MainMenuList) {
                        MainMenuList menu = (MainMenuList) currentScreen;
                        menu.refreshCounts();
                    } else if (currentScreen instanceof InboxList) {
                        InboxList inbox = (InboxList) currentScreen;
                        inbox.refreshCounts();
                    }
                }
            } else if (command.startsWith("deletecontest")) {
                String sMsg = new String(msg);

                // The contest's artist field names it in the note, so the lookup must come before
                // deleteContest.
                TrackRecord tr = ContestStore.getContestById(sMsg);

                // Create a message in Inbox...
                String sender = "DeleteContest";

                String inboxHeader = sender + " 0 " + msgId;

                String text = "Contest '" + tr.artist + "' has expired/withdrawn.";

                MessageStore.saveMessage(inboxHeader, text.getBytes());

                ContestStore.deleteContest(sMsg);

                // Refresh the current screen...
                IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");

                Displayable currentScreen = midlet.getCurrentScreen();

                if (currentScreen != null) {
                    if (currentScreen instanceof MainMenuList) {
                        MainMenuList menu = (MainMenuList) currentScreen;
                        menu.refreshCounts();
                    } else if (currentScreen instanceof InboxList) {
                        InboxList inbox = (InboxList) currentScreen;
                        inbox.refreshCounts();
                    }
                }
            } else if (command.startsWith("deleteyellowpage")) {
                String sMsg = new String(msg);

                // Yellow page and radio deletions remove the entry without an inbox note or a
                // screen refresh.
                YellowPageStore.deleteYellowPage(sMsg);
            } else if (command.startsWith("deleteradio")) {
                String sMsg = new String(msg);

                RadioChannelStore.deleteChannel(sMsg);
            }
        }
    }

    /**
     * Decides which ordinary headers reach NewMessageStore. Groups are checked first, then ad
     * categories, then the user's filter setting and contact list. A matched active group or ad
     * category has its sender replaced by the record's type, and a contact by its screen name.
     * Inactive entries are dropped, and so are non-contacts when the filter is "false".
     */
    private static void applyMessageFilter(Vector messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }

        LogStore.logMessage("Applying msg filter...");

        SettingsStore ss = new SettingsStore();
        String filterExpr = ss.getUsersFilter();

        GroupStore gStore = new GroupStore();
        AdCatStore aStore = new AdCatStore();

        // Contacts, groups and ad categories are loaded once and reused for every header in the
        // batch.
        Vector contacts = ContactStore.loadContacts();

        Vector groups = gStore.listGroups();
        Vector ads = aStore.listAdCats();

        for (int x = 0; x < messages.size(); x++) {
            String msgHeader = (String) messages.elementAt(x);
            int idx = msgHeader.indexOf(" ");

            // Sender...
            String sender = msgHeader.substring(0, idx);
            // Lowercased once so that every comparison below ignores case; the stored header keeps
            // its original case.
            String send = sender.toLowerCase();
            LogStore.logMessage("Rcvd msg from: " + send);

            boolean isGroupFound = false;
            boolean isGroupActive = false;

            boolean isAdCatFound = false;
            boolean isAdCatActive = false;

            boolean isOurContact = false;
            String forwardTo = null;

            // Is this a Group message?
            if (groups != null && groups.size() > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    String group = ((FlagRecord) groups.elementAt(i)).value;
                    if (send.equals(group.toLowerCase())) {
                        isGroupFound = true;
                        // The first matching group wins. Its active flag alone decides, and its
                        // type field becomes the sender name in the inbox.
                        isGroupActive = ((FlagRecord) groups.elementAt(i)).active;

                        forwardTo = ((FlagRecord) groups.elementAt(i)).type;
                        break;
                    }
                }
            }

            // A matched group is never checked against ad categories or contacts, even when it is
            // inactive.
            if (isGroupFound == true) {
                // Is group active?
                if (isGroupActive == false) {
                    continue;
                }
            } else {
                // Is this an Ad Cat message?
                if (ads != null && ads.size() > 0) {
                    for (int i = 0; i < ads.size(); i++) {
                        String ad = ((MessageFlagRecord) ads.elementAt(i)).value;
                        if (send.equals(ad.toLowerCase())) {
                            isAdCatFound = true;
                            isAdCatActive = ((MessageFlagRecord) ads.elementAt(i)).active;

                            forwardTo = ((MessageFlagRecord) ads.elementAt(i)).type;
                            break;
                        }
                    }
                }

                // Like groups, a matched ad category ends the search here: if inactive, the header
                // is dropped without a contact check.
                if (isAdCatFound == true) {
                    // Is Ad Cat active?
                    if (isAdCatActive == false) {
                        continue;
                    }
                } else {
                    // Any filter setting other than "false" accepts every sender...
                    if (!filterExpr.equals("false") && !filterExpr.equals("FALSE")) {
                        // If findScreenName gives null, forwardTo stays null and the header is
                        // stored unchanged.
                        forwardTo = ContactStore.findScreenName(send);
                    } else {
                        // Is sender one of our contacts?                    
                        for (int i = 0; contacts != null && i < contacts.size(); i++) {
                            // Each contact holds its address between < and >: "Bob <bob>" yields
                            // "bob", which is compared with the lowercased sender.
                            String contact = (String) contacts.elementAt(i);
                            int fromAddrIdx = contact.indexOf("<");
                            int fromAddrIdx2 = contact.indexOf(">");

                            String fromAddr = contact.substring(fromAddrIdx + 1, fromAddrIdx2);
                            String foAddr = fromAddr.toLowerCase();

                            if (foAddr.equals(send)) {
                                isOurContact = true;
                                forwardTo = ContactStore.findScreenName(send);
                                break;
                            }
                        }

                        // With the filter set to "false", a sender that is not a contact is
                        // dropped here and never reaches NewMessageStore.
                        if (isOurContact == false) {
                            continue;
                        }
                    }
                }
            }

            String fMessage = null;

            if (forwardTo != null) {
                // Example: "bob 0 17" with forwardTo "Bob" gives "Bob 0 17"; the substring from
                // idx keeps the leading space.
                fMessage = forwardTo + msgHeader.substring(idx);
            } else {
                fMessage = msgHeader;
            }

            NewMessageStore.addNewMessageHeader(fMessage);
        }

        // Refresh the current screen...
        IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
        // Counts are refreshed once after the whole batch is stored, not once per header.
        Displayable currentScreen = midlet.getCurrentScreen();

        if (currentScreen != null) {
            if (currentScreen instanceof MainMenuList) {
                MainMenuList menu = (MainMenuList) currentScreen;
                menu.refreshCounts();
            } else if (currentScreen instanceof InboxList) {
                InboxList inbox = (InboxList) currentScreen;
                inbox.refreshCounts();
            }
        }
    }

    /**
     * Builds "HH.mm.ss:MM.dd.yyyy" from the device calendar, padding each field with zeros:
     * 9:05:07 gives "09.05.07" before the colon. Calendar.MONTH counts from 0, hence the +1, so
     * the first month prints as "01". A year shorter than four digits gets "20" prefixed.
     */
    private static String currentTimestamp() {
        StringBuffer sb = new StringBuffer();

        Calendar c = Calendar.getInstance();

        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        if (hour.length() < 2) {
            hour = "0" + hour;
        }

        sb.append(hour);
        sb.append(".");

        String min = String.valueOf(c.get(Calendar.MINUTE));
        if (min.length() < 2) {
            min = "0" + min;
        }

        sb.append(min);
        sb.append(".");

        String sec = String.valueOf(c.get(Calendar.SECOND));
        if (sec.length() < 2) {
            sec = "0" + sec;
        }

        sb.append(sec);
        sb.append(":");

        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        if (month.length() < 2) {
            month = "0" + month;
        }

        sb.append(month);
        sb.append(".");

        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        if (day.length() < 2) {
            day = "0" + day;
        }

        sb.append(day);
        sb.append(".");

        String year = String.valueOf(c.get(Calendar.YEAR));
        if (year.length() < 4) {
            year = "20" + year;
        }

        sb.append(year);

        return sb.toString();
    }

    /**
     * Returns the shared schedule value; it may read 0 or -1 as well as a real time.
     */
    public static long getNextFetchTime() {
        return Networker.nextFetchTime;
    }

    /**
     * Setting -1 breaks the sleep within about 5 seconds, and the next pass fetches at once and
     * leaves the reconcile screen. Setting 0 or any past time also ends the sleep at the next
     * check, since the current time is no longer below it, but without that screen change.
     */
    public static void setNextFetchTime(long nextFetchTime) {
        Networker.nextFetchTime = nextFetchTime;
    }

    /**
     * Checks the account unless the stored setting flag is already "true", in which case it
     * returns at once. Otherwise it sends R=A and reads one status byte. Status 7 sets the flag so
     * that later starts skip the check; any other status is thrown as its decimal text. A failed
     * connection leaves the byte at 0, so the exception message is then "0".
     */
    private static void authenticateUser(String userName, String password, String encryptionPref, String server, String port, String sslPort) throws Exception {
        SettingsStore settingsStore = new SettingsStore();
        String flag = settingsStore.getSettingFlag();
        if (flag.equals("true")) {
            LogStore.logMessage("User A: true");

            return;
        } else {
            LogStore.logMessage("User A: false");
        }

        String usName = userName;

        if (userName.startsWith("+")) {
            usName = usName.substring(1);
            usName = "%2B" + usName;
        }

        String protocol = "http";
        String urlPort = port;

        if (encryptionPref.equals("true")) {
            protocol = "https";
            urlPort = sslPort;
        }

        StringBuffer url = new StringBuffer();
        url.append(protocol);
        url.append("://");
        url.append(server.trim());

        if (urlPort != null && urlPort.trim().length() > 0 && !urlPort.trim().equals("0")) {
            url.append(":");
            url.append(urlPort.trim());
        }

        url.append("/");
        url.append("servlet/MxRequestProcessor");

        url.append("?");
        url.append("U=");
        url.append(usName);
        url.append("&P=");
        url.append(RentFetcher.encodeQueryValue(password));
        url.append("&R=A");

        String requestUrl = url.toString();

        StreamConnection con = null;

        byte[] data = new byte[1];

        try {
            // Opened READ only: no request body is sent, and just one byte of the reply is used.
            con = (StreamConnection) Connector.open(requestUrl, Connector.READ);
            InputStream is = con.openInputStream();
            is.read(data);
        } catch (Exception e) {
            LogStore.logMessage("Error connecting to server to auth user: " + e.toString());
        }

        // Java bytes are signed, so a reply byte above 127 becomes a negative status in the
        // exception text.
        int status = data[0];

        // 7 means the account is active; any other code becomes the exception message
        if (status == 7) {
            LogStore.logMessage("Setting User A: true");

            settingsStore.enableSettingFlag();

            return;
        } else {
            throw new Exception(String.valueOf(data[0]));
        }
    }

    /**
     * Saves an inbox note headed "InvalidLoginPwd 0 <timestamp>", refreshes counts and shows an
     * error alert that stays until dismissed. Callers decide what follows: run returns after the
     * start-up check but continues after a delivery failure.
     */
    private void showLoginError(IMMidlet midlet) {
        // Create a message in Inbox...
        String sender = "InvalidLoginPwd";

        String header = sender + " 0 " + currentTimestamp();

        String text = "Error connecting to server. Your Login or Password is invalid. Please correct your Login and Password in Login Info. You will also receive an email from MultipleX server with your account details.";

        MessageStore.saveMessage(header, text.getBytes());

        Displayable currentScreen = midlet.getCurrentScreen();

        if (currentScreen != null) {
            if (currentScreen instanceof MainMenuList) {
                MainMenuList menu = (MainMenuList) currentScreen;
                menu.refreshCounts();
            } else if (currentScreen instanceof InboxList) {
                InboxList inbox = (InboxList) currentScreen;
                inbox.refreshCounts();
            }
        }

        String msg = "Invalid Login or Password. Please correct your account details under Settings->Login Info. If you are not a registered user, please visit http://www.vendor.example to create a MultipleX account first and then use the application.";
        Alert a = new Alert("Login Error", msg, null, AlertType.ERROR);
        a.setTimeout(Alert.FOREVER);
        midlet.showAlert(a);
    }
}
