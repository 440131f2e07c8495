/*
 * Paints and measures texts, buttons, labels, text fields and combo boxes from each component's
 * style, and scrolls truncated texts sideways while they have the focus. Buttons in every state go
 * through paintText and textLayout, whose box arithmetic matches. Labels and text fields go
 * through wrap, which paintLines draws from and linesLayout measures from.
 */
package unnamed;

/**
 * The look and feel the app runs with. Texts and buttons paint their icon and one line of text
 * with the icon on the side the icon alignment names (text position 0 above, 1 left, 2 below,
 * 3 right of the icon); text areas and fields paint their text wrapped at the width.
 */
public class TextAwarePainter extends ScrollBarPainter implements FocusListener {

    /** A shown text that does not fit scrolls sideways while it has the focus. */
    void attachText(Text text) {
        // Removing first keeps the painter registered only once, however often a text is attached.
        text.removeFocusListener(this);
        text.addFocusListener(this);
    }

    public void focusGained(RepaintTarget c) {
        // The cast relies on this listener being added only through attachText.
        Text text = (Text) c;
        if (text.isScrollEnabled() && text.isTextTruncated()) {
            text.startScrolling(getTickerSpeed(), true);
            text.getForm().registerAnimation(text);
        }
    }

    public void focusLost(RepaintTarget c) {
        Text text = (Text) c;
        if (text.isScrolling()) {
            text.stopScrolling();
        }
    }

    public void paintText(ListenerEvent g, Text text) {
        VisualComponent s = text.getStyle();
        AppFont font = s.getFont();
        Bitmap icon = text.findIcon();
        String content = text.getText() == null ? "" : text.getText();
        int pos = text.getIconAlignment();
        // The gap counts only when there are both an icon and text.
        int gap = icon == null || content.length() == 0 ? 0 : text.getGap();
        int x = text.getX() + s.getPadding(text.isRTL(), 1);
        int y = text.getY() + s.getPadding(0);
        int w = text.getWidth() - s.getPadding(1) - s.getPadding(3);
        int h = text.getHeight() - s.getPadding(0) - s.getPadding(2);
        int iw = icon == null ? 0 : icon.getWidth();
        int ih = icon == null ? 0 : icon.getHeight();
        int tw = font.stringWidth(content);
        int th = content.length() == 0 ? 0 : font.getHeight();
        // Positions 1 and 3 set icon and text side by side, while 0 and 2 stack them; cw and ch
        // are the size of the combined content box.
        boolean beside = pos == 1 || pos == 3;
        int cw = beside ? iw + gap + tw : Math.max(iw, tw);
        int ch = beside ? Math.max(ih, th) : ih + gap + th;
        int align = text.getAlignment();
        // Horizontal alignment applies only when the content is narrower than the inner width:
        // with w 100 and cw 40, 4 adds 30 and 3 adds 60. Vertically the content is always centred.
        if (cw < w) {
            x += align == 4 ? (w - cw) / 2 : align == 3 ? w - cw : 0;
        }
        y += (h - ch) / 2;
        // Position 3 puts the icon at x with the text after the gap, and 1 puts the text first;
        // stacked, 2 puts the icon on top and 0 puts it below.
        int ix = beside ? (pos == 3 ? x : x + tw + gap) : x + (cw - iw) / 2;
        int iy = beside ? y + (ch - ih) / 2 : (pos == 2 ? y : y + th + gap);
        int tx = beside ? (pos == 3 ? x + iw + gap : x) : x + (cw - tw) / 2;
        int ty = beside ? y + (ch - th) / 2 : (pos == 2 ? y + ih + gap : y);
        if (icon != null) {
            g.drawImage(icon, ix, iy);
        }
        if (content.length() > 0) {
            g.setFont(font);
            g.setColor(text.isEnabled() ? s.getForegroundColor() : getDisabledColorValue());
            if (text.isScrolling()) {
                // The clip is narrowed to run from tx to the component's right edge, and it is
                // restored after drawing.
                int[] clip = g.getClip();
                g.clipRect(tx, text.getY(), text.getX() + text.getWidth() - tx, text.getHeight());
                // Once the text has scrolled fully out on the left, the offset jumps to the
                // available width so the text comes in again from the right.
                if (text.getScrollOffset() < -tw) {
                    text.setScrollOffset(text.getAvailableWidth());
                }
                g.drawPlainString(content, tx + text.getScrollOffset(), ty);
                g.setClip(clip);
            } else {
                g.drawPlainString(content, tx, ty);
            }
        }
    }

