/*
 * A recursive-descent parser over one string, with the cursor pos shared by every helper. parse
 * calls value, which looks at the next character and chooses the object, array, string, literal or
 * number branch, recursing for nested values. next skips whitespace and consumes one expected
 * character. peek returns the current character and throws at the end of text. Every error carries
 * the cursor position. pos is never reset, so each instance parses its text once.
 */
package unnamed;

/**
 * Parses JSON text: objects become JsonObject, arrays JsonArray, integers Integer (Long when
 * larger), other numbers Double, true/false Boolean, null JsonObject.NULL. Malformed text throws
 * ProtocolException.
 */
public final class JsonParser {

    private final String text;
    private int pos = 0;

    public JsonParser(String text) {
        this.text = text;
    }

    public Object parse() {
        Object value = value();
        skipSpace();
        // Anything other than whitespace after the value is rejected; for example, "1 2" fails at
        // position 2.
        if (pos < text.length()) {
            throw error("end of text expected");
        }
        return value;
    }

    private Object value() {
        skipSpace();
        char c = peek();
        if (c == '{') {
            JsonObject object = new JsonObject();
            pos++;
            // An empty {} is accepted here. After each member a comma means another member
            // follows, so {"a":1,} fails with key expected.
            if (!next('}')) {
                do {
                    skipSpace();
                    if (peek() != '"') {
                        throw error("key expected");
                    }
                    String key = string();
                    if (!next(':')) {
                        throw error("':' expected");
                    }
                    // JsonObject.put overwrites the value of a repeated key and keeps the key's
                    // first position in the key order.
                    object.put(key, value());
                } while (next(','));
                if (!next('}')) {
                    throw error("'}' expected");
                }
            }
            return object;
        } else if (c == '[') {
            JsonArray array = new JsonArray();
            pos++;
            // For [1,], the call to value() after the comma reaches number() with an empty run,
            // and Long.parseLong("") makes it fail with value expected.
            if (!next(']')) {
                do {
                    array.items.addElement(value());
                } while (next(','));
                if (!next(']')) {
                    throw error("']' expected");
                }
            }
            return array;
        } else if (c == '"') {
            return string();
        } else if (text.startsWith("true", pos)) {
            pos += 4;
            return Boolean.TRUE;
        } else if (text.startsWith("false", pos)) {
            pos += 5;
            return Boolean.FALSE;
        } else if (text.startsWith("null", pos)) {
            pos += 4;
            return JsonObject.NULL;
        }
        return number();
    }

    private String string() {
        StringBuffer sb = new StringBuffer();
        // Skips the opening quote, which the caller has already seen with peek.
        pos++;
        while (true) {
            char c = peek();
            // pos moves past each character as it is read, so on return it points just after the
            // closing quote. Unterminated text throws through peek.
            pos++;
            if (c == '"') {
                return sb.toString();
            } else if (c == '\\') {
                c = peek();
                pos++;
                if (c == 'u') {
                    try {
                        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                    } catch (RuntimeException e) {
                        throw error("bad \\u escape");
                    }
                    pos += 4;
                } else {
                    // The two strings match index by index: 'n', at index 5, maps to the newline
                    // at index 5.
                    int i = "\"\\/bfnrt".indexOf(c);
                    if (i < 0) {
                        throw error("bad escape");
                    }
                    sb.append("\"\\/\b\f\n\r\t".charAt(i));
                }
            } else {
                sb.append(c);
            }
        }
    }

    private Object number() {
        int start = pos;
        // Collects the longest run of number characters without checking their order.
        // Double.valueOf or Long.parseLong then rejects a malformed run such as "1-2".
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
            pos++;
        }
        String n = text.substring(start, pos);
        try {
            // A dot or an exponent makes the value a Double; for example, "1e3" gives 1000.0.
            if (n.indexOf('.') >= 0 || n.indexOf('e') >= 0 || n.indexOf('E') >= 0) {
                return Double.valueOf(n);
            }
            long value = Long.parseLong(n);
            // The value fits an int when casting gives back the same number. 3000000000 does not,
            // so it becomes a Long. Numbers beyond the long range fail parsing.
            if (value == (int) value) {
                return new Integer((int) value);
            }
            return new Long(value);
        } catch (NumberFormatException e) {
            // Rewinds to the start of the number so the error position points at the bad value.
            pos = start;
            throw error("value expected");
        }
    }

    private boolean next(char c) {
        skipSpace();
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private char peek() {
        if (pos >= text.length()) {
            throw error("unexpected end of text");
        }
        return text.charAt(pos);
    }

    private void skipSpace() {
        // Every char at or below the space, control characters included, counts as whitespace.
        while (pos < text.length() && text.charAt(pos) <= ' ') {
            pos++;
        }
    }

    private ProtocolException error(String message) {
        return new ProtocolException("JSON: " + message + " at " + pos);
    }
}
