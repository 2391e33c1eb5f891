/*
 * Polls the server for walkie-talkie messages of one session and plays them on the given form.
 * Once a second while running, if the form is not recording, it opens the URL from buildUrl and
 * reads a padded two-byte message count. For each message it then reads a padded ten-byte length
 * and that many bytes of clip. Before playing, it waits for recording to end and, if another
 * screen is shown, brings the form forward with vibration and an alert. It then plays a tone and
 * the clip according to the form's callType. stopFetching clears running, so the loop ends after
 * the current pass.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

public final class WalkieTalkieFetchThread extends Thread {
    
    
    /**
     * The form supplies recording, callType and peerAddress and gets touchActivity after each
     * message; during video playback its first item is temporarily replaced.
     */
    private WalkieTalkieForm form;
    
    private String sessionId;
    /**
     * Only stopFetching clears this flag, and the loop checks it once per poll.
     */
    private boolean running = true;
    
    
    /**
     * Set to true only when the outer handler catches an exception after stopFetching was called;
     * a normal loop exit leaves it false.
     */
    public boolean finished = false;

    
    public WalkieTalkieFetchThread(WalkieTalkieForm form, String sessionId) {
        this.form = form;
        this.sessionId = sessionId;

        
    }
    
    public final void run() {

        int wtCount;
        String tLength;
        byte[] tLengthBuffer;
        byte[] clip;
        byte[] buffer;

        // One player is kept across polls, so each new message closes the previous one, and the
        // last is closed when the loop ends.
        Player player = null;
        StreamConnection con;
        InputStream inp;

        String url;
        int clipLength;


        try {
            // buildUrl throws when server or login settings are missing, which ends the thread
            // through the outer handler before any polling.
            url = this.buildUrl();



            while(this.running) {

                con = null;
                inp = null;


                // No request is made while the user records; the loop just sleeps and tries again.
                if ( ! form.recording ) {

                    try {

                        con = (StreamConnection) Connector.open(url, Connector.READ_WRITE );
                        inp = con.openInputStream();

                        LogStore.logMessage("WTGet connected.");

                        LogStore.logMessage("WTGet:");

                        // two-byte message count, padded with 'X'
                        buffer = this.readPayload(inp, 2);
                        


                        // Example: "3X" is cut at the "X" to "3", giving three messages. A
                        // non-numeric count throws and ends this poll through the catch below.
                        tLength = new String(buffer).trim();

                        if ( tLength.indexOf("X") != -1 ) {
                            tLength = tLength.substring(0, tLength.indexOf("X"));

                        }
                        wtCount = Integer.parseInt(tLength);

                        for (int i = 0; i < wtCount; i++) {
                            
                            // ten-byte payload length, padded with 'X'
                            tLengthBuffer = this.readPayload(inp, 10);
                            tLength = new String(tLengthBuffer);
                            // When the ten bytes don't decode to exactly ten characters, for
                            // example after a short read at end of stream, the message is skipped
                            // without reading a payload.
                            if ( tLength.length() != tLengthBuffer.length ) {
                                continue;
                            }

                            try {

                                LogStore.logMessage("WTGet size: '"+ tLength +"'");

                                // Example: "2500XXXXXX" becomes "2500", so 2500 bytes are read
                                // next.
                                if ( tLength.indexOf("X") != -1 ) {
                                    tLength = tLength.substring(0, tLength.indexOf("X"));
                                }
                                clipLength = Integer.parseInt(tLength);

                                LogStore.logMessage("WTGet reading payload...");

                                clip = this.readPayload(inp, clipLength);

                                LogStore.logMessage("Done");
                            }

                            catch(Exception ex) {

                                continue;
                            }

                            // wait until the user has finished recording
                            while ( form.recording ) {

                                try { Thread.sleep(500); }
                                catch(Exception ex) { }
                            }

                            final Displayable currScr;
                            final IMMidlet midlet;

                            midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
                            currScr = midlet.getCurrentScreen();

                            // If another screen is current, the form is shown, and after 2 s the
                            // phone vibrates and a 10 s alert names the peer. This thread blocks
                            // for those 12 s before playing.
                            if ( currScr == null || !(currScr instanceof WalkieTalkieForm) ) {

                                midlet.setScreen(form);
                                
                                Thread.sleep(2000);

                                VibrationAlarm.startAlert();

                                Alert alert = new Alert(
                                        "",
                                        "Walkie-Talkie Call from: "+ form.peerAddress,
                                        null,
                                        AlertType.INFO
                                    );
                                alert.setTimeout(10 * 1000);
                                midlet.showAlert(alert);

                                try { Thread.sleep(10 * 1000); }
                                catch(Exception ex) { }

                                VibrationAlarm.stopAlert();
                            }

                            try {

                                // A short tone (note 90, 500 ms, volume 100) announces each
                                // message before it plays.
                                Manager.playTone(90, 500, 100);

                                // the previous message's player is released before the next one
                                if ( player != null ) player.close();

                                // callType 1 plays the clip as WAV audio and 2 as 3GPP video; any
                                // other value plays nothing, but touchActivity is still called.
                                if ( form.callType == 1 ) {

                                    LogStore.logMessage("Speaking WT Message...");
                                    player = Manager.createPlayer(
                                        new ByteArrayInputStream(clip),  "audio/x-wav");

                                    player.realize();
                                    player.prefetch();

                                    VolumeControl vol = (VolumeControl) player.getControl("VolumeControl");

                                    vol.setMute(false);
                                    vol.setLevel(100);

                                    player.start();
                                }
                                else if ( form.callType == 2 ) {

                                    player = Manager.createPlayer(new ByteArrayInputStream(clip), "video/3gpp");
                                    player.realize();
                                    player.prefetch();

                                    VideoControl video = (VideoControl) player.getControl("VideoControl");

                                    // show the video in place of the first form item while it plays
                                    Item itm = form.get(0);
                                    // With USE_GUI_PRIMITIVE and a null argument, the video
                                    // control returns an LCDUI Item that can be placed on the
                                    // form.
                                    Item view = (Item) video.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);

                                    form.set(0, view);

                                    VolumeControl vol = (VolumeControl) player.getControl("VolumeControl");
                                    vol.setMute(false);
                                    vol.setLevel(100);

                                    player.start();

                                    // The video view stays in place for a fixed 10 s, and then the
                                    // original first item is put back.
                                    try { Thread.sleep(10 * 1000); }
                                    catch(Exception ex) { }

                                    form.set(0, itm);
                                }
                            }

                            catch( Exception ex ) {

                                LogStore.logMessage("Error speaking/playing WT Message: "+ ex.toString());
                            }

                            form.touchActivity();
                        }

                    }

                    catch(Exception ex) {

                        LogStore.logMessage(
                                "WTGet error: "+ ex.toString());

                    }

                    finally {

                        try {

                            if (inp != null) inp.close();
                            if (con != null) con.close();


                        } catch (Exception ex) {
                        }
                    }

                }


                // The one-second pause applies on every pass, including passes skipped because of
                // recording.
                try { Thread.sleep(1000); }
                catch(Exception ex) { }
            }

            if ( player != null ) player.close();

        }

        catch(Exception ex) {

            // While running is still true, the thread returns here silently and leaves finished
            // false.
            if( this.running ) {

                return;
            }

            LogStore.logMessage("End of WTGet:Error: "+ ex.toString());

            this.finished = true;
        }


    }

    public final void stopFetching() {

        this.running = false;
        
    }

    /**
     * Reads up to length bytes in chunks of at most 1024 and stops early at end of stream, so the
     * result can be shorter than requested. Example: 2500 is read as at most 1024, 1024 and 452
     * bytes; 0 returns an empty array.
     */
    private byte[] readPayload(InputStream inp, int length) throws IOException {

        if ( length < 0 ) {
            throw new IOException("Invalid payload size: " + length);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        int remaining = length;
        int n;

        while ( remaining > 0
                && (n = inp.read(chunk, 0, Math.min(chunk.length, remaining))) != -1 ) {
            out.write(chunk, 0, n);
            remaining -= n;
        }

        return out.toByteArray();
    }

    private String buildUrl() throws Exception {

        SettingsStore settings;
        StringBuffer urlBuf;
        StringBuffer buffer;
        String[] serverDetails;
        String[] loginDetails;

        char[] chars;
        String encryption;
        String protocol;
        String host;
        String port;
        String sslPort;
        String userName;
        String password;

        settings = new SettingsStore();

        // The server settings must be exactly three entries: host, plain port and SSL port.
        if (
                null == (
                    serverDetails = settings.loadServerDetails()
                    )
                    ||
                    serverDetails.length != 3
            ) {

            throw
            new Exception(
                    "Invalid Server and Port details. Please contact support OR " +
                            "Select Settings->Server->Use Default"
                    );
        }


        // The login settings must be exactly two entries: user name and password.
        if (
                null == ( loginDetails = settings.getLoginDetails() )
                    || loginDetails.length != 2 ) {

            throw
                new Exception(
                    "Invalid Login Info. Please set Login details: "+
                            "Select Settings->Login"
                    );
        }

        host      = serverDetails[0];
        port      = serverDetails[1];
        sslPort     = serverDetails[2];
        userName  = loginDetails[0];
        password  = loginDetails[1];

        // URL-encode a leading '+' of the user name
        if ( userName.startsWith("+") ) {

            buffer = new StringBuffer();
            buffer.append( "%2B" );
            buffer.append( userName.substring(1) );
            userName = buffer.toString();
        }

        // URL-encode every '+' of the session id
        buffer = new StringBuffer();
        chars = this.sessionId.toCharArray();

        for (int h = 0; h < chars.length; h++) {

            if ( chars[h] == '+' ) {

                buffer.append( "%2B" );
            }

            else {

                buffer.append( chars[h] );
            }
        }

        // An encryption preference of exactly "true" selects https and the SSL port; any other
        // value gives http with the plain port.
        encryption = settings.getEncryptionPreference();
        protocol  = encryption.equals("true") ? "https" : "http";
        port      = encryption.equals("true") ? sslPort : port;

        urlBuf = new StringBuffer();
        urlBuf.append( protocol );
        urlBuf.append("://");
        urlBuf.append( host.trim() );

        // The port is left out when it is null, blank or "0", so the scheme's default port
        // applies.
        if (
                port != null
                        && port.trim().length() > 0
                        && !port.trim().equals("0")
                ) {

            urlBuf.append(":");
            urlBuf.append( port.trim() );
        }

        urlBuf.append("/");
        urlBuf.append("servlet/MxRequestProcessor");
        urlBuf.append("?U=");
        urlBuf.append( userName );
        urlBuf.append("&P=");
        // Only the password goes through RentFetcher.encodeQueryValue; the user name and session
        // id have only their '+' signs encoded above.
        urlBuf.append(RentFetcher.encodeQueryValue(password));
        urlBuf.append("&R=");
        urlBuf.append("WTG");
        urlBuf.append("&WTSID=");
        urlBuf.append( buffer.toString() );

        return urlBuf.toString();
    }
}
