/*
 * Each isReady call copies both Tweens' current values into the target's size, returning true
 * until both finish, then false after leaving the queue.
 */
package unnamed;

/** Animates a component's size with two Tweens, then leaves the form's animation queue. */
final class ResizeTask implements Pollable {
    private final RepaintTarget target;
    private final Tween width;
    private final Tween height;

    ResizeTask(RepaintTarget target, Tween width, Tween height) {
        this.target = target;
        this.width = width;
        this.height = height;
    }

    public boolean isReady() {
        target.setWidth(width.getValue());
        target.setHeight(height.getValue());
        if (width.isFinished() && height.isFinished()) {
            // The target must still be in a form, or getAnimationQueue returns null.
            target.getAnimationQueue().remove(this);
            return false;
        }
        return true;
    }

    public void onEvent(ListenerEvent g) {
    }
}
