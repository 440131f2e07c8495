package unnamed;

import java.util.Vector;

/**
 * The Content-Type header, e.g. application/json; charset=UTF-8.
 */
final class ContentTypeHeader extends Header {

    ContentTypeHeader(HttpHeaders parent, String name, String value) {
        super(parent, name, value);
    }

    /**
     * The value of a "; name=value" parameter, or null.
     */
    String getParam(String param) {
        Vector items = splitValues(';');
        for (int i = 1; i < items.size(); i++) {
            String[] pair = (String[]) items.elementAt(i);
            if (pair[0].toLowerCase().equals(param.toLowerCase())) {
                return pair[1];
            }
        }
        return null;
    }
}
