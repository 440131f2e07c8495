/*
 * Builds a whole screen from three parts in an EdgeLayout: a title area in the north, a scrollable
 * content pane in the centre and a soft-key bar in the south. The title area and the bar are added
 * or removed through showPart as their content appears or goes away. Commands live in one Vector.
 * updateSoftKeys turns it into soft-key labels, and softKey runs them or opens the menu that
 * paintMenu draws and pointerMenu hit-tests. Focus is kept in one field: moveFocus and findNext
 * pick the next component by screen geometry, and setFocused notifies the component and the panels
 * around it, then scrolls it into view. AppInit drives the form through animate, paintComponent
 * and the key and pointer methods, all on the one event thread.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/**
 * A form: a title at the top, the content pane (where addComponent and setLayout go) and the
 * soft-key bar at the bottom. The back command sits on the right soft key (-7); the other
 * commands on the left soft key (-6), or in a menu the left key opens when there are more than
 * one. Arrow keys move the focus (explicit focus links first, then the nearest component in that
 * direction), scrolling the content pane to it; other keys go to the focused component.
 */
public class BaseForm extends Panel {
    /**
     * Holds the title at index 0 and at most one ticker after it, which setTicker replaces.
     */
    private final Panel titleArea = new Panel(new Layout(2));
    private final Text title = new Text("", "Title");
    /**
     * The only part that focus moves and pointer drags scroll; the form's addComponent, removeAll,
     * setLayout and related calls all go here.
     */
    private final Panel contentPane = new Panel(new Layout(2));
    private final Panel commandBar = new Panel(new EdgeLayout());
    /**
     * These are the physical left and right widgets; updateSoftKeys decides which one shows the
     * menu label, depending on whether the theme swaps the soft buttons.
     */
    private final Text leftSoftKey = new Text("", "SoftButton");
    private final Text rightSoftKey = new Text("", "SoftButton");
    /**
     * May also hold the back command; menuCommands filters it out for the left key and the menu.
     */
    private final Vector commands = new Vector();
    private final Vector commandListeners = new Vector();
    /**
     * Every entry is polled on each tick, unlike the queue, which only steps its first animation.
     */
    private final Vector animations = new Vector();
    private final Vector overlays = new Vector();
    final AnimationQueue queue = new AnimationQueue(this);
    private Command backCommand;
    private RepaintTarget focused;
    /**
     * The component that got the last non-arrow key press, so that the matching release goes only
     * to it, and only while it still has the focus.
     */
    private RepaintTarget keyComponent;
    private RepaintTarget pointerComponent;
    /**
     * Drags scroll the content pane by the difference from this value.
     */
    private int lastPointerY;
    private DualPanel enterTransition;
    private DualPanel exitTransition;
    /**
     * When true, findNext makes a second pass for UP and DOWN that wraps to the far end.
     */
    private boolean cyclicFocus = true;
    /**
     * Set by invalidate and cleared by layoutContainer; paintComponent lays the form out lazily
     * while it is set.
     */
    private boolean layoutDirty = true;
    private boolean menuShown;
    /**
     * Index into menuCommands(), not into commands.
     */
    private int menuIndex;
    private int tint;
    /** Whether the open combo box popup has a Cancel command. */
    static boolean cancelEnabled;

    public BaseForm() {
        this("");
    }

    /**
     * super.addComponent is used for the parts because this class's addComponent forwards to the
     * content pane. AppInit.init must have run first, because its instance is dereferenced here
     * for the size.
     */
    public BaseForm(String title) {
        super(new EdgeLayout());
        titleArea.setStyleName("TitleArea");
        contentPane.setStyleName("ContentPane");
        contentPane.setScrollableY(true);
        commandBar.setStyleName("SoftKeyBar");
        // The title takes its alignment from the text-align of its own style.
        this.title.setAlignment(this.title.getStyle().getTextAlign());
        titleArea.addComponent(this.title);
        commandBar.addComponent("West", leftSoftKey);
        commandBar.addComponent("East", rightSoftKey);
        super.addComponent("Center", contentPane);
        setTitle(title);
        setWidth(AppInit.getInstance().getDisplayWidth());
        setHeight(AppInit.getInstance().getDisplayHeight());
    }

    public String getTypeName() {
        return "Form";
    }

    public void setTitle(String text) {
        title.setText(text);
        // A null or empty title removes the whole title area, including any ticker in it.
        showPart(titleArea, "North", text != null && text.length() > 0);
    }

