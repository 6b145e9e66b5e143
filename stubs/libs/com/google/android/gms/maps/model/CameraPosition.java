package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' CameraPosition: the maps library is served, but it draws only with
 * Play services on a device (see SupportMapFragment). Where the camera looks, and how close.
 */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Builds a position from a target and a zoom. */
    public static class Builder {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
