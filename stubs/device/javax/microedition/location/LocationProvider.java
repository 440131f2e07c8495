/*
 * Stand-in for JSR-179 javax.microedition.location.LocationProvider (MicroEmulator has no location API): the
 * position is the system property stub.location, "latitude,longitude" in degrees (./run passes env LOCATION), else a
 * fixed default. A location listener gets that position on a thread every interval while it is set; the position
 * never moves.
 */
package javax.microedition.location;

public class LocationProvider {
    private static final String DEFAULT_POSITION = "-23.5505,-46.6333";
    /** Seconds between updates when the listener asks for the default interval (-1). */
    private static final int DEFAULT_INTERVAL = 10;
    private static final double EARTH_RADIUS = 6371000;

    private volatile Thread updater;

    private LocationProvider() {
    }

    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        return new LocationProvider();
    }

    public Location getLocation(int timeout) throws LocationException, InterruptedException {
        return current();
    }

    /** Replaces the listener; null, or an interval of 0, stops the updates. */
    public void setLocationListener(final LocationListener listener, int interval, int timeout, int maxAge) {
        updater = null;
        if (listener != null && interval != 0) {
            final long period = (interval < 0 ? DEFAULT_INTERVAL : interval) * 1000L;
            updater = new Thread() {
                public void run() {
                    try {
                        while (updater == this) {
                            listener.locationUpdated(LocationProvider.this, current());
                            Thread.sleep(period);
                        }
                    } catch (InterruptedException e) {
                    }
                }
            };
            updater.setDaemon(true);
            updater.start();
        }
    }

    /**
     * The position never moves, so the one proximity event is due at once (when the position is within the radius)
     * or never; no registration is kept.
     */
    public static void addProximityListener(final ProximityListener listener, final Coordinates coordinates,
            float proximityRadius) throws LocationException {
        final Location location = current();
        QualifiedCoordinates here = location.getQualifiedCoordinates();
        double north = Math.toRadians(here.getLatitude() - coordinates.getLatitude());
        double east = Math.toRadians(here.getLongitude() - coordinates.getLongitude())
                * Math.cos(Math.toRadians(here.getLatitude()));
        if (EARTH_RADIUS * Math.sqrt(north * north + east * east) <= proximityRadius) {
            new Thread() {
                public void run() {
                    listener.proximityEvent(coordinates, location);
                }
            }.start();
        }
    }

    /** Nothing to remove: addProximityListener keeps no registration. */
    public static void removeProximityListener(ProximityListener listener) {
    }

    private static Location current() {
        String position = System.getProperty("stub.location");
        if (position == null) {
            position = DEFAULT_POSITION;
        }
        int comma = position.indexOf(',');
        return new Location(new QualifiedCoordinates(Double.parseDouble(position.substring(0, comma).trim()),
                Double.parseDouble(position.substring(comma + 1).trim())));
    }
}
