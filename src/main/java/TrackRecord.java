/**
 * Holds one track parsed from a line of eleven space-separated fields: title, artist, album,
 * genre, six integers (bitrate, sample rate, channels, duration, rank, year) and url. In the text
 * fields "+" stands for a space. The constructor decodes it, and toString encodes it back and
 * rejoins the fields with single spaces.
 */
public final class TrackRecord {

	public String                               title;
	public String                               artist;
	public String                               album;
	public String                               genre;
	public int                                  bitrate;
	public int                                  sampleRate;
	public int                                  channels;
	public int                                  duration;
	public int                                  rank;
	public int                                  year;
	public String                               url;

	public TrackRecord(String data) {
		// Spaces are located without checks: with fewer than ten, the first index that comes back
		// -1 ends a substring below, which then throws StringIndexOutOfBoundsException, so no
		// record is built from a short line.
		int index1 = data.indexOf(" ");
		int index2 = data.indexOf(" ", index1 + 1);
		int index3 = data.indexOf(" ", index2 + 1);
		int index4 = data.indexOf(" ", index3 + 1);
		int index5 = data.indexOf(" ", index4 + 1);
		int index6 = data.indexOf(" ", index5 + 1);
		int index7 = data.indexOf(" ", index6 + 1);
		int index8 = data.indexOf(" ", index7 + 1);
		int index9 = data.indexOf(" ", index8 + 1);
		int index10 = data.indexOf(" ", index9 + 1);

    // The title is neither decoded here nor encoded in toString, so it must contain no space for
    // the line to split correctly.
    title = data.substring(0, index1);
		artist = data.substring(index1 + 1, index2);
    if (artist.indexOf("+") != -1) {
    	char[] ch1 = "+".toCharArray();
      char c1 = ch1[0];
      char[] ch2 = " ".toCharArray();
      char c2 = ch2[0];
      artist = artist.replace(c1, c2);
    }
		album = data.substring(index2 + 1, index3);
    if (album.indexOf("+") != -1) {
    	char[] ch1 = "+".toCharArray();
      char c1 = ch1[0];
      char[] ch2 = " ".toCharArray();
      char c2 = ch2[0];
      album = album.replace(c1, c2);
    }
		genre = data.substring(index3 + 1, index4);
    if (genre.indexOf("+") != -1) {
    	char[] ch1 = "+".toCharArray();
      char c1 = ch1[0];
      char[] ch2 = " ".toCharArray();
      char c2 = ch2[0];
      genre = genre.replace(c1, c2);
    }
		// Each numeric field must be a decimal int, or parseInt throws NumberFormatException and
		// construction fails.
		bitrate = Integer.parseInt(data.substring(index4 + 1, index5));
		sampleRate = Integer.parseInt(data.substring(index5 + 1, index6));
		channels = Integer.parseInt(data.substring(index6 + 1, index7));
		duration = Integer.parseInt(data.substring(index7 + 1, index8));
		rank = Integer.parseInt(data.substring(index8 + 1, index9));
		year = Integer.parseInt(data.substring(index9 + 1, index10));
		url = data.substring(index10 + 1);
    if (url.indexOf("+") != -1) {
    	char[] ch1 = "+".toCharArray();
      char c1 = ch1[0];
      char[] ch2 = " ".toCharArray();
      char c2 = ch2[0];
      url = url.replace(c1, c2);
    }
	}

	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(title);
		buffer.append(" ");
    // Only fields that contain a space are rewritten with "+"; the others are appended unchanged.
    if (artist.indexOf(" ") != -1) {
    	buffer.append(artist.replace(" ".toCharArray()[0], "+".toCharArray()[0]));
    }else {
      buffer.append(artist);
    }
    buffer.append(" ");
    if (album.indexOf(" ") != -1) {
    	buffer.append(album.replace(" ".toCharArray()[0], "+".toCharArray()[0]));
    }else {
      buffer.append(album);	
    }
    buffer.append(" ");
    if (genre.indexOf(" ") != -1) {
    	buffer.append(genre.replace(" ".toCharArray()[0], "+".toCharArray()[0]));
    }else {
      buffer.append(genre);	
    }
    buffer.append(" ");
		buffer.append(bitrate);
		buffer.append(" ");
		buffer.append(sampleRate);
		buffer.append(" ");
		buffer.append(channels);
		buffer.append(" ");
		buffer.append(duration);
		buffer.append(" ");
		buffer.append(rank);
		buffer.append(" ");
		buffer.append(year);
		buffer.append(" ");
    if (url.indexOf(" ") != -1) {
    	buffer.append(url.replace(" ".toCharArray()[0], "+".toCharArray()[0]));
    }else {
      buffer.append(url);	
    }
		return buffer.toString();
	}
}
