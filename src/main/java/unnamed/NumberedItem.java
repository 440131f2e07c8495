/*
 * Text item showing a list marker built from its index and a style: decimal numbers, Latin letters
 * in either case, or LabelTable tens and unit names. setStyle changes the style and redraws the
 * marker.
 */
package unnamed;

final class NumberedItem extends TextItem {

    private int index;
    private int style;
    
    public NumberedItem(LabelTable labels, int index_, int style_) {
        index = index_;
        style = style_;
        setText(formatLabel(index_, style));
        getBox().setMargin(0,0,0,0);
        getBox().setPadding(0,0,0,0);
        getLayoutInfo().setAlign(0);
    }
    
    private String formatLabel(int num, int style) {
        // Zero and negative indexes use the numeric form whatever the style; unknown styles give
        // four spaces.
        if (num <= 0) return num+". ";

        switch (style) {
            case 0: // numbers
                return num+". ";
            case 1: // uppercase Latin letters
                return toLetters(num, 'A');
            case 2: // lowercase Latin letters
                return toLetters(num, 'a');
            case 3: // tens and units labels
                return toTwoLetters(num);
            case 4: // lowercase tens and units labels
                return toTwoLetters(num).toLowerCase();
        }
        
        return "    ";
    }

    /**
     * Bijective base 26: 1 gives A, 26 gives Z, 27 gives AA; for 28, 27 % 26 = 1 gives B, then num
     * becomes 1 and gives A, so AB.
     */
    private static String toLetters(int num, char ch) {
        String letters = "";
        while (num > 0) {
            char c = (char) (((num - 1) % ('z'-'a'+1)) + ch);
            letters = c+letters;
            num = (num - 1) / ('z'-'a'+1);
        }
        return letters+". ";
    }
    
    private static String toTwoLetters(int num) {
        String[] tens = LabelTable.tensNames();
        String[] units = LabelTable.unitNames();
        // Only the last two digits count; 142 becomes 42, giving tens[4] then units[2].
        num %= 100;
        return tens[num / 10] + units[num %10] + ". ";
    }

    public final void setStyle(int style_) {
        if (style_ == -1) return;
        // Incoming styles are offset by 4, so 4 to 8 select 0 to 4; -1 is ignored and anything
        // below 4 becomes 5, which renders blank.
        this.style = style_ - 4;
        if (style < 0) style = 5;
        setText(formatLabel(index, style));
        repaint();
    }
    
    public final void debug(String message) {
    }

}
