/*
 * Holds the elements of a parsed JSON array in order; JsonParser appends to items directly.
 */
package unnamed;

import java.util.Vector;

/**
 * A parsed JSON array.
 */
public final class JsonArray {

    final Vector items = new Vector();

    public int length() {
        return items.size();
    }

    public Object get(int index) {
        return items.elementAt(index);
    }
}
