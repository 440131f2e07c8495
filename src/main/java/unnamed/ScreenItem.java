/*
 * Parses UTF-8 "key=value" text into this Hashtable, storing every key and value as a String, and
 * reads values back with an optional default.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * A table of text properties read from "key=value" lines (UTF-8, '#' starts a comment, '\' escapes
 * the next character).
 */
public class ScreenItem extends Hashtable {

    public final void load(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        // The whole stream is buffered before decoding, so a multi-byte character is never split
        // across reads.
        while ((b = in.read()) != -1) {
            bytes.write(b);
        }
        String text = new String(bytes.toByteArray(), "UTF-8");
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            // Trimming also drops the '\r' of a CRLF line ending.
            String line = text.substring(start, end).trim();
            start = end + 1;
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            StringBuffer key = new StringBuffer();
            StringBuffer value = null;
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                // A backslash takes the next character literally, so "a\=b = c=d" gives key "a=b"
                // and value "c=d"; a backslash that ends the line stays as it is.
                if (c == '\\' && i + 1 < line.length()) {
                    c = line.charAt(++i);
                } else if (c == '=' && value == null) {
                    value = new StringBuffer();
                    continue;
                }
                (value == null ? key : value).append(c);
            }
            // A line without '=' stores an empty value, and a repeated key replaces the earlier
            // value.
            put(key.toString().trim(), value == null ? "" : value.toString().trim());
        }
    }

    public final String getProperty(String key) {
        return (String) get(key);
    }

    public final String getProperty(String key, String defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : value;
    }
}
