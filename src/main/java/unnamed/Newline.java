package unnamed;

/**
 * Constants of the HTTP text: the line end and the auth scheme names, indexed by ContentType's type.
 */
final class Newline {

    static final byte[] BYTES = {'\r', '\n'};

    static final String[] typeNames = {"", "basic", "digest"};
}
