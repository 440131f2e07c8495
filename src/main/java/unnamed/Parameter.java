/*
 * Immutable key and value pair for an HTTP request; a null or empty key makes the constructor
 * throw IllegalArgumentException, while the value may be null.
 */
package unnamed;

final class Parameter {

    private final String key;

    private final String value;

    protected Parameter(final HttpRequest request, final String key,
            final String value) {
        if (key == null || "".equals(key)) {
            throw new IllegalArgumentException("invalid key");
        }
        this.key = key;
        this.value = value;
    }

    protected final String getKey() {
        return key;
    }

    protected final String getValue() {
        return value;
    }
}
