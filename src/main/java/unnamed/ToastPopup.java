/*
 * Draws a rounded text label under an anchor component, centred on it and kept 4 pixels inside the
 * screen width, then fades it out. show sets the anchor and message, registers the popup as an
 * animation and schedules a ResumeTask after 3 seconds. isReady holds the popup for 2 seconds,
 * then runs a 255-to-0 linear fade over 1000 ms and repaints whenever alpha changes. onEvent draws
 * the label at the current alpha.
 */
package unnamed;

import java.util.Timer;

import main.Main;

/**
 * Shows the "name" property of a component as a small popup below it and
 * fades it out after a while.
 **/
public final class ToastPopup implements Pollable, EventCallback {
    private String message = "";
    private RepaintTarget anchor;

    private boolean hidden = true;

    private Timer timer = new Timer();

    private AppFont font = Main.resources.getFont("SmallFont");

    private Tween fadeAnimation;
    private long time = 0;
    private int alpha = 255;
    private final Screen2 screen;

    public ToastPopup(Screen2 screen) {
        this.screen = screen;

        OverlaySupport.attach(this.screen, this);
    }

    public final void onEvent(ListenerEvent g, UiState bounds) {
        if (anchor == null || hidden || !anchor.isShowing()) {
            return;
        }

        int x = anchor.getAbsoluteX();
        int y = anchor.getAbsoluteY();

        g.setFont(font);

        // There are 4 pixels of padding on each side, so the size is the text size plus 8, which
        // matches the text drawn at (4,4).
        int popupWidth = g.getFont().stringWidth(message) + 8;
        int popupHeight = g.getFont().getHeight() + 8;

        Bitmap offDiseno = Bitmap.create(popupWidth, popupHeight, -1);
        ListenerEvent sfg = offDiseno.getGraphics();
        // The black end squares stay visible only outside the rounded rectangle painted over them,
        // whose arc is half the height.
        sfg.setColor(0x000000);
        sfg.fillRect(0,0,popupHeight,popupHeight);
        sfg.fillRect(popupWidth-popupHeight,0,popupHeight,popupHeight);
        sfg.setColor(0x5CCC22);
        sfg.fillRoundRect(0,0,popupWidth,popupHeight,popupHeight/2,popupHeight/2);
        sfg.setColor(0x676767);
        sfg.setFont(font);
        sfg.drawPlainString(message,4,4);

        // Example: an anchor at x 100 and 40 wide, with a popup 60 wide, gives 100 - 30 + 20 = 90,
        // which is then clamped to the screen limits.
        x = (x - popupWidth / 2) + (anchor.getWidth() / 2);
        y = (y) + anchor.getHeight();

        // Que se salga por la izquierda
        if (x < 4) {
            x = 4;
        }
        // Que se salga por la derecha
        if (x > bounds.getSize().getWidth() - popupWidth - 4) {
            x = bounds.getSize().getWidth() - popupWidth - 4;
        }

        g.drawImage(offDiseno.withTransparency((byte) alpha, 0), x, y);
    }

    public final void onEvent(ListenerEvent event) {
    }

    public final void show(RepaintTarget focusableImageItem) {
        // This stops a task pending from an earlier show. A cancelled Timer cannot schedule again,
        // so a new one is created below.
        timer.cancel();
        anchor = focusableImageItem;
        this.message = Main.getTextLocal((String) anchor.getProperty("name"));
        alpha = 255;
        hidden = false;

        fadeAnimation = Tween.linear(255, 0, 1000);
        time = System.currentTimeMillis();

        screen.registerAnimation(this);
        screen.repaint();

        timer = new Timer();
        timer.schedule(new ResumeTask(this), 3000L);
    }

    public final boolean isReady() {
        if (!screen.isVisible()) {
            screen.unregisterAnimation(this);
            return false;
        }

        if (fadeAnimation != null) {
            // A non-zero time means the two-second hold is still running. Once it passes, the fade
            // starts and time is set to 0, so later calls read the fade value.
            if (time != 0) {
                if (System.currentTimeMillis() - time > 2000) {
                    fadeAnimation.start();
                    time = 0;
                }
                return false;
            }
            int t = fadeAnimation.getValue();
            if (fadeAnimation.isFinished()) {
                fadeAnimation = null;
            }
            if (alpha != t) {
                alpha = t;
                screen.repaint();
            }
        } else {
            screen.unregisterAnimation(this);
        }
        return false;
    }

    static boolean markHidden(ToastPopup popup, boolean z) {
        popup.hidden = true;
        return true;
    }
}
