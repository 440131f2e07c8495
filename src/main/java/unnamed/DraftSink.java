package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A list: the items of its model, one row each, drawn by its renderer (WidgetFactory), with the
 * renderer's focus widget behind the selected row. Up and down move the selection while there is
 * a row that way, scrolling the panel around the list to keep it in view; FIRE or a tap on a row
 * fires the action listeners. A popup list (popupMode) then closes its dialog.
 */
public class DraftSink extends RepaintTarget
{
    private static boolean ignoreListFocus;

    /** The action listeners; a combo box hands its own to its popup list. */
    Vector dispatcher = new Vector();
    /** The source of the action events. */
    RepaintTarget owner = this;
    /** A popup list closes its dialog when an item is chosen. */
    boolean popupMode;
    /** Style of the spinner overlay. */
    VisualComponent overlayStyle;

    private ItemListModel model;
    private WidgetFactory renderer = new DefaultCellRenderer();
    private boolean highlighted;
    private boolean scrollToSelected = true;
    private int fixedSelection;
    private int orientation;
    private int itemGap;

    public DraftSink()
    {
        this(new ItemListModel());
    }

    public DraftSink(ItemListModel model)
    {
        setModel(model);
    }

    /** A focused list keeps its own background: the focus widget marks the selected row. */
    public VisualComponent getStyle()
    {
        return hasFocus() && isEnabled() ? getUnselectedStyle() : super.getStyle();
    }

    public String getTypeName()
    {
        return "List";
    }

    public void setModel(ItemListModel model)
    {
        this.model = model;
        model.addListener(new CanvasForwarder(this));
        setSizeChanged(true);
        repaint();
    }

    public ItemListModel getModel()
    {
        return model;
    }

    public void addItem(Object item)
    {
        model.addItem(item);
        setSizeChanged(true);
    }

    public int size()
    {
        return model.getSize();
    }

    public Object getSelected()
    {
        return model.getItemAt(model.getSelectedIndex());
    }

    public int getSelectedIndex()
    {
        return model.getSelectedIndex();
    }

    public void setSelectedIndex(int index)
    {
        model.setSelectedIndex(index);
    }

    public void setSelectedIndex(int index, boolean scroll)
    {
        setSelectedIndex(index);
    }

    public void setRenderer(WidgetFactory renderer)
    {
        this.renderer = renderer;
        setSizeChanged(true);
        repaint();
    }

    public WidgetFactory getRenderer()
    {
        return renderer;
    }

