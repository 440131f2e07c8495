package unnamed;

/**
 * Base class holding a style and the container it is attached to
 */
public abstract class AbstractRenderable {

    protected HttpHeaders style;

    protected static int maxSize = 512;

    protected Panel parent;
    protected Object constraint;

    public AbstractRenderable(final HttpHeaders style) {
        this.style = new HttpHeaders();

        this.style = style;

    }

    public final HttpHeaders getStyle() {
        return this.style;
    }

    public final void attach(Panel parent, Object constraint) {
        this.parent = parent;
        this.constraint = constraint;
    }


}
