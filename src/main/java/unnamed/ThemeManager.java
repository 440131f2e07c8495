/*
 * The current theme is a Hashtable. Style keys are "<StyleName>.<key>" for the unselected state and
 * "<StyleName>.sel#<key>", "<StyleName>.press#<key>", "<StyleName>.dis#<key>" for the selected,
 * pressed and disabled states; a state key missing falls back to the unselected one, and a
 * style key missing to the same key without a style name ("<key>", "sel#<key>", ...).
 * Keys: fgColor, bgColor (hex string "ff8800" or Integer), transparency (0-255), margin and
 * padding ("top,bottom,left,right" or one number for all), align (0 top/2 bottom/1 left/3 right/
 * 4 centre), font (an AppFont), bgImage (a Bitmap), bgType (1 scaled, 5 aligned), border ("empty",
 * "line <thickness> <hex colour>" or a Border). Look-and-feel constants are "@<name>"
 * (e.g. "@tickerSpeedInt", "@fadeScrollEdgeBool"), strings, "true"/"false" or Bitmaps.
 */
package unnamed;

import java.util.Hashtable;

/** Holds the current theme and the look and feel; hands out styles by style name. */
public final class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();
    private Hashtable theme = new Hashtable();
    private static final String[] LABELS = { "menu", "select", "cancel", "ok" };
    private final Hashtable bundle = new Hashtable();
    private ScrollBarPainter lookAndFeel;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    public void setTheme(Hashtable theme) {
        this.theme = theme;
        getLookAndFeel().loadSettings();
    }

    public ScrollBarPainter getLookAndFeel() {
        if (lookAndFeel == null) {
            lookAndFeel = new TextAwarePainter();
        }
        return lookAndFeel;
    }

    public String getThemeString(String name, String def) {
        Object v = theme.get("@" + name);
        return v == null ? def : v.toString();
    }

    public boolean getThemeBool(String name, boolean def) {
        String v = getThemeString(name, null);
        return v == null ? def : v.equalsIgnoreCase("true");
    }

    public int getThemeInt(String name, int def) {
        String v = getThemeString(name, null);
        return v == null ? def : Integer.parseInt(v.trim());
    }

    public Bitmap getThemeImage(String name) {
        Object v = theme.get("@" + name);
        return v instanceof Bitmap ? (Bitmap) v : null;
    }

    /** The unselected style of the style name. */
    public VisualComponent findVisual(String styleName) {
        return findVisual(styleName, "");
    }

    /** The style of the style name for a state prefix: "", "sel#", "press#" or "dis#". */
    VisualComponent findVisual(String styleName, String state) {
        VisualComponent s = new VisualComponent();
        Object v;
        if ((v = get(styleName, state, "fgColor")) != null) {
            s.setFgColor(toInt(v, 16));
        }
        if ((v = get(styleName, state, "bgColor")) != null) {
            s.setBgColor(toInt(v, 16));
        }
        if ((v = get(styleName, state, "transparency")) != null) {
            s.setBgTransparency(toInt(v, 10));
        }
        if ((v = get(styleName, state, "margin")) != null) {
            int[] m = toSides(v);
            s.setMargin(m[0], m[1], m[2], m[3]);
        }
        if ((v = get(styleName, state, "padding")) != null) {
            int[] p = toSides(v);
            s.setPadding(p[0], p[1], p[2], p[3]);
        }
        if ((v = get(styleName, state, "align")) != null) {
            s.setTextAlign(toInt(v, 10));
        }
        if ((v = get(styleName, state, "font")) instanceof AppFont) {
            s.setFont((AppFont) v);
        }
        if ((v = get(styleName, state, "bgImage")) instanceof Bitmap) {
            s.setBgImage((Bitmap) v);
        }
        if ((v = get(styleName, state, "bgType")) != null) {
            s.setBackgroundType((byte) toInt(v, 10));
        }
        if ((v = get(styleName, state, "border")) != null) {
            s.setBorder(toBorder(v));
        }
        return s;
    }

    /** Takes the toolkit's own labels from the app's texts. */
    public void setBundle(Hashtable texts) {
        for (int i = 0; i < LABELS.length; i++) {
            if (texts.containsKey(LABELS[i])) {
                bundle.put(LABELS[i], texts.get(LABELS[i]));
            }
        }
    }

    public String localize(String key, String def) {
        Object v = bundle.get(key);
        return v == null ? def : (String) v;
    }

    private Object get(String styleName, String state, String key) {
        Object v = theme.get(styleName + "." + state + key);
        if (v == null && state.length() > 0) {
            v = theme.get(styleName + "." + key);
        }
        if (v == null) {
            v = theme.get(state + key);
        }
        if (v == null && state.length() > 0) {
            v = theme.get(key);
        }
        return v;
    }

    private static int toInt(Object v, int radix) {
        if (v instanceof Integer) {
            return ((Integer) v).intValue();
        }
        return (int) Long.parseLong(v.toString().trim(), radix);
    }

    private static int[] toSides(Object v) {
        String s = v.toString();
        int[] sides = new int[4];
        int start = 0;
        for (int i = 0; i < 4; i++) {
            int end = s.indexOf(',', start);
            if (end < 0) {
                sides[i] = Integer.parseInt(s.substring(start).trim());
                for (int j = i + 1; j < 4; j++) {
                    sides[j] = i == 0 ? sides[0] : 0;
                }
                break;
            }
            sides[i] = Integer.parseInt(s.substring(start, end).trim());
            start = end + 1;
        }
        return sides;
    }

    private static Border toBorder(Object v) {
        if (v instanceof Border) {
            return (Border) v;
        }
        String s = v.toString().trim();
        if (!s.startsWith("line")) {
            return Theme.emptyBorder();
        }
        s = s.substring(4).trim();
        int space = s.indexOf(' ');
        return new Border(Integer.parseInt(s.substring(0, space)), (int) Long.parseLong(s.substring(space + 1).trim(), 16));
    }
}
