/* Stand-in for JSR-179 javax.microedition.location.LandmarkException. */
package javax.microedition.location;

public class LandmarkException extends Exception {
}
