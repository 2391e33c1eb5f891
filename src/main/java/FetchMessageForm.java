/*
 * Shows a "Fetching..." form and, when run on its own thread, parses a request of the form
 * "contactId TYPE data". It starts a MessageFetcher with the contact's user name and a numeric
 * type code, then polls it once a second, updating the progress fields and a ticker. Polling ends
 * when the fetcher is done or has failed, or when stop() clears running. On failure or on an
 * exception it shows an alert and opens the new-messages list, or the inbox if that list cannot be
 * built. On success it removes the new-message header and opens a save screen.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class FetchMessageForm extends Form implements Runnable {
		private String request;
		private boolean running = true;
	    private TextField[] progressField;

		public FetchMessageForm(String request) {
			super("Fetching...");
			
			super.append(new StringItem("Fetching Message", "Please wait..."));

			this.request = request;

			Command stopCommand = new Command("Stop", Command.BACK, 0);
			addCommand(stopCommand);
			this.setCommandListener(new StopCommandListener());
		}
		
		/**
		 * Makes run return at its next loop check, within about a second, without changing the
		 * screen.
		 */
		public final void stop() {
			running = false;
		}
		
		public final void run() {
			IMMidlet midlet = (IMMidlet) ObjectRegistry.get("IMMIDLET");
			try {
				//Extract the contactId, msgtype and data      
	                        int idx1 = request.indexOf(" ");
	                        int idx2 = request.indexOf(" " ,idx1+1);
	                        String contactId = request.substring(0,idx1).trim();
	                        String msgType = request.substring(idx1+1,idx2).trim();
	                        // An unrecognised type word keeps -1, and that value is passed on to
	                        // the fetcher unchanged.
	                        int msgTypeVal = -1;
	                       
	                        //message type codes: 0 text, 1 voice, 2 picture, 3 video, 4 multi-part
	                        if(msgType.equals("TEXT")) msgTypeVal = 0;
	                        else if(msgType.equals("VOICE")) msgTypeVal = 1;
	                        else if(msgType.equals("PICTURE")) msgTypeVal = 2;
	                        else if(msgType.equals("VIDEO")) msgTypeVal = 3;
	                        else if(msgType.equals("MM")) msgTypeVal = 4;
	                        
	                        // Single-part messages get their one progress field now, while
	                        // multi-part ones wait until the fetcher knows how many parts there
	                        // are.
	                        if(msgTypeVal != 4) {  
						TextField textField;
				        // Three characters is enough to hold values up to "100".
				        textField = new TextField("% Downloaded", "0", 3, TextField.UNEDITABLE);
				        
				        //a single progress field
				        progressField = new TextField[1];
				        progressField[0] = textField;
	                        	append(textField);
				  }                           
	                        
                        String data = request.substring(idx2+1).trim();
                        
                                    // Each counter runs from 0 to 5 before an update, so progress
                                    // is refreshed on every sixth poll, about every six seconds,
                                    // once the size is known.
                                    int MAXPROGRESS = 5;
                                    
                        //look up the user name and start fetching in the background
                        String username = ContactStore.findUserName(contactId);

                        // The fetcher is given the user name instead of the contact id, and the
                        // numeric type code instead of the type word.
                        MessageFetcher fetcher = new MessageFetcher(username+" "+msgTypeVal+" "+data);                        
                        fetcher.start();
                        
		  int progressCount = 0;
		  Ticker ticker = new Ticker("Fetching...");
		  // The ticker goes on whatever screen the midlet is showing at this moment.
		  midlet.getCurrentScreen().setTicker(ticker);
		 
			boolean mmsStarted = false;
			int progCount = 0;

		    while (true) {
                        if(!running) return;
                        // Done or failed is checked before sleeping, so the end of a fetch is
                        // noticed within one second.
                        if(fetcher.done || fetcher.failed) break;
						try {
							Thread.sleep(1000L);

		       if(msgTypeVal == 4) {   
		       	//multi-part message: one progress field per part, created once the part count is known
		       	if(!mmsStarted && fetcher.partTotal > 0) {
		       		mmsStarted = true;
		       		int numparts = fetcher.partTotal;
		       		int addCount = 1;
		       		// The array is replaced: index 0 holds the part count and parts 1 to n hold
		       		// one field each.
		       		progressField = new TextField[numparts + addCount];
		       		
		            progressField[0] = new TextField("No of Message", String.valueOf(numparts), 10, TextField.UNEDITABLE);
			       	append(progressField[0]);
			       	
		       		
		            for (int j=0; j<numparts; j++) {
		            	progressField[j + addCount] = new TextField("Part " + (j+1), "0%", 4, TextField.UNEDITABLE);
		            	append(progressField[j + addCount]);
		            }
		       	}
		       	// A msgSize of -1 means the size is not known yet, and the fields may not exist
		       	// yet either, so this poll is skipped.
		       	if(!mmsStarted || fetcher.msgSize == -1L) continue;
			       if(progCount == MAXPROGRESS) {
			       	progCount = 0;
		       		int pIdx = fetcher.partIndex;
			       	
			       	// The percentage is bytes received times 100 divided by the size, e.g. 30000
			       	// of 120000 gives 25.
			       	int prog = (int) ((fetcher.payloadLength()*100)/fetcher.msgSize);
			       	
			       	// partIndex counts from 0, and index 0 of the array holds the part count, so
			       	// the part's field is one place higher.
			       	progressField[pIdx + 1].setString(prog+"%");
			       	
			            ticker.setString("Part "+(pIdx+1) + ": " + (prog)+"%");
			       } else {
			       	progCount++;
			       }
		       } else {
				        if(fetcher.msgSize != 
				        -1L) {
				                if(progressCount == MAXPROGRESS) {
				                	progressCount = 0;
				                	int prog = (int) ((fetcher.payloadLength()*100)/fetcher.msgSize);                                                                              
				                     ticker.setString((prog)+"%");                           	
				                     progressField[0].setString(String.valueOf(prog));
				                } else {
				                	progressCount++;                        	
				                }
				        }
	       	}
	        } catch(Exception e) {}
	    }
		
                if(fetcher.failed) {
			Alert fetchingMessageAlert = new Alert("Error", fetcher.errorMessage, null, AlertType.ERROR);
			fetchingMessageAlert.setTimeout(Alert.FOREVER);
			midlet.showAlert(fetchingMessageAlert);
			try {
				midlet.setScreen(new NewMessagesList());
			} catch(Exception e) {
				midlet.setScreen(new InboxList());
			}
		} else if(fetcher.done) {
			byte[] msg = fetcher.payload;
			//remove new messages header from the new messages store
			NewMessageStore.removeNewMessageHeader(contactId+" "+msgTypeVal+" "+data);
			// This branch is chosen by the fetcher's own msgType, not by the code parsed from the
			// request.
			if(fetcher.msgType == 4) {
				midlet.setScreen(new SaveListScreen(contactId+" "+msgTypeVal+" "+data, fetcher.parts,0));
			} else {
				midlet.setScreen(new SaveSongForm(contactId+" "+msgTypeVal+" "+data, msg,msgTypeVal));
			 }
		}
		}catch(Exception e) {
			Alert fetchingMessageAlert = new Alert("Error",
                            "Error fetching message: " + e.getMessage(), null, AlertType.ERROR);
			fetchingMessageAlert.setTimeout(Alert.FOREVER);
			midlet.showAlert(fetchingMessageAlert);
			try {
				midlet.setScreen(new NewMessagesList());
			} catch(Exception e2) {
				midlet.setScreen(new InboxList());
			}
		}
			
		}
}
