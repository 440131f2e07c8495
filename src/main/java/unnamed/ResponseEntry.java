package unnamed;

/**
 * One key and value of a reply object.
 */
public final class ResponseEntry {

    public final String name;

    public final Object value;

    ResponseEntry(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
