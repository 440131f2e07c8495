/*
 * Holds a pair of repaint targets for subclasses. setNodes stores both and invalidates each one
 * that is a Panel, and clear drops both. Subclasses decide readiness and event handling, while
 * setAnimated and onShow default to doing nothing.
 */
package unnamed;

public abstract class DualPanel implements Pollable {

  private RepaintTarget first;
  private RepaintTarget second;

  public final void setNodes(RepaintTarget a, RepaintTarget b) {
    first = a;
    second = b;

    // Invalidation runs only after both fields are assigned.
    if (a != null && a instanceof Panel) {
      ((Panel) a).invalidate();
    }

    if (b != null && b instanceof Panel) {
      ((Panel) b).invalidate();
    }
  }

  public final RepaintTarget getSecond() {
    return second;
  }

  public final RepaintTarget getFirst() {
    return first;
  }

  /**
   * Releases both nodes.
   */
  public void clear() {
    first = null;
    second = null;
  }

  /**
   * Returns this panel unchanged by default.
   *
   * @param anim whether animation is wanted
   */
  public DualPanel setAnimated(boolean anim) {
    return this;
  }

  public void onShow() {
    // not implemented
  }

  public abstract boolean isReady();

  public abstract void onEvent(ListenerEvent ev);

}
