package unnamed;

/** Told when a component gains or loses the focus. */
public interface FocusListener {
    void focusGained(RepaintTarget component);

    void focusLost(RepaintTarget component);
}
