package unnamed;

/** A panel that stacks its children one below the other. */
public class BorderPanel extends Panel {
    public BorderPanel() {
        super(new Layout(2));
        setScrollableY(true);
    }
}
