/*
 * A label component that holds a localized string and an optional icon. It paints and creates its
 * peer through the painter in ThemeManager. Text can scroll sideways: startScrolling records a period
 * and a direction, and the scheduler then polls tick, which moves scrollOffset 2 pixels each time
 * a period has passed. Attaching, detaching and focus decide when the item is registered with the
 * scheduler. Both the animation flag and the scroll flag can only be switched off through their
 * setters.
 */
package unnamed;

/** A visual component that provides basic support for icon and text painting. */
public class Text extends RepaintTarget
{

    /** Text. */
    private String text = "";

    /** Icon. */
    private Bitmap icon;

    /** Horizontal alignment of the text. */
    private int alignment = 2;

    /** Alignment of the icon. */
    private int iconAlignment = 3;

    /** A gap between icon and the adjacent text. */
    private int gap = 2;

    /** Offset in pixels. */
    private int scrollOffset = 0;

    /** Scrolling state. */
    private boolean scrolling = false;

    /**
     * Default value of the {@code animationEnabled} property. Applies to
     * newly created {@code Text} items.
     *
     * @see #setAnimationEnabledDefault
     */
    private static boolean animationEnabledDefault = true;

    /**
     * Controls whether text that does not fully fit into the available space
     * may scroll.
     */
    private boolean animationEnabled = animationEnabledDefault;

    /** The time of the last scroll tick. */
    private long lastTick;

    /** Scroll period. */
    private long scrollPeriod;

    /** Scroll direction. */
    private boolean scrollBackward;

    /**
     * Scrolling mode; the default is taken from the painter.
     *
     * @see #setScrollEnabled
     * @see #isScrollEnabled
     */
    private boolean scrollEnabled = true;

    /**
     * Creates an instance of {@code Text} with the specified text.
     *
     * @param text text string.
     */
    public Text(String text)
    {
        setStyleName("Label");
        this.text = text;
        // Every constructor and setText localize the string, so getText returns the localized form
        // rather than the argument.
        this.localizeText();
        setFocusable(false);
        // Only this constructor reads the painter's default; the two-argument one leaves
        // scrollEnabled at true.
        this.scrollEnabled = ThemeManager.getInstance().getLookAndFeel().isScrollEnabledDefault();
    }

    /**
     * Creates an instance of {@code Text} with the specified text and style.
     * @param text text string.
     * @param styleName style id.
     */
    Text(String text, String styleName)
    {
        this.text = text;
        this.localizeText();
        setFocusable(false);
        // The style name is set last here, unlike the one-argument constructor, which sets it
        // before the text.
        setStyleName(styleName);
    }

    /**
     * Creates an empty text-only item.
     */
    public Text()
    {
        this("");
    }

    /**
     * Creates an instance of {@code Text} with specified icon.
     * @param icon icon.
     */
    public Text(Bitmap icon)
    {
        this("");
        // The icon is assigned directly, so building an icon item does not mark the size as
        // changed or repaint.
        this.icon = icon;
    }

    /**
     * Changes the text string.
     * @param text text string.
     */
    public final void setText(String text)
    {
        this.text = text;
        localizeText();
        // The size is marked as changed before the repaint so that layout is recomputed for the
        // new string.
        setSizeChanged(true);
        repaint();
    }

    /**
     * Replaces text with a local resource if available.
     */
    private void localizeText()
    {
        this.text = ThemeManager.getInstance().localize(text, text);
    }

    void onAttach()
    {
        super.onAttach();
        // Only an initialized item is handed to a painter that is text-aware.
        if (this.isInitialized())
        {
            ScrollBarPainter painter = ThemeManager.getInstance().getLookAndFeel();
            if (painter instanceof TextAwarePainter)
            {
                ((TextAwarePainter)painter).attachText(this);
            }
        }
        if (this.animationEnabled)
        {
            // A scroll that started while the item had no focus is registered again with the
            // scheduler after re-attaching, so tick keeps being polled.
            if (scrolling && !this.hasFocus())
            {
                getForm().registerAnimation(this);
            }
        }
    }

    /**
     * Returns the current text string.
     * @return text string.
     */
    public final String getText()
    {
        return this.text;
    }

    /**
     * Sets the icon for the item.
     *
     * @param icon Icon.
     */
    public final void setIcon(Bitmap icon)
    {
        // Compares by reference, so setting the same icon object skips the relayout and repaint.
        if (this.icon == icon)
        {
            return;
        }
        this.icon = icon;
        setSizeChanged(true);
        // Calls onDetach, which registers the item with the scheduler when the new icon is
        // animated.
        onDetach();
        repaint();
    }

