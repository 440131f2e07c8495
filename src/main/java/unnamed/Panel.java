package unnamed;

import java.util.Vector;

/**
 * A container: its layout places the children, which paint in the panel's coordinates shifted
 * by its scroll position. Children can be swapped with a transition (switchComponent), which runs
 * as a TransitionTask in the form's AnimationQueue and is painted over the children.
 */
public class Panel extends RepaintTarget {
    private static boolean animationsEnabled = true;
    private final Vector children = new Vector();
    private Layout layout;
    boolean scrollableY;
    private boolean scrollVisible = true;
    private Vector transitions;

    /** Children side by side. */
    public Panel() {
        this(new Layout(1));
    }

    public Panel(Layout layout) {
        this.layout = layout;
        setFocusable(false);
    }

    public String getTypeName() {
        return "Container";
    }

    int getChildCount() {
        return children.size();
    }

    RepaintTarget getChild(int index) {
        return (RepaintTarget) children.elementAt(index);
    }

    public int getComponentCount() {
        return getChildCount();
    }

    public RepaintTarget getComponentAt(int index) {
        return getChild(index);
    }

    public void addComponent(RepaintTarget c) {
        addComponent(null, c);
    }

    /** Adds c with a layout constraint ("North", "Center", ... or a TableConstraint). */
    public void addComponent(Object constraint, RepaintTarget c) {
        if (c.getContainer() != null) {
            c.getContainer().removeChild(c);
        }
        children.addElement(c);
        c.setParent(this);
        layout.addLayoutComponent(constraint, c);
        invalidate();
    }

    public void add(RepaintTarget c) {
        addComponent(c);
    }

    public void addChild(RepaintTarget c) {
        addComponent(c);
    }

    public void addWidget(RepaintTarget c) {
        addComponent(c);
    }

    public void removeComponent(RepaintTarget c) {
        removeChild(c);
    }

    void removeChild(RepaintTarget c) {
        BaseForm form = getForm();
        if (form != null) {
            form.componentRemoved(c);
        }
        children.removeElement(c);
        layout.removeLayoutComponent(c);
        c.setParent(null);
        invalidate();
    }

    public void removeAll() {
        while (!children.isEmpty()) {
            removeChild(getChild(children.size() - 1));
        }
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
        for (int i = 0; i < children.size(); i++) {
            layout.addLayoutComponent(null, getChild(i));
        }
        invalidate();
    }

    /** Puts to where from is, with from's constraint; to takes the focus from unless avoidFocus. */
    public void replace(RepaintTarget from, RepaintTarget to, boolean avoidFocus) {
        int index = children.indexOf(from);
        Object constraint = layout.getComponentConstraint(from);
        boolean focus = !avoidFocus && containsFocus(from);
        removeChild(from);
        if (to.getContainer() != null) {
            to.getContainer().removeChild(to);
        }
        children.insertElementAt(to, index);
        to.setParent(this);
        layout.addLayoutComponent(constraint, to);
        invalidate();
        BaseForm form = getForm();
        if (form != null) {
            form.revalidate();
            if (focus) {
                to.requestFocus();
            }
        }
    }

    private static boolean containsFocus(RepaintTarget c) {
        BaseForm form = c.getForm();
        for (RepaintTarget f = form == null ? null : form.getFocused(); f != null; f = f.getContainer()) {
            if (f == c) {
                return true;
            }
        }
        return false;
    }

    /** Replaces from by to through the transition, or at once when the panel is not showing. */
    public void switchComponent(RepaintTarget from, RepaintTarget to, DualPanel transition) {
        AnimationQueue queue = getAnimationQueue();
        if (queue == null || !animationsEnabled || !isShowing()) {
            replace(from, to, false);
            return;
        }
        queue.add(new TransitionTask(this, from, to, transition));
    }

    static void setAnimationsEnabled(boolean enabled) {
        animationsEnabled = enabled;
    }

    static Vector getTransitions(Panel panel) {
        return panel.transitions;
    }

    static void setTransitions(Panel panel, Vector transitions) {
        panel.transitions = transitions;
    }

    /** The layout must run again before the next paint, which the showing form is asked for. */
    public void invalidate() {
        setSizeChanged(true);
        BaseForm form = getForm();
        if (form != null && form != this) {
            form.repaint();
        }
    }

