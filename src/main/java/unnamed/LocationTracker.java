/*
 * Gets a location fix at construction and keeps the latest latitude and longitude as strings in
 * static fields, which any caller reads through the static getters. The constructor asks a
 * provider that meets the accuracy criteria for a fix, records it, ensures a named landmark store
 * exists and registers a proximity listener and then a periodic location listener. Each later
 * update rewrites both strings. Some constructor failures show a "failed location" toast and
 * others are ignored.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.location.Coordinates;
import javax.microedition.location.Criteria;
import javax.microedition.location.LandmarkException;
import javax.microedition.location.LandmarkStore;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.ProximityListener;
import javax.microedition.location.QualifiedCoordinates;

import main.Main;

public final class LocationTracker implements LocationListener, ProximityListener {
    private LocationProvider provider;
    private Location lastLocation;
    private Criteria criteria;
    private LandmarkStore landmarkStore;
    /**
     * Static, so every tracker writes the same pair and the values outlive the instance; both stay
     * null until a fix is stored.
     */
    private static String latitude;
    private static String longitude;

    public LocationTracker() {
        try {
            this.criteria = new Criteria();
            // Accuracy limits are in metres: 500 horizontal, 25 vertical.
            this.criteria.setHorizontalAccuracy(500);
            this.criteria.setVerticalAccuracy(25);
            this.provider = LocationProvider.getInstance(this.criteria);
            // Blocks for up to 60 seconds waiting for a fix.
            this.lastLocation = this.provider.getLocation(60);
            if (this.lastLocation != null) {
                QualifiedCoordinates coords = this.lastLocation.getQualifiedCoordinates();
                latitude = String.valueOf(coords.getLatitude());
                longitude = String.valueOf(coords.getLongitude());
                // A fix at exactly 0,0 is stored as the text "null" rather than a null reference,
                // so a stored fix always gives callers a string.
                if (coords != null && coords.getLatitude() == 0.0d && coords.getLongitude() == 0.0d) {
                    latitude = "null";
                    longitude = "null";
                }
                this.landmarkStore = LandmarkStore.getInstance("armazem");
                // The store is created only when no store by that name exists, then fetched again.
                if (this.landmarkStore == null) {
                    LandmarkStore.createLandmarkStore("armazem");
                    this.landmarkStore = LandmarkStore.getInstance("armazem");
                }
                // Registers for proximity within 0.01 metres of the first fix.
                LocationProvider.addProximityListener(this, coords, 0.01f);
                this.provider = LocationProvider.getInstance(this.criteria);
                // An interval of -1 asks for the provider's default interval, with a 5-second
                // timeout and a maximum age of 1 second.
                this.provider.setLocationListener(this, -1, 5, 1);
            } else {
                Toast.show(Main.getTextLocal("failed location"));
            }
        } catch (IOException e) {
        } catch (LandmarkException e) {
        } catch (LocationException e) {
            Toast.show(Main.getTextLocal("failed location"));
        } catch (InterruptedException e) {
        } catch (SecurityException e) {
            Toast.show(Main.getTextLocal("failed location"));
        } catch (IllegalArgumentException e) {
        } catch (NullPointerException e) {
        }
    }

    @Override
    public final void locationUpdated(LocationProvider provider, Location location) {
        QualifiedCoordinates coords = location.getQualifiedCoordinates();
        // Updates without coordinates keep the previous strings.
        if (coords == null) {
            return;
        }
        latitude = String.valueOf(coords.getLatitude());
        longitude = String.valueOf(coords.getLongitude());
        if (coords.getLatitude() == 0.0d && coords.getLongitude() == 0.0d) {
            latitude = "null";
            longitude = "null";
        }
    }

    public static String getLatitude() {
        return latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    @Override
    public final void providerStateChanged(LocationProvider provider, int newState) {
    }

    @Override
    public final void monitoringStateChanged(boolean isMonitoringActive) {
    }

    @Override
    public final void proximityEvent(Coordinates coordinates, Location location) {
    }
}
