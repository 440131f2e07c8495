package unnamed;

import java.util.Vector;

/**
 * One HTTP header: a name and its raw value.
 */
class Header {

    String name;

    String value;

    Header(HttpHeaders parent, String name, String value) {
        this.name = name;
        this.value = value;
    }

    String getValue() {
        return value;
    }

    /**
     * The value's comma-separated items, e.g. "gzip, identity" gives {"gzip", "identity"}.
     */
    String[] getValues() {
        Vector items = split(',');
        String[] values = new String[items.size()];
        items.copyInto(values);
        return values;
    }

    /**
     * Splits the value at sep outside quotes into {name, value} pairs with the quotes removed, e.g.
     * Digest realm="a", qop="auth" gives {"Digest realm", "a"} and {"qop", "auth"}.
     */
    Vector splitValues(char sep) {
        Vector items = split(sep);
        Vector pairs = new Vector(items.size());
        for (int i = 0; i < items.size(); i++) {
            String item = (String) items.elementAt(i);
            int eq = item.indexOf('=');
            String key = eq < 0 ? item : item.substring(0, eq).trim();
            String val = eq < 0 ? "" : item.substring(eq + 1).trim();
            if (val.length() > 1 && val.charAt(0) == '"' && val.charAt(val.length() - 1) == '"') {
                val = val.substring(1, val.length() - 1);
            }
            pairs.addElement(new String[] {key, val});
        }
        return pairs;
    }

    private Vector split(char sep) {
        Vector items = new Vector();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i <= value.length(); i++) {
            char c = i < value.length() ? value.charAt(i) : sep;
            if (c == '"') {
                quoted = !quoted;
            } else if (c == sep && (!quoted || i == value.length())) {
                String item = value.substring(start, i).trim();
                if (item.length() > 0) {
                    items.addElement(item);
                }
                start = i + 1;
            }
        }
        return items;
    }

    public String toString() {
        return name + ": " + value;
    }
}
