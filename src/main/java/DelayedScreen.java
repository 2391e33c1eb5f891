/*
 * Displays a titled message for a while and then switches the midlet to a supplied next screen.
 * The constructor starts a background thread that runs run(). That thread looks up the midlet in
 * ObjectRegistry, sleeps for the delay and calls setScreen. On any failure it shows an error alert
 * and falls back to the main menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;

public final class DelayedScreen extends Form implements Runnable {

    private int delayMillis = 3000;
    private Displayable nextScreen = null;

    public DelayedScreen(String title, String message, int delay, Displayable screen) {
	super(title);
	super.append(new StringItem(message, ""));
	this.delayMillis = delay;
	// Delays below 3000 ms are raised to 3000, so a requested delay of 1000 still waits three
	// seconds.
	if(this.delayMillis < 3000) this.delayMillis = 3000;
	this.nextScreen = screen;
	// The thread starts before the tone plays, so the delay counts from construction, not from
	// when the screen is shown.
	new Thread(this).start();
	// Play a tone to indicate  a change to delayed screen
	try{Manager.playTone(90, 500, 100);}catch(Exception e){}
    }

    public void run(){
	// Get a reference to ImMidlet
	IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
	try{
	    Thread.sleep(delayMillis);
	    midlet.setScreen(nextScreen);
	}catch(Exception e){
	
	    // Any exception from the sleep or the screen switch ends up here, and the user is then
	    // sent to the main menu instead of nextScreen.
	    Alert alert = new Alert("Application Error",
	       		    "Critical application error. Please check Log and report error to support.",
	    	                    null, AlertType.ERROR);
	    alert.setTimeout(Alert.FOREVER);
	    midlet.showAlert(alert);
	    
	    // Return to main menu
	    midlet.setScreen(new MainMenuList());
	}
    }
}
