/*
 * Holds a component's bounds, scroll offset, preferred size, focus, press and enable flags, and
 * the per-state styles it fetches lazily, and paints background then content clipped to its
 * bounds. Absolute coordinates and the owning form are both found by walking the parent chain.
 * Focus requests and relayout go through that form, and repaints reach AppInit only while that
 * form is the current display. A focus change sets the flag, notifies listeners in the order they
 * were added, then repaints.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/**
 * The base of every component. Its bounds are relative to its parent's top-left corner; it paints
 * through the style of its state (disabled, pressed, selected = focused, or unselected), which it
 * takes from ThemeManager by its style name. Subclasses override computePreferredSize and
 * paintContent, and the key and pointer hooks; handlesKey tells the form that an arrow key is
 * used inside the component instead of moving the focus.
 */
public class RepaintTarget implements Pollable {
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Vertical scroll offset of this component's content; children subtract it in getAbsoluteY.
     */
    private int scrollY;
    /**
     * -1 means unset: the getters then call computePreferredSize on every call.
     */
    private int preferredWidth = -1;
    private int preferredHeight = -1;
    private String styleName;
    /**
     * Null until first asked for; setStyleName clears all four so the next lookup asks
     * ThemeManager again.
     */
    private VisualComponent unselectedStyle;
    private VisualComponent selectedStyle;
    private VisualComponent pressedStyle;
    private VisualComponent disabledStyle;
    private Panel parent;
    private boolean focusable = true;
    private boolean focused;
    private boolean pressed;
    private boolean enabled = true;
    private boolean visible = true;
    /**
     * Set by onAttach; nothing here resets it.
     */
    private boolean initialized;
    /**
     * Explicit focus links per arrow direction; null means no link.
     */
    private RepaintTarget nextFocusUp;
    private RepaintTarget nextFocusDown;
    private RepaintTarget nextFocusLeft;
    private RepaintTarget nextFocusRight;
    private final Vector focusListeners = new Vector();
    private final Hashtable properties = new Hashtable();

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(Dimension d) {
        setWidth(d.getWidth());
        setHeight(d.getHeight());
    }

    public int getAbsoluteX() {
        // Walks up the parents, subtracting each parent's scroll; e.g. parent at absolute y 30
        // scrolled by 4 and child y 20 give 30 - 4 + 20 = 46.
        return parent == null ? x : parent.getAbsoluteX() - parent.getScrollX() + x;
    }

    public int getAbsoluteY() {
        return parent == null ? y : parent.getAbsoluteY() - parent.getScrollY() + y;
    }

    public int getScrollX() {
        // Always 0, so getAbsoluteX never shifts children sideways unless a subclass overrides
        // this.
        return 0;
    }

    public int getScrollY() {
        return scrollY;
    }

    void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    /** The size of what can be scrolled: the bounds, for a component without children. */
    public Dimension getScrollSize() {
        return new Dimension(width, height);
    }

    public int getTargetWidth() {
        return getPreferredWidth();
    }

    public int getTargetHeight() {
        return getPreferredHeight();
    }

    /** Alpha of the component's scroll bars. */
    public int getOpacity() {
        return 255;
    }

    public int getPreferredWidth() {
        // A set value of 0 counts as set; only negative values fall back to computePreferredSize,
        // which builds a new Dimension each time.
        return preferredWidth >= 0 ? preferredWidth : computePreferredSize().getWidth();
    }

    public int getPreferredHeight() {
        return preferredHeight >= 0 ? preferredHeight : computePreferredSize().getHeight();
    }

    public Dimension getPreferredSize() {
        return new Dimension(getPreferredWidth(), getPreferredHeight());
    }

    public void setPreferredWidth(int width) {
        preferredWidth = width;
    }

    public void setPreferredHeight(int height) {
        preferredHeight = height;
    }

    /** The size the content needs, padding included. */
    protected Dimension computePreferredSize() {
        VisualComponent s = getStyle();
        // Paddings 1 and 3 add to width, 0 and 2 to height; e.g. paddings 2, 4, 2, 4 for indices 0
        // to 3 give 8 by 4.
        return new Dimension(s.getPadding(1) + s.getPadding(3), s.getPadding(0) + s.getPadding(2));
    }

    /** The preferred size changed: the form lays itself out again before it next paints. */
    public void setSizeChanged(boolean changed) {
        // False, or no form yet, does nothing.
        BaseForm form = getForm();
        if (changed && form != null) {
            form.invalidate();
        }
    }

    public String getTypeName() {
        return "Component";
    }

    public String getStyleName() {
        // Falls back to the type name, so a subclass such as RadioButton gets its own theme entry
        // without naming one.
        return styleName == null ? getTypeName() : styleName;
    }

