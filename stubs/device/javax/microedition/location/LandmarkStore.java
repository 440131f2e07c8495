/*
 * Stand-in for JSR-179 javax.microedition.location.LandmarkStore: named stores kept in memory for the run, without
 * landmarks.
 */
package javax.microedition.location;

import java.io.IOException;
import java.util.Hashtable;

public class LandmarkStore {
    private static final Hashtable stores = new Hashtable();

    private LandmarkStore() {
    }

    /** Returns the store of that name, or null if none was created. */
    public static LandmarkStore getInstance(String storeName) {
        return (LandmarkStore) stores.get(storeName);
    }

    public static synchronized void createLandmarkStore(String storeName) throws IOException, LandmarkException {
        if (stores.containsKey(storeName)) {
            throw new IllegalArgumentException("landmark store exists: " + storeName);
        }
        stores.put(storeName, new LandmarkStore());
    }
}
