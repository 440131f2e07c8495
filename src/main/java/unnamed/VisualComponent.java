/*
 * Holds the style values for one component state. Setters store values and getters return them,
 * and several setter names write the same field. The copy constructor copies the margin and
 * padding arrays, but shares the font, image, border and painter references. The rtl getters swap
 * the left and right sides.
 */
package unnamed;

/**
 * The look of a component in one state: colours, background transparency, image and painter,
 * margins and padding (sides 0 top, 1 left, 2 bottom, 3 right), border, font and text alignment.
 */
public class VisualComponent {
    private int fgColor;
    private int bgColor = 0xFFFFFF;
    /**
     * Kept in the range 0..255, because the setter masks to the low byte: 256 becomes 0 and -1
     * becomes 255.
     */
    private int transparency;
    private final int[] margin = new int[4];
    private final int[] padding = new int[4];
    private AppFont font;
    private Bitmap bgImage;
    private byte backgroundType = 1;
    private byte backgroundAlignment = (byte) 0xA5;
    private Border border;
    private int textAlign = 1;
    private EventCallback backgroundPainter;

    public VisualComponent() {
    }

    public VisualComponent(VisualComponent s) {
        fgColor = s.fgColor;
        bgColor = s.bgColor;
        transparency = s.transparency;
        // These copy into this object's own arrays, so a later setMargin or setPadding on either
        // object leaves the other unchanged.
        System.arraycopy(s.margin, 0, margin, 0, 4);
        System.arraycopy(s.padding, 0, padding, 0, 4);
        font = s.font;
        bgImage = s.bgImage;
        backgroundType = s.backgroundType;
        backgroundAlignment = s.backgroundAlignment;
        border = s.border;
        textAlign = s.textAlign;
        backgroundPainter = s.backgroundPainter;
    }

    public void setBgTransparency(int transparency) {
        // Every transparency and alpha setter ends here, so all of them share the same masking.
        this.transparency = transparency & 0xFF;
    }

    public void setTransparency(int transparency) {
        setBgTransparency(transparency);
    }

    /**
     * The override flag has no effect here; this behaves like setTransparency(int).
     */
    public void setTransparency(int transparency, boolean override) {
        setBgTransparency(transparency);
    }

    public void setAlpha(int transparency) {
        setBgTransparency(transparency);
    }

    public int getTransparency() {
        return transparency;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    /**
     * The override flag is ignored, as in setTransparency.
     */
    public void setBgColor(int color, boolean override) {
        bgColor = color;
    }

    public void setBackgroundColor(int color) {
        bgColor = color;
    }

    public void setBackground(int color) {
        bgColor = color;
    }

    public int getBackgroundColor() {
        return bgColor;
    }

    public void setFgColor(int color) {
        fgColor = color;
    }

    public void setForegroundColor(int color) {
        fgColor = color;
    }

    public int getForegroundColor() {
        return fgColor;
    }

    public void setBgImage(Bitmap image) {
        bgImage = image;
    }

    public void setBackgroundImage(Bitmap image) {
        bgImage = image;
    }

    public Bitmap getBgImage() {
        return bgImage;
    }

    /** 1 scales the background image to the bounds, 5 places it by the background alignment. */
    public void setBackgroundType(byte type) {
        backgroundType = type;
    }

    public byte getBackgroundType() {
        return backgroundType;
    }

    /** 0xA1 top, 0xA2 bottom, 0xA3 left, 0xA4 right, 0xA5 centre. */
    public void setBackgroundAlignment(byte alignment) {
        backgroundAlignment = alignment;
    }

    public byte getBackgroundAlignment() {
        return backgroundAlignment;
    }

    public void setTextAlign(int align) {
        textAlign = align;
    }

    public int getTextAlign() {
        return textAlign;
    }

    /**
     * Arguments come in top, bottom, left, right order but are stored by side index, so left goes
     * to index 1 and bottom to index 2.
     */
    public void setMargin(int top, int bottom, int left, int right) {
        margin[0] = top;
        margin[2] = bottom;
        margin[1] = left;
        margin[3] = right;
    }

    public void setMargin(int margin) {
        setMargin(margin, margin, margin, margin);
    }

    public int getMargin(boolean rtl, int side) {
        // In right-to-left mode the odd sides swap: side 1 reads index 3 and side 3 reads index 1,
        // while top and bottom are unchanged. A side outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        return margin[rtl && (side & 1) == 1 ? 4 - side : side];
    }

    /**
     * Reads the stored side directly, without the right-to-left swap.
     */
    public int getMargin(int side) {
        return margin[side];
    }

    public void setPadding(int top, int bottom, int left, int right) {
        padding[0] = top;
        padding[2] = bottom;
        padding[1] = left;
        padding[3] = right;
    }

    public void setUniformPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    public int getPadding(boolean rtl, int side) {
        // Same side swap as getMargin.
        return padding[rtl && (side & 1) == 1 ? 4 - side : side];
    }

    public int getPadding(int side) {
        return padding[side];
    }

    public void setFont(AppFont font) {
        this.font = font;
    }

    public AppFont getFont() {
        // Never returns null: an unset font falls back to AppFont.getDefault(), resolved on each
        // call rather than stored.
        return font == null ? AppFont.getDefault() : font;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public Border getBorder() {
        return border;
    }

    public void setBackgroundPainter(EventCallback painter) {
        backgroundPainter = painter;
    }

    public EventCallback getBackgroundPainter() {
        return backgroundPainter;
    }
}
