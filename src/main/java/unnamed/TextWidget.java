package unnamed;

/**
 * Widget that shows a line of text with an optional image. Text may be scrolled
 * horizontally by calling {@link #startScroll(long,boolean)}.
 */
public class TextWidget extends Widget {
    private String text = "";
    private Image image;
    private int alignment = 2;
    private int imageMode = 3;
    private int gap = 2;
    private int scrollOffset = 0;
    private boolean scrolling = false;
    /**
     * Read once per instance when the widget is constructed, so changing the default later does
     * not affect widgets that already exist.
     */
    private static boolean defaultScrollEnabled = true;
    private boolean scrollEnabled = defaultScrollEnabled;
    private long lastTime;
    private long scrollDelay;
    private boolean goingBack;
    private boolean animationEnabled = true;

    TextWidget(String label, String name) {
        this.text = label;
        translateText();
        setFocusable(false);
        setStyleName(name);
    }

    /**
     * Constructs a text label with the supplied text.
     */
    public TextWidget(String label) {
        setStyleName("Label");
        this.text = label;
        translateText();
        setFocusable(false);
        // Only this constructor takes the display's animation default; the two-argument
        // constructor keeps true.
        animationEnabled = App.getInstance().getDisplay().isAnimationEnabledByDefault();
    }

    /**
     * Constructs a text label with no text.
     */
    public TextWidget() {
        this("");
    }

    /**
     * Constructs a text label with the supplied image and no text.
     */
    public TextWidget(Image img) {
        this("");
        this.image = img;
    }

    /**
     * Sets the text displayed in the label.
     * 
     * @param value Text displayed in the label.
     */
    public final void setText(final String value) {
        this.text = value;
        this.translateText();
        setSizeDirty(true);
        this.repaint();
    }

    private void translateText() {
        // The current text is passed both as the key and as the fallback value.
        this.text = App.getInstance().localize(this.text, this.text);
    }

    void initialize() {
        super.initialize();
        final Display display;
        if (this.isThemed() && (display = App.getInstance().getDisplay()) instanceof ListScreen) {
            ((ListScreen) display).bindLabel(this);
        }
        // Scrolling that was started before the widget had a focus manager gets its animation
        // registered here.
        if (scrollEnabled
                && this.scrolling && !this.isRendererOnly()) {
            this.getFocusManager().registerAnimation((Animation) this);
        }
    }

    /**
     * Reads the text currently displayed by the label.
     * 
     * @return Text currently contained in the label.
     */
    public final String getText() {
        return this.text;
    }

    /**
     * Associates the supplied image with the label. It replaces any existing
     * image displayed by the widget. To remove an image from the widget
     * <code>null</code> should be passed as the <code>image</code> argument.
     * 
     * @param image Image associated with the widget. Setting the image to
     *                <code>null</code> will remove the current image from the
     *                widget.
     */
    public final void setImage(final Image image) {
        if (this.image == image) {
            return;
        }
        this.image = image;
        this.setSizeDirty(true);
        this.checkAnimation();
        this.repaint();
    }

    void checkAnimation() {
        super.checkAnimation();
        final FocusManager focusManager;
        if (this.image != null && this.image.isAnimated() && (focusManager = this
                .getFocusManager()) != null) {
            focusManager.addAnimatedWidget(this);
        }
    }

    /**
     * Provides the image currently associated with the object. The value
     * <code>null</code> is returned if no image has been associated.
     * 
     * @return Image associated with this widget.
     */
    public final Image getImage() {
        return this.image;
    }

    /**
     * Applies the alignment to both the selected and the unselected style.
     */
    public void setStyleAlignment(final int value) {
        this.getSelectedStyle().setAlignment(value);
        this.getUnselectedStyle().setAlignment(value);
    }

    /**
     * Specifies the alignment of the contents of the label. Only 0, 2 and 4
     * are accepted.
     * 
     * @param alignment The desired alignment.
     * 
     * @see #getAlignment
     */
    public final void setAlignment(final int alignment) {
        // Any other value throws, and the alignment that was set before stays unchanged.
        if (alignment == 4 || alignment == 0 || alignment == 2) {
            this.alignment = alignment;
        } else {
            throw new IllegalArgumentException("Alignment can't be set to " + alignment);
        }
    }

    /**
     * Returns the alignment mode of the label.
     */
    public final int getAlignment() {
        return this.alignment;
    }

    /**
     * Sets where the image is placed relative to the text. The argument is
     * ignored; the mode is always set to 2.
     * 
     * @see #getImageMode
     */
    public final void setImageMode(final int imageMode) {
        this.imageMode = 2;
    }