    /** Puts a part of the form in place, or takes it away so that it leaves no gap. */
    private void showPart(Panel part, String position, boolean show) {
        // Adds the part only while it has no container and removes it only while this form holds
        // it, so repeated calls with the same flag change nothing.
        if (show && part.getContainer() == null) {
            super.addComponent(position, part);
        } else if (!show && part.getContainer() == this) {
            removeChild(part);
        }
    }

    public VisualComponent getTitleStyle() {
        return title.getUnselectedStyle();
    }

    public Panel getTitleArea() {
        return titleArea;
    }

    public RepaintTarget getTitleComponent() {
        return title;
    }

    /** Colour a dialog shown over the form would tint it with. */
    public int getTint() {
        return tint;
    }

    public void setTint(int tint) {
        this.tint = tint;
    }

    /** The ticker runs below the title, in place of an earlier one. */
    public void setTicker(RepaintTarget ticker) {
        if (titleArea.getComponentCount() > 1) {
            titleArea.removeComponent(titleArea.getComponentAt(1));
        }
        titleArea.addComponent(ticker);
        // A ticker keeps the title area shown even when the title text is empty.
        showPart(titleArea, "North", true);
    }

    public Panel getContentPane() {
        return contentPane;
    }

    public VisualComponent getContentStyle() {
        return contentPane.getStyle();
    }

    public Panel getCommandBar() {
        return commandBar;
    }

    public void show() {
        setVisible(true);
        // AppInit sizes the form to the display, lays it out and starts any transition.
        AppInit.getInstance().setCurrent(this);
    }

    /** Drops the animations of a form that is done with. */
    public void release() {
        animations.removeAllElements();
    }

    public void addComponent(RepaintTarget c) {
        contentPane.addComponent(c);
    }

    public void addComponent(Object constraint, RepaintTarget c) {
        contentPane.addComponent(constraint, c);
    }

    public void removeComponent(RepaintTarget c) {
        contentPane.removeComponent(c);
    }

    public void removeAll() {
        contentPane.removeAll();
    }

    public void setLayout(Layout layout) {
        contentPane.setLayout(layout);
    }

    public int getComponentCount() {
        return contentPane.getComponentCount();
    }

    public RepaintTarget getComponentAt(int index) {
        return contentPane.getComponentAt(index);
    }

    public void replace(RepaintTarget from, RepaintTarget to, boolean avoidFocus) {
        contentPane.replace(from, to, avoidFocus);
    }

    public void switchComponent(RepaintTarget from, RepaintTarget to, DualPanel transition) {
        contentPane.switchComponent(from, to, transition);
    }

    public void setScrollable(boolean scrollable) {
        contentPane.setScrollableY(scrollable);
    }

    public void setCyclicFocus(boolean cyclic) {
        cyclicFocus = cyclic;
    }

    public void setEnterTransition(DualPanel transition) {
        enterTransition = transition;
    }

    public void setExitTransition(DualPanel transition) {
        exitTransition = transition;
    }

    DualPanel getEnterTransition() {
        return enterTransition;
    }

    DualPanel getExitTransition() {
        return exitTransition;
    }

    public void invalidate() {
        // Only marks the layout as stale; nothing moves until the next paint or layoutContainer
        // call.
        layoutDirty = true;
    }

    public void layoutContainer() {
        layoutDirty = false;
        super.layoutContainer();
    }

    public void revalidate() {
        layoutContainer();
        repaint();
    }

    // commands

    public void addCommand(Command cmd) {
        commands.addElement(cmd);
        updateSoftKeys();
    }

    public void insertCommand(Command cmd, int index) {
        // An index past the end is clamped, so the command is appended.
        commands.insertElementAt(cmd, Math.min(index, commands.size()));
        updateSoftKeys();
    }

    public void removeCommand(Command cmd) {
        commands.removeElement(cmd);
        updateSoftKeys();
    }

    public void removeAllCommands() {
        commands.removeAllElements();
        // Also drops the back command, so the soft-key bar disappears.
        backCommand = null;
        updateSoftKeys();
    }

    public int getCommandCount() {
        return commands.size();
    }

    public void setBackCommand(Command cmd) {
        backCommand = cmd;
        updateSoftKeys();
    }

    public Command getBackCommand() {
        return backCommand;
    }

    public void addCommandListener(CommandListener l) {
        if (!commandListeners.contains(l)) {
            commandListeners.addElement(l);
        }
    }

