package unnamed;

import java.util.TimerTask;

/**
 * Draws a new frame of the shaking bars.
 */
final class ShakeTask extends TimerTask {

    private final WobbleSprite sprite;

    ShakeTask(final WobbleSprite sprite) {
        this.sprite = sprite;
    }

    public final void run() {
        WobbleSprite.resetRedraw(sprite, true);
        sprite.repaint();
    }
}
