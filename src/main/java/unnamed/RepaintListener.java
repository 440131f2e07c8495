package unnamed;

/** Told when a model's data changes (kind of change, index). */
public interface RepaintListener {
    void onRepaint(int type, int index);
}
