public final class Station
{
  public String songId;
  public String language;
  public String genre;
  public String artist;
  public String title;
  public int rent;
  public int tenure;
  public int playLimit;

  /**
   * Exactly eight space-separated fields are expected; fewer make substring or parseInt throw.
   */
  public Station(String line)
  {
    // Line format:
    // id<space>language<space>genre<space>artist<space>title<space>rent<space>tenure<space>play_limit
    // Spaces inside the text fields are encoded as "+" signs.

    int space1 = line.indexOf(" ");
    int space2 = line.indexOf(" ", space1+1);
    int space3 = line.indexOf(" ", space2+1);
    int space4 = line.indexOf(" ", space3+1);
    int space5 = line.indexOf(" ", space4+1);
    int space6 = line.indexOf(" ", space5+1);
    // space7 is the last separator, so the play limit takes everything after it, to the end of the line.
    int space7 = line.indexOf(" ", space6+1);

    // Song id:
    this.songId = line.substring(0, space1);
    // Language:
    this.language = line.substring(space1+1, space2);
    // Turn any "+" signs back into spaces:
    if ((this.language).indexOf("+") != -1)
    {
      // "+" and space are swapped back, so a literal "+" in a field comes back as a space after a
      // round trip.
      this.language = (this.language).replace("+".toCharArray()[0],
                                     " ".toCharArray()[0]);
    }
    // Genre:
    this.genre = line.substring(space2+1, space3);
    // Turn any "+" signs back into spaces:
    if ((this.genre).indexOf("+") != -1)
    {
      this.genre = (this.genre).replace("+".toCharArray()[0],
                                          " ".toCharArray()[0]);
    }
    // Artist:
    this.artist = line.substring(space3+1, space4);
    // Turn any "+" signs back into spaces:
    if ((this.artist).indexOf("+") != -1)
    {
      this.artist = (this.artist).replace("+".toCharArray()[0],
                                     " ".toCharArray()[0]);
    }
    // Title:
    this.title = line.substring(space4+1, space5);
    // Turn any "+" signs back into spaces:
    if ((this.title).indexOf("+") != -1)
    {
      this.title = (this.title).replace("+".toCharArray()[0],
                                             " ".toCharArray()[0]);
    }
    // Rent:
    this.rent = Integer.parseInt(line.substring(space5+1, space6));
    // Tenure:
    this.tenure = Integer.parseInt(line.substring(space6+1, space7));
    // Play Limit:
    this.playLimit = Integer.parseInt(line.substring(space7+1));
  }

  /** Return encoded string. */
  public final String toString()
  {
    // This is the inverse of the constructor: spaces become "+" so each text field stays one
    // token, e.g. "Jazz FM" is written as "Jazz+FM".
    StringBuffer buf = new StringBuffer();

    buf.append(this.songId);
    buf.append(" ");
    if ((this.language).indexOf(" ") != -1)
    {
      buf.append((this.language).replace(" ".toCharArray()[0],
                                     "+".toCharArray()[0]));
    }
    else
    {
      buf.append(this.language);
    } 
    buf.append(" ");
    if ((this.genre).indexOf(" ") != -1)
    {
      buf.append((this.genre).replace(" ".toCharArray()[0],
                                     "+".toCharArray()[0]));
    }
    else
    {
      buf.append(this.genre);
    } 
    buf.append(" ");
    if ((this.artist).indexOf(" ") != -1)
    {
      buf.append((this.artist).replace(" ".toCharArray()[0],
                                     "+".toCharArray()[0]));
    }
    else
    {
      buf.append(this.artist);
    } 
    buf.append(" ");
    if ((this.title).indexOf(" ") != -1)
    {
      buf.append((this.title).replace(" ".toCharArray()[0],
                                     "+".toCharArray()[0]));
    }
    else
    {
      buf.append(this.title);
    } 
    buf.append(" ");
    // Numeric fields are written as plain integers, which the constructor parses back with
    // parseInt.
    buf.append(this.rent);
    buf.append(" ");
    buf.append(this.tenure);
    buf.append(" ");
    buf.append(this.playLimit);

    return buf.toString();
  }
}
