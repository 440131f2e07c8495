package unnamed;

/**
 * Base class holding the headers and the container it is attached to
 */
public abstract class AbstractRenderable {

    protected HttpHeaders headers;

    protected static int maxSize = 512;

    protected Panel parent;
    protected Object constraint;

    public AbstractRenderable(final HttpHeaders headers) {
        this.headers = headers;

    }

    public final HttpHeaders getHeaders() {
        return this.headers;
    }

    public final void attach(Panel parent, Object constraint) {
        this.parent = parent;
        this.constraint = constraint;
    }


}
