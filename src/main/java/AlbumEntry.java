import java.util.Calendar;
import java.util.Vector;

public final class AlbumEntry
{
	/**
	 * Writes the same space separated layout the String constructor reads, with spaces in text
	 * fields stored as "+" so each field stays one token.
	 */
	public final String toString()
	{
		StringBuffer buf=new StringBuffer();
		buf.append(songId);
		buf.append(" ");
		if (language.indexOf(" ") != -1)
		{
			// A "+" already in a text field reads back as a space, so such values do not
			// round-trip.
			buf.append(language.replace(" ".toCharArray()[0], "+".toCharArray()[0]));
		}else{
			buf.append(language);
		}
		buf.append(" ");
		if (genre.indexOf(" ") != -1)
		{
			buf.append(genre.replace(" ".toCharArray()[0], "+".toCharArray()[0]));
		}else{
			buf.append(genre);
		}
		buf.append(" ");
		if (artist.indexOf(" ") != -1)
		{
			buf.append(artist.replace(" ".toCharArray()[0], "+".toCharArray()[0]));
		}else{
			buf.append(artist);
		}
		buf.append(" ");
		if (title.indexOf(" ") != -1)
		{
			buf.append(title.replace(" ".toCharArray()[0], "+".toCharArray()[0]));
		}else{
			buf.append(title);
		}
		buf.append(" ");
		buf.append(rent);
		buf.append(" ");
		buf.append(tenure);
		buf.append(" ");
		buf.append(playLimit);
		buf.append(" ");
		buf.append(day);
		buf.append(" ");
		buf.append(month);
		buf.append(" ");
		buf.append(year);
		buf.append(" ");
		buf.append(count);
		buf.append(" ");
		// With no part indexes the string ends in a trailing space, which the parser reads as an
		// empty index list.
		if (partIndexes != null)
		{
			for (int i=0;i<partIndexes.length;i++)
			{
				// Each index is followed by ".", e.g. parts 4 and 9 give "4.9.", the terminator
				// the parser scans for.
				buf.append(partIndexes[i]);
				buf.append(".");			
			}
		}
		return buf.toString();
	}
	
	public AlbumEntry(String str)
	{
		/*
		 * Space separated fields: songId language genre artist title rent
		 * tenure playLimit day month year count, then the part indexes each
		 * followed by "."; spaces inside text fields are stored as "+".
		 */		
		int i1=str.indexOf(" ");
		// Exactly twelve spaces must precede the index list; a missing one makes indexOf return -1
		// and the substring calls throw.
		int i2=str.indexOf(" ",i1+1);
		int i3=str.indexOf(" ",i2+1);
		int i4=str.indexOf(" ",i3+1);
		int i5=str.indexOf(" ",i4+1);
		int i6=str.indexOf(" ",i5+1);
		int i7=str.indexOf(" ",i6+1);
		int i8=str.indexOf(" ",i7+1);
		int i9=str.indexOf(" ",i8+1);
		int i10=str.indexOf(" ",i9+1);
		int i11=str.indexOf(" ",i10+1);
		int i12=str.indexOf(" ",i11+1);
		songId=str.substring(0,i1);
		language=str.substring(i1+1,i2);
		if (language.indexOf("+") != -1)
		{
			language = language.replace("+".toCharArray()[0], " ".toCharArray()[0]);
		}
		genre=str.substring(i2+1,i3);
		if (genre.indexOf("+") != -1)
		{
			genre = genre.replace("+".toCharArray()[0], " ".toCharArray()[0]);
		}
		artist=str.substring(i3+1,i4);
		if (artist.indexOf("+") != -1)
		{
			artist = artist.replace("+".toCharArray()[0], " ".toCharArray()[0]);
		}
		title=str.substring(i4+1,i5);
		if (title.indexOf("+") != -1)
		{
			title = title.replace("+".toCharArray()[0], " ".toCharArray()[0]);
		}
		rent=Integer.parseInt(str.substring(i5+1,i6));
		tenure=Integer.parseInt(str.substring(i6+1,i7));
		playLimit=Integer.parseInt(str.substring(i7+1,i8));
		day=Integer.parseInt(str.substring(i8+1,i9));
		month=Integer.parseInt(str.substring(i9+1,i10));
		year=Integer.parseInt(str.substring(i10+1,i11));
		// Number fields are parsed outside the try block, so a malformed number propagates out of
		// the constructor.
		count=Integer.parseInt(str.substring(i11+1,i12));
		String indexString=str.substring(i12+1);
		LogStore.logMessage("Song-part index: "+indexString);
		String stopWord=".";
		int start=0;
		int end=0;
		Vector indexes=new Vector();
		try
		{
			// Stops at the first empty piece or when start reaches the last character, so text
			// after the final "." is ignored.
			while (indexString.indexOf(stopWord) != -1 &&  start < indexString.length()-1)
			{
				end=indexString.indexOf(stopWord,start);
				String index=indexString.substring(start,end);
				start=end+1;
				if (null == index || index.trim().length() == 0)
				{
					break;
				}
				int indexInt=Integer.parseInt(index.trim());
				indexes.addElement(new Integer(indexInt));
			}
			// partIndexes stays null when no index was parsed; getPart and setPart then fail.
			if (indexes.size() > 0)
			{
				partIndexes=new int[indexes.size()];
				for (int i=0;i<indexes.size();i++)
				{
					partIndexes[i]=((Integer)indexes.elementAt(i)).intValue();
					LogStore.logMessage("Index: "+partIndexes[i]);
				}
			}
		}catch (Throwable t)
		{
			// A parse failure keeps the indexes read so far out of partIndexes, since it is only
			// filled after the loop.
			LogStore.logMessage("Error parsing album headers: "+t.toString());
		}
	}

