package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A parsed JSON object; keys() gives the keys in the order of the text.
 */
public final class JsonObject {

    /**
     * The value of a JSON null.
     */
    public static final Object NULL = new Object() {
        public String toString() {
            return "null";
        }
    };

    private final Hashtable values = new Hashtable();
    private final Vector keys = new Vector();

    void put(String key, Object value) {
        if (values.put(key, value) == null) {
            keys.addElement(key);
        }
    }

    public Enumeration keys() {
        return keys.elements();
    }

    public Object get(String key) {
        return values.get(key);
    }
}
