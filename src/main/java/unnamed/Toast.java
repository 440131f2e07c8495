/*
 * Shows a short message on the current form. show() adds the toast both as an overlay and as an
 * animation, and the form polls isReady(). Once the two-second deadline set at construction has
 * passed, the toast removes itself from both and reports ready. Until then, the two-argument
 * onEvent paints a dark rounded box with white text.
 */
package unnamed;

/**
 * A short message painted near the bottom of the current form; it goes away by itself after
 * two seconds.
 */
public final class Toast implements Pollable, EventCallback
{
    private final String message;
    private final BaseForm form;
    /**
     * The deadline is fixed when the object is built, so the two seconds count from show().
     */
    private final long end = System.currentTimeMillis() + 2000;

    private Toast(String message, BaseForm form)
    {
        this.message = message;
        this.form = form;
    }

    public static void show(String message)
    {
        BaseForm form = AppInit.getInstance().getCurrent();
        Toast toast = new Toast(message, form);
        form.addOverlay(toast);
        form.registerAnimation(toast);
        form.repaint();
    }

    public boolean isReady()
    {
        if (System.currentTimeMillis() < end)
        {
            return false;
        }
        // The toast unregisters and removes itself here, so it leaves the form on the first poll
        // that finds it expired.
        form.unregisterAnimation(this);
        form.removeOverlay(this);
        return true;
    }

    public void onEvent(ListenerEvent g)
    {
    }

    public void onEvent(ListenerEvent g, UiState bounds)
    {
        AppFont font = AppFont.getDefault();
        int w = font.stringWidth(message) + 8;
        int h = font.getHeight() + 8;
        // The box is centred horizontally, with a 4-pixel inset around the text. Its top edge sits
        // at three quarters of the height; for example, a height of 320 gives y = 240.
        int x = (bounds.getSize().getWidth() - w) / 2;
        int y = bounds.getSize().getHeight() * 3 / 4;
        g.setColor(0x333333);
        g.fillRoundRect(x, y, w, h, h / 2, h / 2);
        g.setColor(0xFFFFFF);
        g.setFont(font);
        g.drawPlainString(message, x + 4, y + 4);
    }
}
