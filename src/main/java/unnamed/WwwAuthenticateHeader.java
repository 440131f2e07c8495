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
        String[] str = (String[])values.elementAt(0);
        int index = str[0].indexOf(' ');
        type.setTypeByName(index < 0 ? str[0] : str[0].substring(0, index));
        if (index >= 0) {
            type.attributes.put(str[0].substring(index + 1), str[1]);
        }
        int numValues = values.size();
        for (int i = 1; i < numValues; ++i) {
            str = (String[]) values.elementAt(i);
            type.attributes.put(str[0], str[1]);
        }
        return type;
    }
    
}
