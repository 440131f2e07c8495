package unnamed;

// Tooltip that shows a keyboard button's text above that button.
// Skips repainting when the button's text is already shown.
final class TooltipOverlay implements EventCallback {

    private Text tooltip = new Text();
    private final BaseForm form;
    private boolean visible;

    public TooltipOverlay(BaseForm form) {
        this.form = form;
        this.visible = true;
        this.tooltip = new Text();
        this.tooltip.setStyleName("VKBtooltip");
    }

    // No-op if the button's text is already being shown.
    public final void showTooltipFor(Button btn) {
        Text t = this.tooltip;
        if (t.getText().equals(btn.getText())) {
            return;
        }

        visible = true;
        form.repaint();

        t.setText(btn.getText());
        t.setSize(t.getPreferredSize());

        int centeredX = btn.getAbsoluteX() + (btn.getWidth() - t.getWidth()) / 2;
        t.setX(centeredX);

        int raisedY = btn.getAbsoluteY() - (t.getPreferredHeight() << 2) / 3;
        t.setY(raisedY);

        form.repaint();
    }

    // Paints the tooltip only while it is visible.
    @Override
    public final void onEvent(ListenerEvent graphics, UiState state) {
        if (!visible) return;
        tooltip.paintComponent(graphics);
    }

    // Hides the tooltip and repaints the whole form.
    static void hide(TooltipOverlay overlay) {
        overlay.visible = false;
        overlay.form.repaint();
    }
}