	/**
	 * New entries are stamped with today's date and a count of zero; partIndexes stays null until
	 * setPartCount is called.
	 */
	public AlbumEntry(
		String songId,
		String language,
		String genre,
		String artist,
		String title,
		int    rent,
		int    tenure,
		int    playLimit)
	{
		this.songId=songId;
		this.language=language;
		this.genre=genre;
		this.artist=artist;
		this.title=title;
		this.rent=rent;
		this.tenure=tenure;
		this.playLimit=playLimit;
		Calendar cal=Calendar.getInstance();
		this.day=cal.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, so one is added to store 1 to 12.
		this.month=cal.get(Calendar.MONTH)+1;
		this.year=cal.get(Calendar.YEAR);
		this.count=0;
	}
	
	//Actual data from attributes
	public String songId;
	public String language;
	public String genre;
	public String artist;
	public String title;
	public int    rent;
	public int    tenure;
	public int    playLimit;
	public int    day;
	public int    month;
	public int    year;
	public int[]  partIndexes;
	public int    count;
	
	/**
	 * partNo is a position in partIndexes, not a store record id.
	 */
	public final byte[] getPart(int partNo)
	{
		return AlbumSongStore.getSong(partIndexes[partNo]);
	}
	
	public final void setPart(byte[] part,int index)
	{
		// Stores the record id returned by the song store, so setPartCount must come first.
		partIndexes[index]=AlbumSongStore.addSong(part);
	}
	
	public final void setPartCount(int partCount)
	{
		partIndexes=new int[partCount];
	}
	
	/**
	 * Returns tenure minus the days elapsed since the stored date, counting the start day itself.
	 */
	public final int daysSince()
	{
		Calendar cal=Calendar.getInstance();
		int nowDay=cal.get(Calendar.DAY_OF_MONTH);
		int nowMonth=cal.get(Calendar.MONTH)+1;
		int nowYear=cal.get(Calendar.YEAR);
		//February counts 28 days here; leap days are added separately below
		int[] daysPerMonth=new int[] {0,31,28,31,30,31,30,31,31,30,31,30,31};
		//First work out what part of the year has passed up to this point from the
		//year the date was entered
		int daysSince=0; //Amount of days between songAddedDate and whole years since
		daysSince+=365*(nowYear-this.year);
		//Subtract the "whole days" of the months up to valueDate
		for (int i=1;i<=this.month-1;i++)
		{
			daysSince-=daysPerMonth[i];
		}
		//Subtract the days up to valueDay
		daysSince-=this.day;
		//Add the days up to nowDate, month by month
		for (int i=1;i<=nowMonth-1;i++)
		{
			daysSince+=daysPerMonth[i];
		}
		//Add the days upto nowDay
		daysSince+=nowDay;
		// Now work out what portion of the years between valueYear and nowYear
		//have and will be Leap Years
		int valueLeapyear=(this.month <= 2)?this.year:this.year+1;
		int nowLeapyear=(nowMonth <= 2)?nowYear-1:nowYear;
		int leapYears=0;	
		for (int i=valueLeapyear;i<=nowLeapyear;i++)
		{
			if (i % 400 == 0 || (i % 100 != 0 && i % 4 == 0))
			{
				leapYears+=1;
			}
		}
		daysSince+=leapYears;
		// Counts both ends: an entry added today gives daysSince 1.
		daysSince++;
		return this.tenure-daysSince;
	}
	
}
