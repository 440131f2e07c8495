/*
 * Parses an authentication challenge header value into a ContentType whose type is the scheme and
 * whose attributes are the parameters.
 */
package unnamed;

import java.util.Vector;

final class WwwAuthenticateHeader extends Header {
    
    protected WwwAuthenticateHeader(
        HttpHeaders parent, String name, String value) {
        super(parent, name, value);
    }
    
    protected final ContentType parseChallenge() {
        ContentType type = new ContentType();
        Vector values = splitValues(',');
        String[] pair = (String[])values.elementAt(0);
        // The first key holds the scheme and first parameter name separated by a space: Digest
        // realm gives type Digest and attribute realm; a key without a space is only the scheme.
        int index = pair[0].indexOf(' ');
        type.setTypeByName(index < 0 ? pair[0] : pair[0].substring(0, index));
        if (index >= 0) {
            type.attributes.put(pair[0].substring(index + 1), pair[1]);
        }
        int numValues = values.size();
        for (int i = 1; i < numValues; ++i) {
            pair = (String[]) values.elementAt(i);
            type.attributes.put(pair[0], pair[1]);
        }
        return type;
    }
    
}
