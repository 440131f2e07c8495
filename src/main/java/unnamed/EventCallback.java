package unnamed;

/**
 * Paints with the graphics into the given bounds.
 */
public interface EventCallback {
    void onEvent(ListenerEvent graphics, UiState bounds);
}
