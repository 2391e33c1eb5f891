import java.io.InputStream;

import javax.microedition.io.CommConnection;
import javax.microedition.io.Connector;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/** FM Radio player */
public final class FmRadioPlayer extends Thread
{
  private Player player;
  private CommConnection port;
  private boolean started = false;
  public boolean failed = false;
  public String errorMessage;

  /** Create a new FM Radio player. */
  public FmRadioPlayer(String frequency)
  {
  }

/** Implementation of Thread.run(). */
public final void run()
{
  // run is meant to be started with Thread.start; on failure errorMessage and failed are set for
  // the caller to check.
  try
  {
    // Open the radio port and play its stream:
    String rUrl = "comm:0;baudrate=9000";
    // Audio is read from serial port 0 at the given baud rate rather than from an HTTP or file
    // URL.
    port = (CommConnection)Connector.open(rUrl, Connector.READ);
    InputStream is = port.openInputStream();
    player = Manager.createPlayer(is, "audio");
    player.realize();
    player.start();
    // started is only set after start() returns without throwing.
    this.started = true;
  }
  catch (MediaException me)
  {
    LogStore.logMessage("Error starting FM Radio: " + me.toString());
    this.errorMessage = "FM Radio is not supported by this device.";
    this.failed = true;
    stopRadio();
  }
  catch (Exception ex)
  {
    LogStore.logMessage("Error starting FM Radio: " + ex.toString());
    this.errorMessage = "Error starting FM Radio: " + ex.toString();
    this.failed = true;
    stopRadio();
  }
}

  /** Stop the radio */
  public final void stopRadio()
  {
    // The port, and with it the stream the player reads, is closed on stop and on a failed start.
    if (this.port != null)
    {
      try
      {
        this.port.close();
      }
      catch(Exception e)
      {
      }
      this.port = null;
    }
    if (this.player!= null)
    {
      try
      {
        this.player.stop();
        // The player is cleared only when stop() succeeds; a failing stop leaves it set.
        this.player = null;
      }
      catch(Exception e)
      {
      }
    }
  }

  /** Increase radio volume by one step */
  public final void volumeUp()
  {
    // Before run has created the player, or after stop, there is nothing to change.
    if (player == null)
      return;
    VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
    // VolumeControl clamps levels to the range 0 to 100, so repeated steps stop at the ends.
    vc.setLevel(vc.getLevel() + 1);
  }
 
  /** Decrease radio volume by one step */
  public final void volumeDown()
  {
    if (player == null)
      return;
    VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
    vc.setLevel(vc.getLevel() - 1);
  }
 
  /** Mute the radio */
  public final void mute()
  {
    if (player == null)
      return;
    VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
    vc.setMute(true);
  }
 
  /** Unmute radio */
  public final void unmute()
  {
    if (player == null)
      return;
    VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
    vc.setMute(false);
  }  
}
