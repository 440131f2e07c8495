/*
 * Relays position-change and repaint notifications from the canvas listener interfaces to a
 * DraftSink, dropping the repaint coordinates.
 */
package unnamed;

final class CanvasForwarder implements PositionListener, RepaintListener {

    private final DraftSink target;

    private CanvasForwarder(DraftSink target, byte synthetic) {
        this.target = target;
    }
    public final void onPositionChanged(int x, int y) {
        target.positionChanged(x, y);
    }
    public final void onRepaint(int x, int y) {
        target.repaint();
    }

    CanvasForwarder(DraftSink target) {
        this(target, (byte) 0);
    }
}