    public Dimension textLayout(Text text) {
        VisualComponent s = text.getStyle();
        AppFont font = s.getFont();
        Bitmap icon = text.findIcon();
        String content = text.getText() == null ? "" : text.getText();
        int gap = icon == null || content.length() == 0 ? 0 : text.getGap();
        int iw = icon == null ? 0 : icon.getWidth();
        int ih = icon == null ? 0 : icon.getHeight();
        int tw = font.stringWidth(content);
        // Unlike paintText, an empty text without an icon still measures one font height, so it
        // does not shrink to padding only.
        int th = content.length() == 0 && icon != null ? 0 : font.getHeight();
        boolean beside = text.getIconAlignment() == 1 || text.getIconAlignment() == 3;
        int w = beside ? iw + gap + tw : Math.max(iw, tw);
        int h = beside ? Math.max(ih, th) : ih + gap + th;
        return new Dimension(w + s.getPadding(1) + s.getPadding(3), h + s.getPadding(0) + s.getPadding(2));
    }

    public void paintButton(ListenerEvent g, Button button) {
        paintText(g, button);
    }

    public void paintButtonPressed(ListenerEvent g, Button button) {
        paintText(g, button);
    }

    public void paintButtonDisabled(ListenerEvent g, Button button) {
        paintText(g, button);
    }

    public Dimension buttonLayout(Button button) {
        return textLayout(button);
    }

    public Dimension buttonPressedLayout(Button button) {
        return textLayout(button);
    }

    public Dimension buttonDisabledLayout(Button button) {
        return textLayout(button);
    }

    public void paintLabel(ListenerEvent g, Label label) {
        paintLines(g, label, label.getText(), label.getStyle().getForegroundColor());
    }

    public void paintTextField(ListenerEvent g, Label label) {
        // Text fields paint their display text, which is asterisks for a password SoftKeys.
        paintLines(g, label, label.getDisplayText(), label.getStyle().getForegroundColor());
    }

    public void paintLabelDisabled(ListenerEvent g, Label label) {
        paintLines(g, label, label.getText(), getDisabledColorValue());
    }

    public Dimension labelLayout(Label label) {
        return linesLayout(label, label.getText());
    }

    public Dimension labelVariantLayout(Label label, boolean variant) {
        return linesLayout(label, label.getText());
    }

    /** Lists paint and measure their items themselves. */
    public void paintDraft(ListenerEvent g, DraftSink draft) {
    }

    public Dimension draftLayout(DraftSink draft) {
        return new Dimension();
    }

    public Dimension draftPressedLayout(DraftSink draft) {
        return new Dimension();
    }

    /** The selected item through the list's renderer, and an arrow at the right. */
    public void paintCombo(ListenerEvent g, ComboBox box) {
        VisualComponent s = box.getStyle();
        int arrow = getArrowWidth();
        // x is where the arrow starts, inside the right padding, and the selected cell gets the
        // width to its left.
        int x = box.getX() + box.getWidth() - s.getPadding(3) - arrow;
        int y = box.getY() + box.getHeight() / 2;
        if (box.size() > 0) {
            // An empty combo paints only the arrow.
            box.paintCell(g, box.getSelectedIndex(), box.getX() + s.getPadding(1), box.getY() + s.getPadding(0),
                x - box.getX() - s.getPadding(1), box.getHeight() - s.getPadding(0) - s.getPadding(2));
        }
        g.setColor(s.getForegroundColor());
        // The triangle points down; with the arrow width of 12, its top edge runs from x + 2 to x
        // + 10 and its tip sits at x + 6.
        g.fillTriangle(x + 2, y - 2, x + arrow - 2, y - 2, x + arrow / 2, y + 3);
    }

