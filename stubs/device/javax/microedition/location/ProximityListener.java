/* Stand-in for JSR-179 javax.microedition.location.ProximityListener. */
package javax.microedition.location;

public interface ProximityListener {
    void proximityEvent(Coordinates coordinates, Location location);

    void monitoringStateChanged(boolean isMonitoringActive);
}