    void onDetach()
    {
        super.onDetach();
        // Registration happens only for an animated icon and only when a scheduler is available.
        if (icon != null && icon.isAnimated())
        {
            BaseForm scheduler = getForm();
            if (scheduler != null)
            {
                scheduler.registerAnimation(this);
            }
        }
    }

    /**
     * Returns the icon for this item.
     *
     * @return icon. May be {@code null}.
     */
    public final Bitmap getIcon()
    {
        return this.icon;
    }

    /**
     * Sets the padding of the item's styles.
     *
     * @param padding padding.
     */
    public void setPadding(int padding)
    {
        // Only the selected and unselected styles get the uniform padding; the pressed style keeps
        // its own.
        getSelectedStyle().setUniformPadding(padding);
        getUnselectedStyle().setUniformPadding(padding);
    }

    /**
     * Sets the horizontal alignment of the text; a side code from 0 to 4 (1 left, 3 right, 4 centre).
     * @param alignment alignment code.
     */
    public final void setAlignment(int alignment)
    {
        // Any other code throws IllegalArgumentException and leaves the alignment
        // unchanged.
        if (alignment < 0 || alignment > 4)
        {
            throw new IllegalArgumentException("Alignment can't be set to " +
                                               alignment);
        }
        this.alignment = alignment;
    }

    /**
     * Returns the horizontal alignment of the text.
     * @return text alignment.
     */
    public final int getAlignment()
    {
        return this.alignment;
    }

    /**
     * Sets the alignment of the icon. The argument is ignored; the alignment
     * is always set to 2.
     * @param alignment alignment code.
     */
    public final void setIconAlignment(
        int alignment)
    {
        // Once this runs, getAvailableWidth stops subtracting the icon width, because it only does
        // so for alignments 3 and 1, and 3 is the default.
        iconAlignment = 2;
    }

    /**
     * Returns the alignment of the icon.
     * @return icon alignment.
     */
    public final int getIconAlignment()
    {
        return this.iconAlignment;
    }

    /**
     * Sets the space between the icon and the text.
     * @param gap gap between the icon and the text.
     */
    public final void setGap(int gap)
    {
        this.gap = gap;
    }

    /**
     * Returns the space between the icon and the text in this item.
     * @return gap.
     */
    public final int getGap()
    {
        return this.gap;
    }

    /**
     * Sets the scroll offset for the content of the item. Can be used together
     * with {@link #startScrolling}.
     *
     * @param scrollOffset offset to scroll.
     */
    public final void setScrollOffset(int scrollOffset)
    {
        this.scrollOffset = scrollOffset;
    }

    /**
     * Returns the scroll offset for the text of the item.
     * @return offset.
     */
    public final int getScrollOffset()
    {
        return this.scrollOffset;
    }

    /**
     * Determines whether the text is truncated based on the current display
     * size and configuration. Always returns {@code false} if animation is
     * disabled.
     * @return {@code true} if the text does not fit in the item, or
     * {@code false} if it fits or if {@code animationEnabled} is
     * {@code false}.
     */
    public final boolean isTextTruncated()
    {
        // if animation is disabled, no text truncation takes place
        if(!animationEnabled)
        {
            return false;
        }

        VisualComponent style = getStyle();
        AppFont font = style.getFont();
        int textWidth = font.stringWidth(this.text);
        int visibleWidth = getAvailableWidth();

        // A width of zero or less, as before layout, counts as fitting. Example: text 120 pixels
        // wide in 100 available pixels gives true.
        return (textWidth > visibleWidth && visibleWidth > 0);
    }

    /**
     * Returns the icon that is painted.
     *
     * @return drawable icon.
     */
    Bitmap findIcon()
    {
        return this.icon;
    }

    /**
     * Returns the available width inside the item that can be used for painting
     * text.
     *
     * @return text area width.
     */
    int getAvailableWidth()
    {
        VisualComponent style = getStyle();
        int width = getWidth();

        // Removes the side paddings at indices 3 and 1, and the icon width when the icon alignment
        // is 3 or 1. Width 100 with paddings 2 and 2 and a 16-pixel icon leaves 80; gap is not
        // subtracted.
        width -= style.getPadding(isRTL(), 3);
        width -= style.getPadding(isRTL(), 1);

        Bitmap icon = findIcon();
        if (icon != null)
        {
            if (this.iconAlignment == 3 ||
                    this.iconAlignment == 1)
            {
                width -= icon.getWidth();
            }
        }

        return width;
    }

