/*
 * Stand-in for JSR-179 javax.microedition.location.Coordinates (MicroEmulator has no location API): a position in
 * degrees.
 */
package javax.microedition.location;

public class Coordinates {
    private final double latitude;
    private final double longitude;

    Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