    /**
     * Returns the mode specifying where the image is placed relative to the
     * text.
     */
    public final int getImageMode() {
        return this.imageMode;
    }

    /**
     * Sets the amount of space between the image and the text.
     * 
     * @param value The space between image and text.
     */
    public final void setGap(final int value) {
        this.gap = value;
    }

    /**
     * Returns the gap between the image and the text.
     */
    public final int getGap() {
        return this.gap;
    }

    protected String describeState() {
        return super.describeState() + ", text = " + this.text + ", gap = " + this.gap;
    }

    public void paint(final Graphics graphics) {
        App.getInstance().getDisplay().drawLabel(graphics, this);
    }

    protected Layout calcPreferredSize() {
        return App.getInstance().getDisplay().getLabelSize(this);
    }

    public final int getScrollOffset() {
        return scrollOffset;
    }

    public final void setScrollOffset(final int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    /**
     * Returns false when scrolling is disabled, and also when the text area has zero or negative
     * width.
     */
    public final boolean isTextOverflowing() {
        if (!scrollEnabled) {
            return false;
        }
        final FontMetrics fontMetrics = this.getStyle()
                .getFont();
        final int stringWidth = fontMetrics
                .stringWidth(this.text);
        final int areaWidth = this.getTextAreaWidth();
        if (stringWidth > areaWidth && areaWidth > 0) {
            return true;
        }
        return false;
    }

    Image currentImage() {
        return this.image;
    }

    int getTextAreaWidth() {
        final GraphicsContext graphicsContext = this.getStyle();
        // The text area is the width minus two paddings, and minus the image width only when
        // imageMode is 1 or 3. Because setImageMode forces the mode to 2, after that call the
        // image is no longer taken off.
        final int width = this.getWidth() - graphicsContext
                .getPadding(this.isRightToLeft(), 3) - graphicsContext.getPadding(this.isRightToLeft()
                        , 1);
        final Image currentImage;
        if ((currentImage = this.currentImage()) != null && (this.imageMode == 3
                || this.imageMode == 1)) {
            return width - currentImage.getWidth();
        }
        return width;
    }

    /**
     * Starts automatic scrolling. Each time more than <code>ms</code>
     * milliseconds have passed the scroll offset moves by 2; the direction
     * depends on the text direction. The second argument is not used.
     * 
     * @param ms Delay in milliseconds
     */
    public final void startScroll(final long ms, final boolean backward) {
        if (!scrollEnabled) {
            return;
        }
        final FocusManager focusManager;
        if (!this.isRendererOnly() && (focusManager = getFocusManager()) != null) {
            focusManager.registerAnimation((Animation) this);
        }
        lastTime = System.currentTimeMillis();
        scrollDelay = ms;
        this.scrolling = true;
        // Left-to-right text scrolls the offset down by 2 each step, while right-to-left text
        // scrolls it up.
        this.goingBack = true;
        if (isRightToLeft()) {
            this.goingBack = !this.goingBack;
        }
    }

    /**
     * Stop automatic scrolling of the text.
     */
    public final void stopScroll() {
        this.scrolling = false;
        // Resetting the offset to 0 puts the text back at its start.
        scrollOffset = 0;
        refresh();
    }

    final void release() {
    }

    public final boolean isScrolling() {
        return this.scrolling;
    }

    // Always disables scrolling, whatever the argument.
    public final void disableScroll(final boolean disableScroll) {
        this.scrollEnabled = false;
    }

    public final boolean isScrollEnabled() {
        return this.scrollEnabled;
    }

    // Always disables animation, whatever the argument.
    public final void disableAnimation(final boolean disableAnimation) {
        this.animationEnabled = false;
    }

    public final boolean isAnimationEnabled() {
        return this.animationEnabled;
    }

    public boolean animate() {
        boolean scrolled = false;
        // The offset changes only once strictly more than scrollDelay ms have passed since the
        // last step, and it is never clamped.
        if (this.scrolling && this.lastTime + this.scrollDelay < System
                .currentTimeMillis()) {
            this.lastTime = System.currentTimeMillis();
            if (this.goingBack) {
                scrollOffset -= 2;
            } else {
                scrollOffset += 2;
            }
            scrolled = true;
        }
        final boolean imageAnimated = this.image != null && this.image
                .isAnimated() && this.image.animate();
        final boolean widgetAnimated = super.animate();
        // All three parts are evaluated before the result is combined, so the image and the
        // superclass still animate even when a scroll step happened.
        return imageAnimated
                || widgetAnimated || scrolled;
    }

    public static void setDefaultScrollEnabled(final boolean defaultScrollEnabled) {
        TextWidget.defaultScrollEnabled = defaultScrollEnabled;
    }
}