    /**
     * Starts scrolling the text. The direction is backward, or forward in
     * right-to-left mode.
     * @param millisPeriod time in milliseconds between scroll operations.
     * @param forward ignored.
     * @see #stopScrolling
     */
    public final void startScrolling(long millisPeriod, boolean forward)
    {
        // not useful if animation is disabled
        if(!animationEnabled)
        {
            return;
        }

        // As in onAttach, the item registers for polling only while it has no focus.
        if(!this.hasFocus())
        {
            BaseForm scheduler = getForm();
            if (scheduler != null)
            {
                scheduler.registerAnimation(this);
            }
        }

        // Starting the period now means the first 2-pixel step comes only after millisPeriod has
        // passed.
        lastTick = System.currentTimeMillis();

        this.scrollPeriod = millisPeriod;
        this.scrolling = true;

        // The forward argument is not read: the direction is always backward, and reversed in
        // right-to-left mode.
        scrollBackward = true;

        if(isRTL())
        {
            scrollBackward = !scrollBackward;
        }
    }

    /**
     * Stops scrolling the text.
     */
    public final void stopScrolling()
    {
        // if scrolling is false, tick does not scroll
        scrolling = false;

        // reset the scrollOffset
        scrollOffset = 0;

        // The offset goes back to 0 before the refresh, so the text is redrawn at its start
        // position.
        repaint();
    }

    final void onResize()
    {
    }

    /**
     * Returns the current scrolling status of the item.
     *
     * @return {@code true} if the item is scrolling.
     */
    public final boolean isScrolling()
    {
        return this.scrolling;
    }

    /**
     * Disables animation of the item; the argument is ignored.
     *
     * @param enable ignored.
     */
    public final void setAnimationEnabled(boolean enable)
    {
        // Always sets false; once off, isTextTruncated returns false and startScrolling does
        // nothing.
        this.animationEnabled = false;
    }

    /**
     * Returns the animation state of the item.
     * @return {@code true} if the item can animate, {@code false} otherwise.
     */
    public final boolean isAnimationEnabled()
    {
        return this.animationEnabled;
    }

    /**
     * Disables scrolling of the item; the argument is ignored.
     * @param enable ignored.
     */
    public final void setScrollEnabled(boolean enable)
    {
        // Always sets false, whatever the argument.
        this.scrollEnabled = false;
    }

    /**
     * Returns the scrolling mode of the item.
     * @return {@code true} if the item allows scrolling if the text does not
     * fully fit into the available space, {@code false} otherwise.
     */
    public final boolean isScrollEnabled()
    {
        return scrollEnabled;
    }

    /**
     * Paints the item. Not to be called directly.
     *
     * @param gc a platform graphics context object.
     */
    public void paintContent(ListenerEvent gc)
    {
        // All drawing is left to the painter, which reads this item's fields through its getters.
        ThemeManager.getInstance().getLookAndFeel().paintText(gc, this);
    }

    /**
     * Computes the preferred size of this item through the painter.
     * @return the preferred size.
     */
    protected Dimension computePreferredSize()
    {
        return ThemeManager.getInstance().getLookAndFeel().textLayout(this);
    }

    /**
     * {@inheritDoc}
     */
    protected String describe()
    {
        return super.describe() + ", text = " + this.text +
               ", gap = " + this.gap;
    }

    /**
     * {@inheritDoc}
     */
    public boolean tick()
    {
        // whether the text scrolled during this tick
        boolean needsRepaint = false;

        if(this.scrolling)
        {
            long currentTime = System.currentTimeMillis();
            // The step is due only when strictly more than scrollPeriod has passed. With period
            // 100 and lastTick 1000, a poll at 1101 moves the offset by 2. Periods that were
            // missed are not made up.
            if(this.lastTick + this.scrollPeriod < currentTime)
            {
                lastTick = currentTime;

                if(this.scrollBackward)
                {
                    this.scrollOffset -= 2;
                }
                else
                {
                    this.scrollOffset += 2;
                }

                needsRepaint = true;
            }
        }

        // Evaluated before super.tick, and without short-circuiting the two, so both the icon
        // animation and the superclass advance on every poll.
        boolean animateIcon = icon != null && icon.isAnimated() && icon.animate();
        boolean tick = super.tick();
        if(animateIcon || tick || needsRepaint)
        {
            return true;
        }
        return false;
    }

    /**
     * Sets the default animation state of newly created {@code Text} items.
     * @param animationEnabledDefault {@code true} to animate {@code items};
     * {@code false} otherwise. Existing items are not affected.
     * @see #startScrolling
     */
    public static void setAnimationEnabledDefault(boolean animationEnabledDefault)
    {
        // The instance field reads this default only when an item is created, so items that
        // already exist keep their setting.
        Text.animationEnabledDefault = animationEnabledDefault;
    }
}