    public void setCommandListener(CommandListener l) {
        // Adds the listener rather than replacing any earlier ones.
        addCommandListener(l);
    }

    public void removeCommandListener(CommandListener l) {
        commandListeners.removeElement(l);
    }

    /** The commands other than the back command, for the left soft key and the menu. */
    private Vector menuCommands() {
        Vector v = new Vector();
        for (int i = 0; i < commands.size(); i++) {
            if (!commands.elementAt(i).equals(backCommand)) {
                v.addElement(commands.elementAt(i));
            }
        }
        return v;
    }

    private void updateSoftKeys() {
        Vector menu = menuCommands();
        // When the theme swaps the soft buttons, the menu label goes on the right widget and the
        // back label on the left.
        Text left = AppInit.getInstance() != null && AppInit.getInstance().isSoftButtonsSwapped() ? rightSoftKey : leftSoftKey;
        Text right = left == leftSoftKey ? rightSoftKey : leftSoftKey;
        if (menuShown) {
            left.setText(ThemeManager.getInstance().localize("select", "Select"));
            right.setText(ThemeManager.getInstance().localize("cancel", "Cancel"));
        } else {
            // Example: with the single command "Save" the left key reads Save; with two or more it
            // reads the localized "Menu"; with none it is blank.
            left.setText(menu.isEmpty() ? "" : menu.size() == 1 ? ((Command) menu.elementAt(0)).getLabel() : ThemeManager.getInstance().localize("menu", "Menu"));
            right.setText(backCommand == null ? "" : backCommand.getLabel());
        }
        // A back command on its own is enough to show the bar.
        showPart(commandBar, "South", !commands.isEmpty() || backCommand != null);
        // The layout is redone on the next paint, because the bar may have been added or removed.
        invalidate();
        repaint();
    }

    /** Runs the command itself, then the form's listeners unless it consumed the event. */
    void fireCommand(Command cmd) {
        CommandEvent ev = new CommandEvent(cmd);
        // The command's own action runs first; the listeners then run in the order they were
        // added, stopping as soon as one consumes the event.
        cmd.commandAction(ev);
        for (int i = 0; i < commandListeners.size() && !ev.isConsumed(); i++) {
            ((CommandListener) commandListeners.elementAt(i)).commandAction(ev);
        }
    }

    private void softKey(boolean left) {
        Vector menu = menuCommands();
        // With the menu open, either key closes it: left fires the highlighted entry and right
        // cancels. The list was taken before closing, so menuIndex still points into it.
        if (menuShown) {
            menuShown = false;
            updateSoftKeys();
            if (left) {
                fireCommand((Command) menu.elementAt(menuIndex));
            }
        } else if (!left) {
            if (backCommand != null) {
                fireCommand(backCommand);
            }
        } else if (menu.size() == 1) {
            fireCommand((Command) menu.elementAt(0));
        } else if (menu.size() > 1) {
            // Opening the menu highlights its first entry and switches the soft-key labels to
            // Select and Cancel.
            menuShown = true;
            menuIndex = 0;
            updateSoftKeys();
        }
    }

    // animations and overlays

    public void registerAnimation(Pollable p) {
        if (!animations.contains(p)) {
            animations.addElement(p);
        }
    }

    public void unregisterAnimation(Pollable p) {
        animations.removeElement(p);
    }

    void addOverlay(EventCallback painter) {
        overlays.addElement(painter);
    }

    void removeOverlay(EventCallback painter) {
        overlays.removeElement(painter);
    }

    /** One animation step of the form; true when it must be painted again. */
    boolean animate() {
        // True when the queue has an animation to step, even if no other animation changed.
        boolean changed = queue.isReady();
        // Iterates over a copy so that an animation which unregisters itself inside isReady does
        // not shift the indices of the loop.
        Vector copy = new Vector();
        for (int i = 0; i < animations.size(); i++) {
            copy.addElement(animations.elementAt(i));
        }
        for (int i = 0; i < copy.size(); i++) {
            Pollable p = (Pollable) copy.elementAt(i);
            if (p.isReady()) {
                // A ready component repaints itself; only ready animations that are not components
                // make this method return true.
                if (p instanceof RepaintTarget) {
                    ((RepaintTarget) p).repaint();
                } else {
                    changed = true;
                }
            }
        }
        return changed;
    }

