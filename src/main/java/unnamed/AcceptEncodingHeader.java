package unnamed;

/**
 * The Accept-Encoding header, also used to read a raw "Name: value" header line.
 */
final class AcceptEncodingHeader extends Header {

    AcceptEncodingHeader(HttpHeaders parent, String name, String value) {
        super(parent, name, value);
    }

    AcceptEncodingHeader(HttpHeaders parent) {
        super(parent, null, null);
    }

    void readFrom(byte[] line) {
        String text = new String(line).trim();
        int colon = text.indexOf(':');
        name = text.substring(0, colon).trim();
        value = text.substring(colon + 1).trim();
    }
}
