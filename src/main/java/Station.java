public final class Station
{
  public String stationId;
  public String name;
  public String country;
  public String type;
  public String category;
  public int index;
  public int duration;
  public int bitRate;

  /**
   * Exactly eight space-separated fields are expected; fewer make substring or parseInt throw.
   */
  public Station(String line)
  {
    // Line format:
    // id<space>name<space>country<space>type<space>category<space>index<space>duration<space>bit_rate
    // Spaces inside the text fields are encoded as "+" signs.

    int space1 = line.indexOf(" ");
    int space2 = line.indexOf(" ", space1+1);
    int space3 = line.indexOf(" ", space2+1);
    int space4 = line.indexOf(" ", space3+1);
    int space5 = line.indexOf(" ", space4+1);
    int space6 = line.indexOf(" ", space5+1);
    // space7 is the last separator, so bit rate takes everything after it, to the end of the line.
    int space7 = line.indexOf(" ", space6+1);

    // Identifier:
    this.stationId = line.substring(0, space1);
    // Name:
    this.name = line.substring(space1+1, space2);
    // Turn any "+" signs back into spaces:
    if ((this.name).indexOf("+") != -1)
    {
      // "+" and space are swapped back, so a literal "+" in a field comes back as a space after a
      // round trip.
      this.name = (this.name).replace("+".toCharArray()[0],
                                     " ".toCharArray()[0]);
    }
    // Country:
    this.country = line.substring(space2+1, space3);
    // Turn any "+" signs back into spaces:
    if ((this.country).indexOf("+") != -1)
    {
      this.country = (this.country).replace("+".toCharArray()[0],
                                          " ".toCharArray()[0]);
    }
    // Type:
    this.type = line.substring(space3+1, space4);
    // Turn any "+" signs back into spaces:
    if ((this.type).indexOf("+") != -1)
    {
      this.type = (this.type).replace("+".toCharArray()[0],
                                     " ".toCharArray()[0]);
    }
    // Category:
    this.category = line.substring(space4+1, space5);
    // Turn any "+" signs back into spaces:
    if ((this.category).indexOf("+") != -1)
    {
      this.category = (this.category).replace("+".toCharArray()[0],
                                             " ".toCharArray()[0]);
    }
    // Index:
    this.index = Integer.parseInt(line.substring(space5+1, space6));
    // Duration:
    this.duration = Integer.parseInt(line.substring(space6+1, space7));
    // Bit Rate:
    this.bitRate = Integer.parseInt(line.substring(space7+1));
  }

  /** Return encoded string. */
  public final String toString()
  {
    // This is the inverse of the constructor: spaces become "+" so each text field stays one
    // token, e.g. "Jazz FM" is written as "Jazz+FM".
    StringBuffer buf = new StringBuffer();

    buf.append(this.stationId);
    buf.append(" ");
    if ((this.name).indexOf(" ") != -1)
    {
      buf.append((this.name).replace(" ".toCharArray()[0],
                                     "+".toCharArray()[0]));
    }
    else
    {
      buf.append(this.name);
    } 
    buf.append(" ");
    if ((this.country).indexOf(" ") != -1)
    {
      buf.append((this.country).replace(" ".toCharArray()[0],
                                     "+".toCharArray()[0]));
    }
    else
    {
      buf.append(this.country);
    } 
    buf.append(" ");
    if ((this.type).indexOf(" ") != -1)
    {
      buf.append((this.type).replace(" ".toCharArray()[0],
                                     "+".toCharArray()[0]));
    }
    else
    {
      buf.append(this.type);
    } 
    buf.append(" ");
    if ((this.category).indexOf(" ") != -1)
    {
      buf.append((this.category).replace(" ".toCharArray()[0],
                                     "+".toCharArray()[0]));
    }
    else
    {
      buf.append(this.category);
    } 
    buf.append(" ");
    // Numeric fields are written as plain integers, which the constructor parses back with
    // parseInt.
    buf.append(this.index);
    buf.append(" ");
    buf.append(this.duration);
    buf.append(" ");
    buf.append(this.bitRate);

    return buf.toString();
  }
}