    public void paintComponent(ListenerEvent g) {
        // Picks up an invalidate before painting.
        if (layoutDirty) {
            layoutContainer();
        }
        super.paintComponent(g);
        // Each overlay is painted after the children and gets the form's own rectangle.
        for (int i = 0; i < overlays.size(); i++) {
            ((EventCallback) overlays.elementAt(i)).onEvent(g, new UiState(getX(), getY(), getWidth(), getHeight()));
        }
        if (menuShown) {
            paintMenu(g);
        }
    }

    /** The menu stands on the soft-key bar, or on the bottom edge when the bar is elsewhere. */
    private int menuBottom() {
        // The bar's top edge when the bar is a child of this form.
        return commandBar.getContainer() == this ? commandBar.getAbsoluteY() : getHeight();
    }

    private void paintMenu(ListenerEvent g) {
        Vector menu = menuCommands();
        VisualComponent box = ThemeManager.getInstance().findVisual("Menu");
        // Width is the widest label plus the horizontal padding of its command style (sides 1 and
        // 3); height is the sum of the items' font heights plus vertical padding (sides 0 and 2).
        int w = 0;
        int h = 0;
        for (int i = 0; i < menu.size(); i++) {
            VisualComponent s = ThemeManager.getInstance().findVisual("Command", i == menuIndex ? "sel#" : "");
            w = Math.max(w, s.getFont().stringWidth(((Command) menu.elementAt(i)).getLabel()) + s.getPadding(1) + s.getPadding(3));
            h += s.getFont().getHeight() + s.getPadding(0) + s.getPadding(2);
        }
        int x = getX();
        int bottom = menuBottom();
        // Example: bottom 300, three items of 20 each and a box padding of 2 above and below give
        // y = 300 - 60 - 4 = 236.
        int y = bottom - h - box.getPadding(0) - box.getPadding(2);
        w += box.getPadding(1) + box.getPadding(3);
        g.setColor(box.getBackgroundColor());
        g.fillRect(x, y, w, bottom - y);
        g.setColor(box.getForegroundColor());
        g.drawRect(x, y, w - 1, bottom - y - 1);
        y += box.getPadding(0);
        for (int i = 0; i < menu.size(); i++) {
            VisualComponent s = ThemeManager.getInstance().findVisual("Command", i == menuIndex ? "sel#" : "");
            int ih = s.getFont().getHeight() + s.getPadding(0) + s.getPadding(2);
            // An item's background is filled only when its style's transparency value is nonzero.
            if (s.getTransparency() != 0) {
                g.setColor(s.getBackgroundColor());
                g.fillRect(x + box.getPadding(1), y, w - box.getPadding(1) - box.getPadding(3), ih);
            }
            g.setColor(s.getForegroundColor());
            g.setFont(s.getFont());
            g.drawPlainString(((Command) menu.elementAt(i)).getLabel(), x + box.getPadding(1) + s.getPadding(1), y + s.getPadding(0));
            y += ih;
        }
    }

    // focus

    public RepaintTarget getFocused() {
        return focused;
    }

    /** Gives c the focus; a component that cannot take it passes it to the first one inside it. */
    public void setFocused(RepaintTarget c) {
        // An unfocusable panel hands the focus to the first focusable component inside it; with
        // none, the focus stays where it was.
        if (c != null && !c.isFocusable()) {
            Vector v = new Vector();
            if (c instanceof Panel) {
                ((Panel) c).collectFocusables(v);
            }
            c = v.isEmpty() ? null : (RepaintTarget) v.elementAt(0);
            if (c == null) {
                return;
            }
        }
        RepaintTarget old = focused;
        if (old == c) {
            return;
        }
        focused = c;
        if (old != null) {
            // The old component also loses its pressed state, so a key or pointer press that moved
            // the focus cannot leave it drawn as pressed.
            old.setPressed(false);
            old.setFocus(false);
            firePanelFocus(old, c, false);
        }
        if (c != null) {
            c.setFocus(true);
            firePanelFocus(c, old, true);
            scrollToVisible(c);
        }
    }

    /** Tells the panels around c that the focus entered (or left) them from outside. */
    private void firePanelFocus(RepaintTarget c, RepaintTarget other, boolean gained) {
        // Walks from c's container up to, but not including, the form. Panels that also contain
        // the other component are skipped: moving between two fields of the same panel P fires
        // nothing on P.
        for (Panel p = c.getContainer(); p != null && p != this; p = p.getContainer()) {
            if (!isInside(other, p)) {
                p.fireFocus(gained);
            }
        }
    }

    private static boolean isInside(RepaintTarget c, Panel p) {
        for (; c != null; c = c.getContainer()) {
            if (c == p) {
                return true;
            }
        }
        return false;
    }

