package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback: the maps library is served, but it draws only
 * with Play services on a device (see SupportMapFragment). Told when the map can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
