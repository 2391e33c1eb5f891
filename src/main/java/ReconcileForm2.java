/*
 * Asks whether to reconcile now, showing the time until the next server fetch, or says a sync is
 * in progress once that time has passed; ConfirmCommandListener handles the reply.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public final class ReconcileForm2 extends Form
    {
        public ReconcileForm2()
        {
           super("Reconcile");

           long fetchTime = Networker.getNextFetchTime();
           // Integer division truncates: 150 s left gives "2 minutes", and anything under 60 s is
           // shown in seconds, e.g. "45 seconds".
           int currenWaitTime  = (int)((fetchTime - System.currentTimeMillis())/1000); // Convert to seconds

           if(currenWaitTime > 0)
           {
              int minutes = currenWaitTime/60;

              if(minutes > 0)
                this.append("Server synchronization is due in " + minutes + " minutes. Reconcile now?");
              else
            	this.append("Server synchronization is due in " + currenWaitTime + " seconds. Reconcile now?");
           
              this.addCommand(new Command("Yes", Command.BACK, 0));   
              this.addCommand(new Command("No", Command.OK, 0));              
           }
           else
           {
        	   // A wait of zero or less is taken to mean the sync is running, and only "OK" is
        	   // offered.
        	   this.append("MultipleX is currently synchronizing with the server.");
    		   this.addCommand(new Command("OK", Command.BACK, 0));               
           }
                   	
      	   this.setCommandListener(new ConfirmCommandListener());
        }
    }
