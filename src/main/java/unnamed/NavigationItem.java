package unnamed;

// Text item that, when released, shows the component registered
// under targetKey in the navigator's component table.
final class NavigationItem extends Text {

    private String      targetKey;
    private LabelTable navigator;

    NavigationItem(LabelTable parentScreen, String text, LabelTable navigator, String targetKey) {
        super(text);
        this.targetKey    = targetKey;
        this.navigator    = navigator;
    }

    @Override
    public final void pointerReleased(int x, int y) {
        activateTarget();
        super.pointerReleased(x, y);
    }

    final void activateTarget() {
        RepaintTarget target = (RepaintTarget) navigator.getComponents().get(targetKey);
        if (target != null) {
            navigator.showComponent(target);
        }
    }
}
