package unnamed;

/** Told when a list's selection moves from one index to another. */
public interface PositionListener {
    void onPositionChanged(int oldIndex, int newIndex);
}
