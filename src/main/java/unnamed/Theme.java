package unnamed;

/** Static borders and colours the screens give their styles. */
public final class Theme {
    private static final Border EMPTY = new Border(0, 0);

    private Theme() {
    }

    public static Border emptyBorder() {
        return EMPTY;
    }

    public static Border getEmptyBorder() {
        return EMPTY;
    }

    /** The border a component has when the theme gives it none: none at all. */
    public static Border defaultBorder() {
        return EMPTY;
    }

    /** Background colour of the theme's forms. */
    public static int getBackgroundColor() {
        return ThemeManager.getInstance().findVisual("Form").getBackgroundColor();
    }
}
