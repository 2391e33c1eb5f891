/*
 * Shares objects across screens through one static Hashtable, as the listeners do with the midlet
 * under "IMMIDLET". put replaces an existing value, and get returns null for a missing key.
 */
import java.util.Hashtable;

public final class ObjectRegistry {
    
	private static Hashtable registry = new Hashtable();
	private ObjectRegistry() {}

	public static void put(String key, Object object) {
		if (registry.containsKey(key)) {
		    registry.remove(key);
		}
		registry.put(key, object);
	}

	public static Object get(String key) {
		if (registry.containsKey(key)) {
			return registry.get(key);
		}
		else return null;
	}
	
	public static void remove(String key) {
	    if (registry.containsKey(key)) {
			registry.remove(key);
		}
	}
    
}
