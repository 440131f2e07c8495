/*
 * Stand-in for JSR-179 javax.microedition.location.Criteria: the stand-in provider meets any accuracy, so none is
 * kept.
 */
package javax.microedition.location;

public class Criteria {
    public void setHorizontalAccuracy(int accuracy) {
    }

    public void setVerticalAccuracy(int accuracy) {
    }
}
