package unnamed;

/** A screen on the app's stack (Main): it can be built again, resumed and disposed. */
public abstract class BaseScreen extends BaseForm {
    public BaseScreen() {
    }

    public BaseScreen(String title) {
        super(title);
    }

    /** Builds the content; reloadScreen calls it on an emptied screen. */
    public void buildContent() {
    }

    public void reloadScreen() {
        removeAll();
        buildContent();
        revalidate();
    }

    public void dispose() {
        setVisible(false);
        removeAll();
        release();
    }

    /** The screen above was closed: this one shows again. */
    public void onResume() {
        show();
    }
}