    public void setStyleName(String name) {
        // Styles given directly through setStyle(VisualComponent) or setSelectedStyle are dropped
        // too.
        styleName = name;
        unselectedStyle = null;
        selectedStyle = null;
        pressedStyle = null;
        disabledStyle = null;
    }

    public void setStyle(String name) {
        setStyleName(name);
    }

    /** The style of the current state. */
    public VisualComponent getStyle() {
        // Disabled beats pressed and pressed beats focused; e.g. a focused, disabled component
        // paints with the disabled style.
        if (!enabled) {
            return getDisabledStyle();
        }
        if (pressed) {
            return getPressedStyle();
        }
        if (focused) {
            return getSelectedStyle();
        }
        return getUnselectedStyle();
    }

    public VisualComponent getVisual() {
        return getStyle();
    }

    public VisualComponent getUnselectedStyle() {
        if (unselectedStyle == null) {
            // The empty prefix names the unselected style; the other states use the "sel#",
            // "press#" and "dis#" prefixes with the same style name.
            unselectedStyle = ThemeManager.getInstance().findVisual(getStyleName(), "");
        }
        return unselectedStyle;
    }

    public VisualComponent getSelectedStyle() {
        if (selectedStyle == null) {
            selectedStyle = ThemeManager.getInstance().findVisual(getStyleName(), "sel#");
        }
        return selectedStyle;
    }

    public VisualComponent getPressedStyle() {
        if (pressedStyle == null) {
            pressedStyle = ThemeManager.getInstance().findVisual(getStyleName(), "press#");
        }
        return pressedStyle;
    }

    public VisualComponent getDisabledStyle() {
        if (disabledStyle == null) {
            disabledStyle = ThemeManager.getInstance().findVisual(getStyleName(), "dis#");
        }
        return disabledStyle;
    }

    public void setStyle(VisualComponent style) {
        // Replaces only the unselected cache; a later setStyleName clears it again.
        unselectedStyle = style;
    }

    public void setSelectedStyle(VisualComponent style) {
        selectedStyle = style;
    }

    /** An opaque component fills its background in the unselected and selected states. */
    public void setOpaque(boolean opaque) {
        // Pressed and disabled styles keep their transparency; this call also makes the two styles
        // it changes be fetched and cached.
        getUnselectedStyle().setBgTransparency(opaque ? 255 : 0);
        getSelectedStyle().setBgTransparency(opaque ? 255 : 0);
    }

    public boolean isPressed() {
        return pressed;
    }

