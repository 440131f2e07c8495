/*
 * Drives one animation step by step through isReady, and is removed from the container's animation
 * queue when done. Mode 2 moves every child of a panel along four rows of tweens on each poll
 * until the duration passes. Mode 1 wraps a DualPanel transition between two components and
 * registers itself in the container's transition list; when the transition ends, destroy swaps the
 * components and may start a resize. Both modes set finished and notify, which releases a thread
 * blocked in run.
 */
package unnamed;

import java.util.Vector;

final class TransitionTask implements Pollable, Runnable
{
    private int            mode;
    private long           startTime;
    private int            duration;
    private DualPanel      transition;
    private RepaintTarget         from;
    private RepaintTarget         to;
    private boolean        started;
    private Panel        container;
    private boolean        finished;
    private AnimationQueue   scheduler;
    private Tween[][]   animators;
    /**
     * Optional callback run at the end of destroy, which only the transition mode reaches.
     */
    Runnable          onFinish;
    /**
     * Positive zoom animates the outgoing component's size after the swap and, like fade, makes
     * replace receive true; a negative value skips the post-swap step.
     */
    int               zoom;
    int               fade;

    /**
     * Tween mode. animators is indexed by property and then by child, with rows 0 to 3 for x, y,
     * width and height, so it needs four rows at least as long as the container's child count.
     */
    public TransitionTask(final Panel container, final int duration, final Tween[][] animators) {
        this.started = false;
        this.finished = false;
        this.startTime = System.currentTimeMillis();
        this.mode = 2;
        this.duration = duration;
        this.container = container;
        this.animators = animators;
    }

    /**
     * Transition mode. The scheduler is taken from the container here and used later by destroy.
     */
    public TransitionTask(final Panel container, final RepaintTarget from, final RepaintTarget to, final DualPanel transition) {
        this.started = false;
        this.finished = false;
        this.mode = 1;
        this.transition = transition;
        this.to = to;
        this.from = from;
        this.container = container;
        this.scheduler = container.getAnimationQueue();
    }

    public final boolean isReady() {
        switch (this.mode) {
            case 2: {
                // Every poll applies the current tween values to each non-null child, so children
                // move before the duration ends.
                for (int componentCount = this.container.getComponentCount(), i = 0; i < componentCount; ++i) {
                    final RepaintTarget component;
                    if ((component = this.container.getComponentAt(i)) != null) {
                        component.setX(this.animators[0][i].getValue());
                        component.setY(this.animators[1][i].getValue());
                        component.setWidth(this.animators[2][i].getValue());
                        component.setHeight(this.animators[3][i].getValue());
                    }
                }
                this.container.repaint();
                // Once the duration has passed, animations are re-enabled globally, the task
                // leaves the queue and waiters are woken. This mode returns false on every poll.
                if (System.currentTimeMillis() - this.startTime >= this.duration) {
                    Panel.setAnimationsEnabled(true);
                    final AnimationQueue queue;
                    (queue = this.container.getAnimationQueue()).remove(this);
                    queue.refresh();
                    synchronized (this) {
                        this.finished = true;
                        this.notify();
                        return false;
                    }
                }
                return false;
            }
            default: {
                // The first poll binds the nodes, shows the transition and adds this task to the
                // container's transition list, creating the list if it is absent.
                if (!this.started) {
                    this.transition.setNodes(this.from, this.to);
                    this.transition.onShow();
                    this.started = true;
                    if (Panel.getTransitions(this.container) == null) {
                        Panel.setTransitions(this.container, new Vector());
                    }
                    Panel.getTransitions(this.container).addElement(this);
                }
                final boolean ready;
                // When the transition reports not ready, the task leaves the list before destroy
                // runs, so the size check in destroy counts only other transitions.
                if (!(ready = this.transition.isReady())) {
                    Panel.getTransitions(this.container).removeElement(this);
                    this.destroy();
                }
                return ready;
            }
        }
    }

    public final void destroy() {
        this.scheduler.remove(this);
        this.to.setParent(null);
        // The to component is detached first so replace can put it in from's place; the third
        // argument is true when zoom or fade is set.
        this.container.replace(this.from, this.to, this.zoom > 0 || this.fade > 0);
        this.transition.clear();
        // The follow-up runs only when no other transition remains on the container. With zoom
        // 300, the outgoing component's width and height tween from their current values to their
        // target values with 300 passed to Tween.create, driven by a ResizeTask in its own queue.
        if (Panel.getTransitions(this.container).size() == 0 && this.zoom >= 0) {
            if (this.zoom > 0) {
                final RepaintTarget target = this.from;
                final Tween widthTween = Tween.create(target.getWidth(), target.getTargetWidth(), zoom);
                final Tween heightTween = Tween.create(target.getHeight(), target.getTargetHeight(), zoom);
                widthTween.start();
                heightTween.start();
                target.setSize(new Dimension(target.getWidth(), target.getHeight()));
                target.getAnimationQueue().add(new ResizeTask(target, widthTween, heightTween));
                target.getAnimationQueue().refresh();
            }
            else if (this.fade <= 0) {
                this.scheduler.refresh();
            }
        }
        synchronized (this) {
            this.finished = true;
            this.notify();
        }
        // Runs after waiters have been notified.
        if (this.onFinish != null) {
            this.onFinish.run();
        }
    }

    public final void onEvent(final ListenerEvent listenerEvent) {
        this.transition.onEvent(listenerEvent);
    }

    /**
     * Blocks the calling thread until finished is set, waking at least every 50 ms to check again;
     * an interrupt is printed and the wait continues.
     */
    public final void run() {
        while (!this.finished) {
            try {
                synchronized (this) {
                    this.wait(50L);
                }
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
