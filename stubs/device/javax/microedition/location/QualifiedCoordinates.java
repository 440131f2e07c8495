/* Stand-in for JSR-179 javax.microedition.location.QualifiedCoordinates: the stand-in's position, of any accuracy. */
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {
    QualifiedCoordinates(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
