/**
 * Holds a flag setting as six fields and converts it to and from one line of text with single
 * spaces between them: country, city, category, type, value, then 1 or 0 for active. For example,
 * "IN Delhi news alert high 1" parses with active true, and toString writes the same line back.
 */
public final class FlagRecord {

	public FlagRecord(String in) {
	    
	    int sp1 = in.indexOf(" ");
	    // If any of the five spaces is missing, no field is assigned: the strings stay null and
	    // active stays false.
	    if (sp1 == -1) return;
	    int sp2 = in.indexOf(" ", sp1 + 1);
	    if (sp2 == -1) return;
	    int sp3 = in.indexOf(" ", sp2 + 1);
	    if (sp3 == -1) return;
	    int sp4 = in.indexOf(" ", sp3 + 1);
	    if (sp4 == -1) return;
	    int sp5 = in.indexOf(" ", sp4 + 1);
	    if (sp5 == -1) return;
	   
	    this.country = in.substring(0, sp1);
	    this.city = in.substring(sp1 + 1, sp2);
	    this.category = in.substring(sp2 + 1, sp3);
	    this.type = in.substring(sp3 + 1, sp4);
	    this.value = in.substring(sp4 + 1, sp5);
	    // Everything after the fifth space is the flag, and only exactly "1" counts as active.
	    this.active = in.substring(sp5 + 1).equals("1");
	    
	}
	
	public final String toString() {
	    StringBuffer buf = new StringBuffer();
		buf.append(this.country);
		buf.append(" ");
		buf.append(this.city);
		buf.append(" ");
		buf.append(this.category);
		buf.append(" ");
		buf.append(this.type);
		buf.append(" ");
		buf.append(this.value);
		buf.append(" ");
		buf.append(this.active ? 1 : 0);
		return buf.toString();
	}
	
	public boolean active;
	public String country;
	public String city;
	public String type;
	public String value;
	public String category;
	
}