    /** The widest and the tallest item, and the arrow. */
    public Dimension measureCombo(ComboBox box) {
        VisualComponent s = box.getStyle();
        int w = 0;
        // Height starts at one font line, so an empty combo does not collapse.
        int h = s.getFont().getHeight();
        for (int i = 0; i < box.size(); i++) {
            w = Math.max(w, box.getCell(i).getPreferredWidth());
            h = Math.max(h, box.getCell(i).getPreferredHeight());
        }
        return new Dimension(w + getArrowWidth() + s.getPadding(1) + s.getPadding(3), h + s.getPadding(0) + s.getPadding(2));
    }

    public int getArrowWidth() {
        return 12;
    }

    /** Draws text wrapped at the component's inner width, line by line, aligned by the style. */
    void paintLines(ListenerEvent g, RepaintTarget c, String text, int color) {
        VisualComponent s = c.getStyle();
        AppFont font = s.getFont();
        int x = c.getX() + s.getPadding(1);
        int y = c.getY() + s.getPadding(0);
        int w = c.getWidth() - s.getPadding(1) - s.getPadding(3);
        g.setFont(font);
        // A disabled component always uses the disabled colour, whatever colour is passed in.
        g.setColor(c.isEnabled() ? color : getDisabledColorValue());
        String[] lines = wrap(font, text == null ? "" : text, w);
        for (int i = 0; i < lines.length; i++) {
            int lw = font.stringWidth(lines[i]);
            int align = s.getTextAlign();
            // Each line is aligned separately by the style's text align (4 centre, 3 right), and
            // lines stack one font height apart.
            g.drawPlainString(lines[i], x + (align == 4 ? (w - lw) / 2 : align == 3 ? w - lw : 0), y + i * font.getHeight());
        }
    }

    /** The size of the wrapped text: as wide as the display allows. */
    Dimension linesLayout(RepaintTarget c, String text) {
        VisualComponent s = c.getStyle();
        AppFont font = s.getFont();
        int pad = s.getPadding(1) + s.getPadding(3);
        // Before layout gives the component a width, the display width is used instead, less
        // padding and horizontal margins.
        int max = (c.getWidth() > 0 ? c.getWidth() : AppInit.getInstance().getDisplayWidth()) - pad - s.getMargin(1) - s.getMargin(3);
        String[] lines = wrap(font, text == null ? "" : text, max);
        int w = 0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, font.stringWidth(lines[i]));
        }
        return new Dimension(w + pad, lines.length * font.getHeight() + s.getPadding(0) + s.getPadding(2));
    }

    /** Breaks text into lines no wider than width, at spaces where it can and at new lines. */
    static String[] wrap(AppFont font, String text, int width) {
        java.util.Vector lines = new java.util.Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = start;
            int lastSpace = -1;
            // Past its first character, a line stops at a new line or when one more character
            // would exceed the width, so even a character wider than the width still moves the
            // scan on.
            while (end < text.length() && text.charAt(end) != '\n'
                && (end == start || font.stringWidth(text.substring(start, end + 1)) <= width)) {
                if (text.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            // When the width ended the line, it breaks at its last space after start: "ab cde" at
            // width 4, in a font where each character is 1 wide, gives "ab" and then "cde".
            if (end < text.length() && text.charAt(end) != '\n' && lastSpace > start) {
                end = lastSpace;
            }
            lines.addElement(text.substring(start, end));
            // The new line or space at the break is dropped, not carried into the next line.
            if (end < text.length() && (text.charAt(end) == '\n' || text.charAt(end) == ' ')) {
                end++;
            }
            // Empty text gives one empty line, and a new line at the very end adds no empty line
            // after it.
            if (end >= text.length()) {
                break;
            }
            start = end;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
