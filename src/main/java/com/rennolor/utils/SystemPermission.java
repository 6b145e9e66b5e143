/*
 * Checks and requests Android runtime permissions for one Activity: storage, camera, phone calls
 * and location. Check methods return whether each named permission is granted at that moment;
 * request methods ask only when at least one permission in their group is missing. Every request
 * uses the same Cons.PERMISSION_REQUEST_CODE, so the result alone does not say which group was
 * asked for. Requests return before the user answers, so callers have to check again later.
 */
package com.rennolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennolor.httpConnect.Cons;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SystemPermission {

    private Activity context;
    /**
     * Built with the Activity at construction; only checkLocationPermission uses it.
     */
    private GPSTracker gpsTracker;


    public SystemPermission(Activity context) {
        this.context = context;
        this.gpsTracker = new GPSTracker(context);
    }

    /**
     * True whenever fine location is granted, even with GPS off, in which case it also shows the
     * tracker's settings alert; it never requests the permission.
     */
    public boolean checkLocationPermission() {
        if (checkPermission(ACCESS_FINE_LOCATION, context)) {
            if (!gpsTracker.isGPSEnabled) {
                gpsTracker.showSettingsAlert();
            }
            return true;
        }
        return false;
    }

    public boolean checkExternalReadWritePermission() {
        return checkPermission(READ_EXTERNAL_STORAGE, context) &&
                checkPermission(WRITE_EXTERNAL_STORAGE, context);
    }

    public boolean checkPhoneCallPermission() {
        if (checkPermission(CALL_PHONE, context)) {
            return true;
        }
        return false;
    }

    public void requestCallPermission() {
        if (!checkPermission(CALL_PHONE, context)) {
            requestPermission(new String[]{CALL_PHONE}, Cons.PERMISSION_REQUEST_CODE, context);
        }
    }

    public boolean checkExternalReadWriteAndCameraPermission() {
        return checkPermission(CAMERA, context) &&
                checkPermission(READ_EXTERNAL_STORAGE, context) &&
                checkPermission(WRITE_EXTERNAL_STORAGE, context);
    }

    public void requestLocationPermission() {
        // Both location permissions are requested together when either is missing.
        if (!checkPermission(ACCESS_COARSE_LOCATION, context) || !checkPermission(ACCESS_FINE_LOCATION, context)) {
            requestPermission(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, Cons.PERMISSION_REQUEST_CODE, context);
        }
    }

    public void requestWriteExternalStoragePermission() {
        if (!checkPermission(WRITE_EXTERNAL_STORAGE, context)) {
            requestPermission(new String[]{WRITE_EXTERNAL_STORAGE}, Cons.PERMISSION_REQUEST_CODE, context);
        }
    }

    public void requestReadExternalStoragePermission() {
        if (!checkPermission(READ_EXTERNAL_STORAGE, context)) {
            requestPermission(new String[]{READ_EXTERNAL_STORAGE}, Cons.PERMISSION_REQUEST_CODE, context);
        }
    }

    public void requestExternalReadWritePermission() {
        if (!checkPermission(READ_EXTERNAL_STORAGE, context) || !checkPermission(WRITE_EXTERNAL_STORAGE, context)) {
            requestPermission(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, Cons.PERMISSION_REQUEST_CODE, context);
        }
    }

    public void requestExternalReadWriteAndCameraPermission() {
        if (!checkPermission(CAMERA, context) ||
                !checkPermission(READ_EXTERNAL_STORAGE, context) ||
                !checkPermission(WRITE_EXTERNAL_STORAGE, context)) {
            requestPermission(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, Cons.PERMISSION_REQUEST_CODE, context);
        }
    }

    /**
     * True only when all six are granted; otherwise it requests all six at once and returns false
     * right away, before the user has answered.
     */
    public boolean checkAndRequestAllPermission() {
        if (checkPermission(CAMERA, context) &&
                checkPermission(ACCESS_COARSE_LOCATION, context) &&
                checkPermission(ACCESS_FINE_LOCATION, context) &&
                checkPermission(WRITE_EXTERNAL_STORAGE, context) &&
                checkPermission(READ_EXTERNAL_STORAGE, context) &&
                checkPermission(CALL_PHONE, context)) {
            return true;
        } else {
            requestPermission(new String[]{CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CALL_PHONE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                    Cons.PERMISSION_REQUEST_CODE, context);
            return false;
        }
    }

    private boolean checkPermission(String permission, Context context) {
        // Anything but PERMISSION_GRANTED, whether denied or never asked, counts as not granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String[] permission, int requestCode, Activity context) {
        // The user's answer comes back in the Activity's onRequestPermissionsResult with this
        // request code.
        ActivityCompat.requestPermissions(context, permission, requestCode);
    }
}