    public void addListener(CommandListener listener)
    {
        dispatcher.addElement(listener);
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    /** Whether the focus widget is left out while the list has no focus. */
    public static void setIgnoreListFocus(boolean ignore)
    {
        ignoreListFocus = ignore;
    }

    public static boolean isIgnoreListFocus()
    {
        return ignoreListFocus;
    }

    public void setScrollToSelected(boolean scrollToSelected)
    {
        this.scrollToSelected = scrollToSelected;
    }

    public void setScrollEnabled(boolean scrollEnabled)
    {
        setScrollToSelected(scrollEnabled);
    }

    /** Scrolling is never animated here. */
    public void setSmoothScrolling(boolean smooth)
    {
    }

    public void setFixedSelection(int fixedSelection)
    {
        this.fixedSelection = fixedSelection;
    }

    public int getFixedSelection()
    {
        return fixedSelection;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    public int getOrientation()
    {
        return orientation;
    }

    /** Space between the rows. */
    public void setItemGap(int itemGap)
    {
        this.itemGap = itemGap;
    }

    public int getItemGap()
    {
        return itemGap;
    }

    /** The renderer's component for a row, or null past the end. */
    RepaintTarget getCell(int index)
    {
        Object value = model.getItemAt(index);
        return value == null ? null : renderer.createWidget(this, value, index, index == getSelectedIndex() && hasFocus());
    }

    /** Paints a row's component (over the focus widget for the selected row) in the given bounds. */
    void paintCell(ListenerEvent g, int index, int x, int y, int width, int height)
    {
        RepaintTarget focus = renderer.createDefaultWidget(this);
        if (index == getSelectedIndex() && focus != null && (hasFocus() || !ignoreListFocus))
        {
            place(focus, x, y, width, height).paintComponent(g);
        }
        place(getCell(index), x, y, width, height).paintComponent(g);
    }

    private static RepaintTarget place(RepaintTarget c, int x, int y, int width, int height)
    {
        c.setX(x);
        c.setY(y);
        c.setWidth(width);
        c.setHeight(height);
        if (c instanceof Panel)
        {
            ((Panel)c).layoutContainer();
        }
        return c;
    }

    /** Top of a row relative to the list. */
    private int rowTop(int index)
    {
        int y = getStyle().getPadding(0);
        for (int i = 0; i < index; i++)
        {
            y += getCell(i).getPreferredHeight() + itemGap;
        }
        return y;
    }

    protected Dimension computePreferredSize()
    {
        VisualComponent s = getStyle();
        int width = 0;
        for (int i = 0; i < size(); i++)
        {
            width = Math.max(width, getCell(i).getPreferredWidth());
        }
        return new Dimension(width + s.getPadding(1) + s.getPadding(3), rowTop(size()) + s.getPadding(2));
    }

    public void paintContent(ListenerEvent g)
    {
        VisualComponent s = getStyle();
        int y = getY() + s.getPadding(0) - getScrollY();
        for (int i = 0; i < size(); i++)
        {
            int height = getCell(i).getPreferredHeight();
            paintCell(g, i, getX() + s.getPadding(1), y, getWidth() - s.getPadding(1) - s.getPadding(3), height);
            y += height + itemGap;
        }
    }

    /** The model's selection moved: keep the selected row in view. */
    void positionChanged(int oldIndex, int newIndex)
    {
        for (Panel p = getContainer(); scrollToSelected && p != null && newIndex >= 0; p = p.getContainer())
        {
            if (p.isScrollableY())
            {
                int top = getAbsoluteY() + rowTop(newIndex) - p.getAbsoluteY();
                int bottom = top + getCell(newIndex).getPreferredHeight();
                if (top < 0)
                {
                    p.scrollBy(top);
                }
                else if (bottom > p.getHeight())
                {
                    p.scrollBy(bottom - p.getHeight());
                }
                break;
            }
        }
        if (scrollToSelected && newIndex >= 0 && newIndex < size())
        {
            // a list cut shorter than its rows (Layout) scrolls its own rows
            int top = rowTop(newIndex);
            int bottom = top + getCell(newIndex).getPreferredHeight();
            setScrollY(Math.max(0, Math.min(Math.max(Math.min(getScrollY(), top), bottom - getHeight()), getPreferredHeight() - getHeight())));
        }
        repaint();
    }

    protected boolean handlesKey(int gameAction)
    {
        return (gameAction == Canvas.UP && getSelectedIndex() > 0) || (gameAction == Canvas.DOWN && getSelectedIndex() < size() - 1);
    }

    public void keyPressed(int keyCode)
    {
        int action = AppInit.getInstance().getGameAction(keyCode);
        if (handlesKey(action))
        {
            setSelectedIndex(getSelectedIndex() + (action == Canvas.DOWN ? 1 : -1));
        }
    }

    public void keyReleased(int keyCode)
    {
        if (AppInit.getInstance().getGameAction(keyCode) == Canvas.FIRE)
        {
            fireAction();
        }
    }

    public void pointerReleased(int x, int y)
    {
        for (int i = size() - 1; i >= 0; i--)
        {
            if (y >= getAbsoluteY() - getScrollY() + rowTop(i))
            {
                setSelectedIndex(i);
                fireAction();
                return;
            }
        }
    }

    /** Tells the action listeners that the selected item was chosen. */
    private void fireAction()
    {
        CommandEvent event = new CommandEvent(owner, getSelectedIndex());
        for (int i = 0; i < dispatcher.size(); i++)
        {
            ((CommandListener)dispatcher.elementAt(i)).commandAction(event);
        }
        if (popupMode)
        {
            ((Config)getForm()).dispose();
        }
    }
}
