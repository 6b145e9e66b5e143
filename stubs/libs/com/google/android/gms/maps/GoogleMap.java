package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' GoogleMap: the maps library is served, but it draws only with Play
 * services on a device. This map draws nothing (see SupportMapFragment); it keeps the camera, and
 * a camera move fires onCameraMove then onCameraChange on the main thread after animateCamera
 * returns, as an animated camera does. Map type and layers change nothing.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** Told when the my-location button is pressed; true means the press was handled. */
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    /** Told when the my-location dot is tapped. The stand-in draws no dot, so never told. */
    public interface OnMyLocationClickListener {
        void onMyLocationClick(Location location);
    }

    /** Told with the new position once the camera has moved. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /** Told while the camera moves. */
    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    private final Context context;
    private final View myLocationButton;
    private final UiSettings uiSettings = new UiSettings(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean myLocationEnabled;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnCameraMoveListener cameraMoveListener;

    GoogleMap(Context context, View myLocationButton) {
        this.context = context;
        this.myLocationButton = myLocationButton;
        myLocationButton.setOnClickListener(v -> {
            // Nothing more happens on false: the stand-in has no location to move to.
            if (myLocationButtonClickListener != null)
                myLocationButtonClickListener.onMyLocationButtonClick();
        });
        showMyLocationButton();
    }

    public void setMapType(int type) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    /** Throws SecurityException unless the app holds a location permission, as the real map. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        myLocationEnabled = enabled;
        showMyLocationButton();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera now; the listeners set by the time the main thread runs again are told. */
    public void animateCamera(CameraUpdate update) {
        CameraPosition moved = update.position;
        camera = moved;
        mainHandler.post(() -> {
            if (cameraMoveListener != null)
                cameraMoveListener.onCameraMove();
            if (cameraChangeListener != null)
                cameraChangeListener.onCameraChange(moved);
        });
    }

    void showMyLocationButton() {
        boolean shown = myLocationEnabled && uiSettings.myLocationButtonEnabled;
        myLocationButton.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