    void componentRemoved(RepaintTarget c) {
        // Removing the focused component, or a panel around it, clears the focus without focus
        // events and without choosing a new component.
        if (focused != null && (focused == c || (c instanceof Panel && isInside(focused, (Panel) c)))) {
            focused.setFocus(false);
            focused = null;
        }
    }

    private void scrollToVisible(RepaintTarget c) {
        for (Panel p = c.getContainer(); p != null; p = p.getContainer()) {
            // Checks every scrollable ancestor. An item above the top, or taller than the view, is
            // aligned to the top; one running past the bottom is scrolled up just enough. Example:
            // view top 40, height 200, item at 230 with height 30 ends at 260 > 240, so
            // scrollBy(20).
            if (p.isScrollableY()) {
                int top = p.getAbsoluteY();
                int cy = c.getAbsoluteY();
                if (cy < top || c.getHeight() > p.getHeight()) {
                    p.scrollBy(cy - top);
                } else if (cy + c.getHeight() > top + p.getHeight()) {
                    p.scrollBy(cy + c.getHeight() - top - p.getHeight());
                }
            }
        }
    }

    /** The nearest focusable component in the direction of the game action. */
    private RepaintTarget findNext(int action) {
        Vector v = new Vector();
        collectFocusables(v);
        if (focused == null) {
            return v.isEmpty() ? null : (RepaintTarget) v.elementAt(0);
        }
        int top = focused.getAbsoluteY();
        int bottom = top + focused.getHeight();
        int left = focused.getAbsoluteX();
        int right = left + focused.getWidth();
        RepaintTarget best = null;
        long bestScore = Long.MAX_VALUE;
        // Pass 0 looks only beyond the focused edge. Pass 1 wraps: DOWN takes the smallest top and
        // UP the largest bottom. Pass 1 runs only when pass 0 found nothing, cyclic focus is on
        // and the move is vertical.
        for (int pass = 0; pass < 2 && best == null; pass++) {
            for (int i = 0; i < v.size(); i++) {
                RepaintTarget c = (RepaintTarget) v.elementAt(i);
                if (c == focused) {
                    continue;
                }
                int ct = c.getAbsoluteY();
                int cb = ct + c.getHeight();
                int cl = c.getAbsoluteX();
                int cr = cl + c.getWidth();
                long along;
                if (action == Canvas.DOWN) {
                    along = pass == 0 ? (ct >= bottom ? ct - bottom : -1) : ct;
                } else if (action == Canvas.UP) {
                    along = pass == 0 ? (cb <= top ? top - cb : -1) : 100000 - cb;
                } else if (cb > top && ct < bottom) {
                    along = action == Canvas.RIGHT ? (cl >= right ? cl - right : -1) : (cr <= left ? left - cr : -1);
                } else {
                    along = -1;
                }
                // Distance along the direction dominates, and the gap between left edges breaks
                // ties. Example: two candidates 10 pixels below, at dx 5 and 30, score 1000005 and
                // 1000030, so the first wins.
                long score = along * 100000 + Math.abs(cl - left);
                if (along >= 0 && score < bestScore) {
                    best = c;
                    bestScore = score;
                }
            }
            if (!cyclicFocus || action == Canvas.LEFT || action == Canvas.RIGHT) {
                break;
            }
        }
        return best;
    }

    private void moveFocus(int action) {
        if (focused == null) {
            setFocused(findNext(action));
            return;
        }
        // An explicit focus link on the component is tried before any geometry.
        RepaintTarget next = focused.getNextFocus(action);
        if (next == null && (action == Canvas.UP || action == Canvas.DOWN) && contentPane.isScrollableY()) {
            // Scrolling moves by a quarter of the content pane's height.
            int step = contentPane.getHeight() / 4;
            RepaintTarget candidate = findNext(action);
            boolean inView = candidate != null && candidate.getAbsoluteY() + candidate.getHeight() > contentPane.getAbsoluteY()
                && candidate.getAbsoluteY() < contentPane.getAbsoluteY() + contentPane.getHeight();
            int before = contentPane.getScrollY();
            // Scrolls instead of moving when the candidate is out of view or lies against the
            // key's direction (a wrapped pick). Only when the pane cannot scroll further does the
            // focus move to the candidate.
            if (!inView || (action == Canvas.DOWN) != (candidate.getAbsoluteY() > focused.getAbsoluteY())) {
                contentPane.scrollBy(action == Canvas.DOWN ? step : -step);
                if (contentPane.getScrollY() != before) {
                    return;
                }
            }
            next = candidate;
        }
        if (next == null) {
            next = findNext(action);
        }
        if (next != null) {
            setFocused(next);
        }
    }

