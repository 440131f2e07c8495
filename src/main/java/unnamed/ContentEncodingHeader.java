package unnamed;

/**
 * The Content-Encoding header; its type is the code HttpHeaders.encodings gives the name.
 */
final class ContentEncodingHeader extends Header {

    ContentEncodingHeader(HttpHeaders parent, String name, String value) {
        super(parent, name, value);
    }

    byte getType() {
        Byte type = (Byte) HttpHeaders.encodings.get(value.trim().toLowerCase());
        return type == null ? 0 : type.byteValue();
    }
}