    /** Pressed components paint with the pressed style. */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        repaint();
    }

    public void repaint() {
        // Off the display nothing is requested; the new state shows at the next paint.
        if (isShowing()) {
            AppInit.getInstance().repaint();
        }
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public boolean hasFocus() {
        return focused;
    }

    void setFocus(boolean focus) {
        // The flag is set before listeners run, so a listener calling hasFocus sees the new state.
        focused = focus;
        fireFocus(focus);
        repaint();
    }

    void fireFocus(boolean focus) {
        // Vector keeps duplicates, so a listener added twice is called twice; removeFocusListener
        // removes one occurrence.
        for (int i = 0; i < focusListeners.size(); i++) {
            FocusListener l = (FocusListener) focusListeners.elementAt(i);
            if (focus) {
                l.focusGained(this);
            } else {
                l.focusLost(this);
            }
        }
    }

    public void requestFocus() {
        BaseForm form = getForm();
        // With no form in the parent chain the request is ignored.
        if (form != null) {
            form.setFocused(this);
        }
    }

    public void addFocusListener(FocusListener l) {
        focusListeners.addElement(l);
    }

    public void removeFocusListener(FocusListener l) {
        focusListeners.removeElement(l);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        repaint();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        // Unlike setEnabled this asks for no repaint.
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Visible, in the form on the display. */
    public boolean isShowing() {
        BaseForm form = getForm();
        // Only this component's own visible flag is checked, not its parents' flags.
        return visible && form != null && AppInit.getInstance() != null && AppInit.getInstance().getCurrent() == form;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Called when the component's form is shown. */
    void onAttach() {
        initialized = true;
    }

    /** Called when the component's form leaves the display. */
    void onDetach() {
    }

    /** Hook for a component that is shown inside parent; nothing by default. */
    public void onShow(RepaintTarget parent) {
    }

    /** Hook for a component that is hidden inside parent; nothing by default. */
    public void onHide(RepaintTarget parent) {
    }

    public boolean isRTL() {
        return false;
    }

    public boolean isRightToLeft() {
        return isRTL();
    }

    public void setNextFocusUp(RepaintTarget c) {
        nextFocusUp = c;
    }

    public void setNextFocusDown(RepaintTarget c) {
        nextFocusDown = c;
    }

    public void setNextFocusLeft(RepaintTarget c) {
        nextFocusLeft = c;
    }

    public void setNextFocusRight(RepaintTarget c) {
        nextFocusRight = c;
    }

    public void setPreviousFocus(RepaintTarget c) {
        setNextFocusUp(c);
    }

    public void setNextFocus(RepaintTarget c) {
        setNextFocusDown(c);
    }

    public void setLeftFocus(RepaintTarget c) {
        setNextFocusLeft(c);
    }

    public void setRightFocus(RepaintTarget c) {
        setNextFocusRight(c);
    }

    public void setPrevious(RepaintTarget c) {
        setNextFocusLeft(c);
    }

    public void setNext(RepaintTarget c) {
        setNextFocusRight(c);
    }

    /** The component an explicit focus link names for a game action. */
    RepaintTarget getNextFocus(int gameAction) {
        // Any other game action has no link and gives null.
        switch (gameAction) {
            case Canvas.UP:
                return nextFocusUp;
            case Canvas.DOWN:
                return nextFocusDown;
            case Canvas.LEFT:
                return nextFocusLeft;
            case Canvas.RIGHT:
                return nextFocusRight;
            default:
                return null;
        }
    }

    /** The form the component is in, or null. */
    public BaseForm getForm() {
        // The walk starts at this component, so a form returns itself; the nearest BaseForm up the
        // chain wins.
        for (RepaintTarget c = this; c != null; c = c.parent) {
            if (c instanceof BaseForm) {
                return (BaseForm) c;
            }
        }
        return null;
    }

    public AnimationQueue getAnimationQueue() {
        BaseForm form = getForm();
        // Null when the component has no form.
        return form == null ? null : form.queue;
    }

    public void setParent(Panel parent) {
        this.parent = parent;
    }

    public Panel getContainer() {
        return parent;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    /** True while the component uses the arrow key of this game action itself. */
    protected boolean handlesKey(int gameAction) {
        return false;
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    /** Animation step; true when the component must be painted again. */
    public boolean tick() {
        return false;
    }

    public boolean isReady() {
        // Pollable's readiness is the animation step, false unless a subclass overrides tick.
        return tick();
    }

    public void onEvent(ListenerEvent g) {
        paintComponent(g);
    }

    /** Paints background, border and content inside the bounds. */
    public void paintComponent(ListenerEvent g) {
        if (!visible) {
            return;
        }
        // The clip is saved and restored so narrowing it to these bounds does not carry over to
        // painting done later with the same object.
        int[] clip = g.getClip();
        g.clipRect(x, y, width, height);
        paintBackground(g);
        paintContent(g);
        g.setClip(clip);
    }

    void paintBackground(ListenerEvent g) {
        VisualComponent s = getStyle();
        Bitmap image = s.getBgImage();
        // A background painter wins; else an image whose background type is not 5 is scaled to the
        // bounds; otherwise the colour is filled when transparency is not 0 and any image is drawn
        // unscaled at its alignment.
        if (s.getBackgroundPainter() != null) {
            s.getBackgroundPainter().onEvent(g, new UiState(x, y, width, height));
        } else if (image != null && s.getBackgroundType() != 5) {
            // Zero or negative bounds skip the scaled image.
            if (width > 0 && height > 0) {
                g.drawImage(image.scale(width, height), x, y);
            }
        } else {
            if (s.getTransparency() != 0) {
                // The caller's alpha is put back after the fill.
                int alpha = g.getAlpha();
                g.setAlpha(s.getTransparency());
                g.setColor(s.getBackgroundColor());
                g.fillRect(x, y, width, height);
                g.setAlpha(alpha);
            }
            if (image != null) {
                // Only the low byte is compared: 0xA3 and 0xA4 put the image at the left or right
                // edge, 0xA1 and 0xA2 at the top or bottom, any other value centres it; e.g. width
                // 100 and image width 20 give x + 40.
                int a = s.getBackgroundAlignment() & 0xFF;
                int ix = a == 0xA3 ? x : a == 0xA4 ? x + width - image.getWidth() : x + (width - image.getWidth()) / 2;
                int iy = a == 0xA1 ? y : a == 0xA2 ? y + height - image.getHeight() : y + (height - image.getHeight()) / 2;
                g.drawImage(image, ix, iy);
            }
        }
        // The border paints last, over the background, before the content.
        if (s.getBorder() != null) {
            s.getBorder().paint(g, this);
        }
    }

    /** Paints what the component shows, at getX(), getY() in the parent's coordinates. */
    public void paintContent(ListenerEvent g) {
    }

    protected String describe() {
        return "x = " + x + " y = " + y + " width = " + width + " height = " + height;
    }

    public String toString() {
        return getClass().getName() + "[" + describe() + "]";
    }
}