    // input

    public void keyPressed(int keyCode) {
        boolean swapped = AppInit.getInstance().isSoftButtonsSwapped();
        if (keyCode == -6 || keyCode == -7) {
            // Example: with swapped buttons, -6 gives left = false, so the left key fires the back
            // command.
            softKey((keyCode == -6) != swapped);
            return;
        }
        int action = AppInit.getInstance().getGameAction(keyCode);
        if (menuShown) {
            int size = menuCommands().size();
            if (action == Canvas.UP || action == Canvas.DOWN) {
                // Adding size - 1 steps back without a negative remainder: with 3 entries, UP from
                // 0 gives (0 + 2) % 3 = 2.
                menuIndex = (menuIndex + (action == Canvas.DOWN ? 1 : size - 1)) % size;
                repaint();
            } else if (action == Canvas.FIRE) {
                softKey(true);
            }
            return;
        }
        keyComponent = null;
        boolean arrow = action == Canvas.UP || action == Canvas.DOWN || action == Canvas.LEFT || action == Canvas.RIGHT;
        // An arrow key goes to the focused component only when that component says it handles that
        // direction; otherwise it moves the focus.
        if (arrow && (focused == null || !focused.handlesKey(action))) {
            moveFocus(action);
            return;
        }
        if (focused != null) {
            keyComponent = focused;
            if (action == Canvas.FIRE) {
                // FIRE draws the component pressed until the matching keyReleased.
                focused.setPressed(true);
            }
            focused.keyPressed(keyCode);
        }
    }

    public void keyReleased(int keyCode) {
        // Releases whose press went elsewhere, or were used to move the focus, are ignored.
        if (keyComponent != null && keyComponent == focused) {
            keyComponent = null;
            focused.setPressed(false);
            focused.keyReleased(keyCode);
        }
    }

    public void pointerPressed(int x, int y) {
        pointerComponent = null;
        lastPointerY = y;
        // Taps on the soft-key bar, or anywhere while the menu is open, go to menu handling
        // instead of to components.
        if (menuShown || (commandBar.getContainer() == this && y >= commandBar.getAbsoluteY())) {
            pointerMenu(x, y);
            return;
        }
        RepaintTarget c = findAt(x, y);
        if (c != null && c.isEnabled()) {
            setFocused(c);
            pointerComponent = c;
            c.setPressed(true);
            c.pointerPressed(x, y);
        }
    }

    private void pointerMenu(int x, int y) {
        if (y >= menuBottom()) {
            // A tap at or below the bar's top works as a soft key: the left half of the screen is
            // the left key unless the theme swaps the buttons.
            softKey(x < getWidth() / 2 != AppInit.getInstance().isSoftButtonsSwapped());
            return;
        }
        Vector menu = menuCommands();
        int top = menuBottom();
        // Items are stacked upward from the bar, so the hit test walks from the last item up.
        for (int i = menu.size() - 1; i >= 0; i--) {
            VisualComponent s = ThemeManager.getInstance().findVisual("Command", i == menuIndex ? "sel#" : "");
            top -= s.getFont().getHeight() + s.getPadding(0) + s.getPadding(2);
            if (y >= top) {
                menuIndex = i;
                softKey(true);
                return;
            }
        }
        // A tap above the menu closes it without firing anything.
        menuShown = false;
        updateSoftKeys();
    }

    public void pointerDragged(int x, int y) {
        if (pointerComponent != null) {
            pointerComponent.pointerDragged(x, y);
        }
        // The content pane scrolls with the finger even when a component also took the drag:
        // moving down by 10 pixels scrolls by -10.
        contentPane.scrollBy(lastPointerY - y);
        lastPointerY = y;
    }

    public void pointerReleased(int x, int y) {
        RepaintTarget c = pointerComponent;
        // Cleared before the calls, so a release that shows another form leaves no stale target
        // behind.
        pointerComponent = null;
        if (c != null) {
            c.setPressed(false);
            c.pointerReleased(x, y);
        }
    }

    void attach() {
        super.attach();
        if (focused == null) {
            // With nothing focused, findNext returns the first focusable component, so every newly
            // shown form starts with a focus if it has any focusable component.
            setFocused(findNext(Canvas.DOWN));
        }
    }
}