    /** Lays the form out again and repaints. */
    public void revalidate() {
        BaseForm form = getForm();
        if (form != null) {
            form.layoutContainer();
        }
        repaint();
    }

    public void layoutContainer() {
        layout.layoutContainer(this);
        for (int i = 0; i < children.size(); i++) {
            if (getChild(i) instanceof Panel) {
                ((Panel) getChild(i)).layoutContainer();
            }
        }
        setScrollY(Math.max(0, Math.min(getScrollY(), getScrollSize().getHeight() - getHeight())));
    }

    protected Dimension computePreferredSize() {
        Dimension d = layout.getPreferredSize(this);
        VisualComponent s = getStyle();
        return new Dimension(d.getWidth() + s.getPadding(1) + s.getPadding(3), d.getHeight() + s.getPadding(0) + s.getPadding(2));
    }

    public Dimension getScrollSize() {
        return computePreferredSize();
    }

    /** Panels scroll up and down only; the app never turns sideways scrolling on. */
    public void setScrollableX(boolean scrollable) {
    }

    public void setScrollableY(boolean scrollable) {
        scrollableY = scrollable;
    }

    public void setScrollEnabled(boolean scrollable) {
        setScrollableY(scrollable);
    }

    /** Focus entering any panel already reaches the panel's focus listeners, grouped or not. */
    public void setGrouped(boolean grouped) {
    }

    public boolean isScrollableY() {
        return scrollableY && getScrollSize().getHeight() > getHeight();
    }

    public void setScrollVisible(boolean visible) {
        scrollVisible = visible;
    }

    /** Scrolls by dy pixels within the content. */
    void scrollBy(int dy) {
        setScrollY(Math.max(0, Math.min(getScrollY() + dy, getScrollSize().getHeight() - getHeight())));
        repaint();
    }

    public void paintContent(ListenerEvent g) {
        int dx = getX() - getScrollX();
        int dy = getY() - getScrollY();
        g.translate(dx, dy);
        for (int i = 0; i < children.size(); i++) {
            getChild(i).paintComponent(g);
        }
        if (transitions != null) {
            for (int i = 0; i < transitions.size(); i++) {
                ((Pollable) transitions.elementAt(i)).onEvent(g);
            }
        }
        g.translate(-dx, -dy);
        if (scrollVisible && isScrollableY()) {
            int h = getScrollSize().getHeight();
            ThemeManager.getInstance().getLookAndFeel().paintVerticalScroll(g, this, getScrollY() / (float) h, getHeight() / (float) h);
        }
    }

    /** The deepest visible component at the absolute point, or null. */
    RepaintTarget findAt(int ax, int ay) {
        for (int i = children.size() - 1; i >= 0; i--) {
            RepaintTarget c = getChild(i);
            int cx = c.getAbsoluteX();
            int cy = c.getAbsoluteY();
            if (c.isVisible() && ax >= cx && ay >= cy && ax < cx + c.getWidth() && ay < cy + c.getHeight()) {
                RepaintTarget inner = c instanceof Panel ? ((Panel) c).findAt(ax, ay) : null;
                return inner == null ? c : inner;
            }
        }
        return null;
    }

    /** Adds the visible, enabled, focusable components inside, in tree order. */
    void collectFocusables(Vector v) {
        for (int i = 0; i < children.size(); i++) {
            RepaintTarget c = getChild(i);
            if (!c.isVisible() || !c.isEnabled()) {
                continue;
            }
            if (c.isFocusable()) {
                v.addElement(c);
            }
            if (c instanceof Panel) {
                ((Panel) c).collectFocusables(v);
            }
        }
    }

    void attach() {
        onAttach();
        for (int i = 0; i < children.size(); i++) {
            if (getChild(i) instanceof Panel) {
                ((Panel) getChild(i)).attach();
            } else {
                getChild(i).onAttach();
            }
        }
    }

    void detach() {
        onDetach();
        for (int i = 0; i < children.size(); i++) {
            if (getChild(i) instanceof Panel) {
                ((Panel) getChild(i)).detach();
            } else {
                getChild(i).onDetach();
            }
        }
    }
}
