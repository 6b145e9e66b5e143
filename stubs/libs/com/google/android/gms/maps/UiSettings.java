package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings: the maps library is served, but it draws only with Play
 * services on a device (see SupportMapFragment). Switches the my-location button.
 */
public class UiSettings {

    private final GoogleMap map;
    boolean myLocationButtonEnabled = true;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    /** The button shows only while this and the map's my-location layer are both on. */
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        map.showMyLocationButton();
    }
}
