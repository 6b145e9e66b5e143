package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' LatLng: the maps library is served, but it draws only with Play
 * services on a device (see SupportMapFragment). A point in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
