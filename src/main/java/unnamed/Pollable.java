/*
 * Contract for objects that report readiness through isReady and receive ListenerEvent callbacks
 * through onEvent.
 */
package unnamed;

public interface Pollable {
    boolean isReady();
    void onEvent(ListenerEvent graphics);
}
