package unnamed;

/**
 * Receives an event together with a UI state object.
 */
public interface EventCallback {
    void onEvent(ListenerEvent event, UiState payload);
}
