/**
 * A POJO class for a message part
 * (not Java class file part)
 * A message part is used to show as item of
 * a tagged string
 * */

final public class MessagePart{

    public int type;
    public byte[] data;
    
    public MessagePart(int type, byte[] data)
    {
        this.type = type;
        this.data = data;
    }
    
    /*
     * @param dataString a tagged string used as list item
     * */
    
    public MessagePart(String dataString)
    {
        // Inverse of toString: "0 hello" gives type 0 and data "hello". The string must contain a
        // space.
        this.type = Integer.parseInt(dataString.substring(0,dataString.indexOf(" ")));
        this.data = dataString.substring(dataString.indexOf(" ")+1).getBytes();
    }
    
    public final String toString()
    {
        // Data is decoded with the platform default encoding.
        return String.valueOf(type) + " " + new String(data);
    }
}
