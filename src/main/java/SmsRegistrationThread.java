/*
 * Sends one account SMS, on its own thread, to the number in the SERVICE_NO app property. The
 * no-argument constructor selects a free-trial request that carries a random numeric id, which is
 * then saved in settings as the second login detail; the seven-argument constructor selects an
 * activation request that carries the entered details joined by '#'. Any failure is logged, shown
 * as an alert, and ends the run. sent turns true only once the message is handed to the
 * connection, and done turns true when run ends either way, so done signals completion and sent
 * tells success.
 */
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends SMS For Registration
 * 
 *   
 */
public final class SmsRegistrationThread extends Thread {
	
	/**
	 * 1 selects the free-trial request; run treats any other value as activation.
	 */
	private int mode;
	
	//for ACT
	private String userName;
	private String password;
	private String email;
	private String country;
	private String extraInfo;
	private String referralCode;
	private String promoCode;
	
	public boolean sent = false;
	public boolean done = false;
	
	public SmsRegistrationThread() {
		this.mode = 1;
	}
	
	public SmsRegistrationThread(String userName, String password, String email, String country, String extraInfo, String referralCode, String promoCode) {
		this.mode = 2;
		
		this.userName = userName;
		this.password = password;
		this.email = email;
		this.country = country;
		this.extraInfo = extraInfo;
		this.referralCode = referralCode;
		this.promoCode = promoCode;
	}
	
	public final void run() {
		try {
			if (mode == 1) {
				requestFreeTrial();
			} else {
				requestActivation();
			}
		} catch (Exception e) {
			//display error
			Alert alert = new Alert("", "Unable to send Account SMS: " + e.toString(), null, AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			
			IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
			midlet.showAlert(alert);
		} finally {
			// Set in finally so it also turns true after the alert path.
			done = true;
		}
	}
	
	private void requestFreeTrial() throws Exception{
		
		IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
		
		//get service no
		String serviceNo = midlet.getAppProperty("SERVICE_NO");
		
		LogStore.logMessage("Requesting Free Trial...");
		
		if (serviceNo == null || serviceNo.length() == 0){
			LogStore.logMessage("Invalid Service no: " + serviceNo);
			throw new Exception ("Error: Please see App Log");			
		} else {
			String serviceURL = "sms://" + serviceNo +":0";
			
			String uidStr = String.valueOf(new Random(System.currentTimeMillis()).nextLong()); 
			
			// The id is a random long in decimal with its sign removed and cut to its first ten
			// digits, e.g. -1234567890123 becomes 1234567890; a shorter value is kept whole, so
			// the id may have fewer than ten digits.
			if (uidStr.startsWith("-")) {
				//remove '-' sign
				uidStr = uidStr.substring(1);					
			}
			
			if (uidStr.length() > 10) {
				uidStr = uidStr.substring(0, 10);
			}
			
			try {
				MessageConnection messageConnection = (MessageConnection) Connector.open(serviceURL);
				TextMessage txtmsg = (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
				txtmsg.setAddress(serviceURL);
				txtmsg.setPayloadText("REG" + " " + uidStr);
				messageConnection.send(txtmsg); 
				
				// sent is set before the id is saved, so it stays true even if saving the login
				// details then throws and the run ends in the alert.
				sent = true;
				
				SettingsStore settingStore = new SettingsStore();
				settingStore.saveLoginDetails("UNameIsStillNull", uidStr);
				
				return;				
			} catch (Exception e) {
				LogStore.logMessage("Error sending FreeTrial request: " + e.toString());
				throw new Exception ("Error: Please see App Log");			
			}
		}		
	}
	
	private void requestActivation() throws Exception{
		
		IMMidlet midlet = (IMMidlet)ObjectRegistry.get("IMMIDLET");
		
		//get service no
		String serviceNo = midlet.getAppProperty("SERVICE_NO");
		
		LogStore.logMessage("Requesting Activation...");
		
		if (serviceNo == null || serviceNo.length() == 0){
			LogStore.logMessage("Invalid Service no: " + serviceNo);
			throw new Exception ("Error: Please see App Log");			
		} else {
			SettingsStore settingStore = new SettingsStore();
			// The first value returned by the settings store's login details leads the payload.
			String loginId = settingStore.getLoginDetails()[0];
			
			String serviceURL = "sms://" + serviceNo +":0";

			StringBuffer params = new StringBuffer();
			params.append(loginId);
			params.append("#");
			params.append(userName);
			params.append("#");
			params.append(password);
			params.append("#");
			params.append(email);
			params.append("#");
			params.append(country);
			params.append("#");
			params.append(extraInfo);
			params.append("#");
			params.append(referralCode);
			params.append("#");
			params.append(promoCode);
			
			// Payload shape: "ACT " then
			// loginId#userName#password#email#country#extraInfo#referralCode#promoCode; a null
			// field is appended as the text "null".
			String paramStr = "ACT" + " " + params.toString();
			
			try {
				MessageConnection messageConnection = (MessageConnection) Connector.open(serviceURL);
				TextMessage txtmsg = (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
				txtmsg.setAddress(serviceURL);
				txtmsg.setPayloadText(paramStr);
				messageConnection.send(txtmsg); 
				
				sent = true;
				
				return;				
			} catch (Exception e) {
				LogStore.logMessage("Error sending FreeTrial request: " + e.toString());
				throw new Exception ("Error: Please see App Log");			
			}
		}		
	}
}
