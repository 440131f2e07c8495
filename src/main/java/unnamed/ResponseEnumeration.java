package unnamed;

import java.util.Enumeration;

/**
 * An API reply object read as ResponseEntry items in key order; the whole object stays reachable
 * through toJsonObject however far the items were read.
 */
public final class ResponseEnumeration implements Enumeration {

    private final JsonObject object;
    private final Enumeration keys;

    public ResponseEnumeration(ApiClient owner, JsonObject object) {
        this.object = object;
        this.keys = object.keys();
    }

    public boolean hasMoreElements() {
        return keys.hasMoreElements();
    }

    public Object nextElement() {
        String key = (String) keys.nextElement();
        return new ResponseEntry(key, object.get(key));
    }

    public static JsonObject toJsonObject(ResponseEnumeration response) {
        return response.object;
    }
}
