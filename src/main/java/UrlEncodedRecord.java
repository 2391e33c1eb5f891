// format: code sender recipient subject status body, with spaces inside fields stored as '+'

public final class UrlEncodedRecord {

	/**
	 * Splits at the first five spaces into code, sender, recipient, subject and status, and the
	 * body takes everything after the fifth space, so it may hold raw spaces. If a space is
	 * missing, every field stays null.
	 */
	public UrlEncodedRecord(String in) {
	    
	    int sp1 = in.indexOf(" ");
	    if (sp1 == -1) return;
	    int sp2 = in.indexOf(" ", sp1 + 1);
	    if (sp2 == -1) return;
	    int sp3 = in.indexOf(" ", sp2 + 1);
	    if (sp3 == -1) return;
	    int sp4 = in.indexOf(" ", sp3 + 1);
	    if (sp4 == -1) return;
	    int sp5 = in.indexOf(" ", sp4 + 1);
	    if (sp5 == -1) return;
	   
	    this.code = in.substring(0, sp1);
	    this.sender = in.substring(sp1 + 1, sp2);
	    this.recipient = in.substring(sp2 + 1, sp3);
	    this.subject = in.substring(sp3 + 1, sp4);
	    this.status = in.substring(sp4 + 1, sp5);
	    this.body = in.substring(sp5 + 1);
	    
	    // Each field except code is decoded by turning every '+' into a space with replace(char,
	    // char); "Hi+there" becomes "Hi there".
	    if (this.sender.indexOf("+") != -1)
	    	this.sender = this.sender.replace("+".toCharArray()[0], " ".toCharArray()[0]);
	    if (this.recipient.indexOf("+") != -1)
	    	this.recipient = this.recipient.replace("+".toCharArray()[0], " ".toCharArray()[0]);
	    if (this.subject.indexOf("+") != -1)
	    	this.subject = this.subject.replace("+".toCharArray()[0], " ".toCharArray()[0]);
	    if (this.status.indexOf("+") != -1)
	    	this.status = this.status.replace("+".toCharArray()[0], " ".toCharArray()[0]);
	    if (this.body.indexOf("+") != -1)
	    	this.body = this.body.replace("+".toCharArray()[0], " ".toCharArray()[0]);
	    
	}
	
	/**
	 * Encodes onto local copies so the object's fields keep their spaces. Turning spaces into '+'
	 * keeps each field free of the separator, so the subject "Hello world" is written as
	 * "Hello+world".
	 */
	public final String toString() {
	    
	    String sender = this.sender;
	    String recipient = this.recipient;
	    String subject = this.subject;
	    String status = this.status;
	    String body = this.body;
	    
	    if (this.sender.indexOf(" ") != -1)
	        sender = this.sender.replace(" ".toCharArray()[0], "+".toCharArray()[0]);
	    if (this.recipient.indexOf(" ") != -1)
	        recipient = this.recipient.replace(" ".toCharArray()[0], "+".toCharArray()[0]);
	    if (this.subject.indexOf(" ") != -1)
	        subject = this.subject.replace(" ".toCharArray()[0], "+".toCharArray()[0]);
	    if (this.status.indexOf(" ") != -1)
	        status = this.status.replace(" ".toCharArray()[0], "+".toCharArray()[0]);
	    if (this.body.indexOf(" ") != -1)
	        body = this.body.replace(" ".toCharArray()[0], "+".toCharArray()[0]);
	    
	    
	    
	    StringBuffer buf = new StringBuffer();
		// code is appended unencoded, so it must hold no space, or the fields after it shift when
		// the line is parsed again.
		buf.append(this.code);
		buf.append(" ");
		buf.append(sender);
		buf.append(" ");
		buf.append(recipient);
		buf.append(" ");
		buf.append(subject);
		buf.append(" ");
		buf.append(status);
		buf.append(" ");
		buf.append(body);
		return buf.toString();
		
	}
	
	public String code;
	public String sender;
	public String recipient;
	public String subject;
	public String status;
	public String body;
	
}
