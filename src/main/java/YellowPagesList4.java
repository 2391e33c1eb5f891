/*
 * Shows each distinct artist from the yellow-pages store once, in ascending order, or a single
 * "Coming Soon" row when the store returns null.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class YellowPagesList4 extends List
{
	private Command selectCommand;
	private Command backCommand;

	public YellowPagesList4(String initialValue)
	{
		super("Yellow Pages", List.IMPLICIT);
		super.setFitPolicy(List.TEXT_WRAP_OFF);

		Vector entries=YellowPageStore.listYellowPages();
		if (null == entries)
		{
			super.append("Coming Soon",null);
		}else{
			// An exchange sort swaps entries in place in the returned vector. compareTo orders by
			// character code, so upper case sorts before lower case.
			for (int i=0;i<entries.size()-1;i++)
			{
				for (int j=i+1;j<entries.size();j++)
				{
					SongRecord first=(SongRecord)entries.elementAt(i);
					SongRecord second=(SongRecord)entries.elementAt(j);
					//Put j before i if j<i
					if (first.artist.compareTo(second.artist) > 0)
					{
						entries.setElementAt(second,i);
						entries.setElementAt(first,j);
					}
				}
			}

			Hashtable artistsSeen=new Hashtable();
			for (int i=0;i<entries.size();i++)
			{
				SongRecord entry=(SongRecord)entries.elementAt(i);
				String artist=entry.artist;
				// Equal artists sit next to each other after sorting, so the first one adds the
				// row and later ones are skipped.
				if (!artistsSeen.containsKey(artist))
				{
					artistsSeen.put(artist," ");
					super.append(artist,null);
					
					// A null initialValue matches no artist and leaves the default selection.
					if (artist.equals(initialValue))
					{
						super.setSelectedIndex(super.size()-1,true);
					}
				}
			}
			// Select is offered only when the store returned a vector, even an empty one.
			this.selectCommand=new Command("Select",Command.BACK,0);
			addCommand(this.selectCommand);
		}

		this.backCommand=new Command("Back",Command.OK,0);
		addCommand(this.backCommand);
		setCommandListener(new SelectionCommandListener4());
	}
}
