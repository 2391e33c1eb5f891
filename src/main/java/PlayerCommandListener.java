/*
 * Maps FM radio commands by label onto an FmRadioForm. Play tunes and swaps itself for Stop. Mute
 * and Unmute replace each other, and the volume commands pass straight through. Stop or Back halt
 * the radio before showing a fresh FmRadioForm or the main menu, and other labels are ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class PlayerCommandListener implements //
		CommandListener {
	/**
     * Handles the radio player commands
     */
	public final void commandAction(Command command, Displayable displayable) {
		String commandLabel = command.getLabel();
		if (commandLabel.equals("Play")) {
			// Each handled label casts the displayable, so this listener must only be attached to
			// an FmRadioForm.
			FmRadioForm radioForm = (FmRadioForm) displayable;
			radioForm.tune();
			radioForm.removeCommand(command);
			radioForm.addCommand(new //
					Command("Stop", Command.BACK, 0));
		} else if (commandLabel.equals("Volume +")) {
			FmRadioForm radioForm = (FmRadioForm) displayable;
			radioForm.increaseVolume();
		} else if (commandLabel.equals("Volume -")) {
			FmRadioForm radioForm = (FmRadioForm) displayable;
			radioForm.decreaseVolume();
		} else if (commandLabel.equals("Mute")) {
			FmRadioForm radioForm = (FmRadioForm) displayable;
			radioForm.mute();
			radioForm.removeCommand(command);
			radioForm.addCommand(new //
					Command("Unmute", Command.OK, 0));
		} else if (commandLabel.equals("Unmute")) {
			FmRadioForm radioForm = (FmRadioForm) displayable;
			radioForm.unmute();
			radioForm.removeCommand(command);
			radioForm.addCommand(new //
					Command("Mute", Command.OK, 0));
		} else if (commandLabel.equals("Stop")) {
			FmRadioForm radioForm = (FmRadioForm) displayable;
			radioForm.stopRadio();
			IMMidlet midlet = //
			(IMMidlet) ObjectRegistry.get("IMMIDLET");
			// After stopRadio, Stop shows a newly built FmRadioForm rather than reusing this one
			// with its swapped commands.
			midlet.setScreen(new FmRadioForm());
		} else if (commandLabel.equals("Back")) {
			FmRadioForm radioForm = (FmRadioForm) displayable;
			radioForm.stopRadio();
			IMMidlet midlet = //
			(IMMidlet) ObjectRegistry.get("IMMIDLET");
			midlet.setScreen(new MainMenuList());
		} else
			return;
	}
}
