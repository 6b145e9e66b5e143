/*
 * Lets the user pick a delivery address by moving a map under a fixed centre point, then stores it
 * through SessionManager and closes. Callers use start, which leaves the first camera target in a
 * static field; onMapReady reads it once the map has loaded asynchronously. Each camera change
 * records the centre in center and queues a reverse-geocoding lookup on a single background
 * thread. That lookup's first address line is written back into input_location on the main thread.
 * Save is enabled only while house, landmark and pincode all hold text; every other exit stores
 * the centre and looked-up address with empty details.
 */
package com.rennolor.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rennolor.R;
import com.rennolor.helper.SessionManager;
import com.rennolor.utils.GPSTracker;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddAddressActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationClickListener, View.OnClickListener, TextWatcher {


    private ImageView btn_back;
    private TextView btnSkip;
    private Button btnSave;
    private GoogleMap mMap = null;
    private CollapsingToolbarLayout toolbar_layout;
    private EditText input_pincode, input_landmark, input_house, input_location;
    private SessionManager sessionManager;
    private RelativeLayout progressbar_layout;
    /**
     * Static so start can set it before the activity instance exists, and it keeps its value
     * across later launches until start sets it again; null makes onMapReady centre on the GPS
     * position instead.
     */
    private static LatLng address;
    private static Boolean isNewAddressActivity;

    /**
     * Latest camera target, read by saveLocation; onCreate sets it to (0,0), so that pair is what
     * gets stored if no camera change has been reported yet.
     */
    LatLng center;
    /**
     * Has a single worker thread, so geocoding lookups run one after another in the order the
     * camera changes arrive; it is shut down in onDestroy.
     */
    private final ExecutorService geocoding = Executors.newSingleThreadExecutor();


    /**
     * Launching is asynchronous, so setting the static fields after startActivity still happens
     * before onMapReady runs in the new instance.
     */
    public static void start(Context context, Boolean isNewAddressActivity, LatLng address) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        context.startActivity(intent);
        AddAddressActivity.isNewAddressActivity = isNewAddressActivity;
        AddAddressActivity.address = address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_address);
        sessionManager = new SessionManager(this);



        initFields();
        setupToolbars();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later on the main thread once the map exists, so every map setup
        // waits for it.
        mapFragment.getMapAsync(this);


        center = new LatLng(0, 0);



    }

    private void setData() {

        if (sessionManager != null) {
            if (sessionManager.getKeyHouse() != null) {
                input_house.setText(sessionManager.getKeyHouse());
            }
            if (sessionManager.getKeyLandmark() != null) {
                input_landmark.setText(sessionManager.getKeyLandmark());
            }
            if (sessionManager.getKeyPincode() != null) {
                input_pincode.setText(sessionManager.getKeyPincode());
            }
        }
    }


    private void setupToolbars() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_layout = findViewById(R.id.toolbar_layout);
        toolbar_layout.setTitle(" ");

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        // A drag callback that returns false stops the user pulling the app bar open or shut by
        // touching the bar itself.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                Log.d("DriverApp", "canDrag: app bar");
                return false;
            }
        });
        params.setBehavior(behavior);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 with the bar fully open and falls to minus the total scroll
                // range when fully collapsed; with a range of 300, an offset of -300 sums to 0 and
                // marks the collapsed state. The range is read on the first call and then kept.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    toolbar_layout.setTitle(" ");
                } else if (isShow) {
                    isShow = false;
                    toolbar_layout.setTitle(" ");
                }
            }
        });
    }

    private void initFields() {
        btn_back = findViewById(R.id.btn_back);
        btnSkip = findViewById(R.id.btn_skip);
        btnSave = findViewById(R.id.btnSave);
        input_pincode = findViewById(R.id.input_pincode);
        input_landmark = findViewById(R.id.input_landmark);
        input_house = findViewById(R.id.input_house);
        input_location = findViewById(R.id.input_location);

        // Only these three fields are watched, matching the three that enableSubmitButton checks;
        // edits to input_location never change the button.
        input_pincode.addTextChangedListener(this);
        input_landmark.addTextChangedListener(this);
        input_house.addTextChangedListener(this);


        btnSave.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        input_location.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        // Run once here so the button starts in its disabled, labelled state before anything is
        // typed.
        enableSubmitButton();


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        Log.d("DriverApp", "onMapReady: ");

        // setMyLocationEnabled throws SecurityException when location permission is missing; the
        // exception is only logged and the map carries on without the my-location layer.
        try {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);

        } catch (SecurityException ex) {
            Log.d("DriverApp", "onMapReady: catch== " + ex.getMessage());
        }

        mMap.setTrafficEnabled(true);
        mMap.setIndoorEnabled(true);
        mMap.setBuildingsEnabled(true);

        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnMyLocationClickListener(this);

        View locationButton = ((View) findViewById(Integer.parseInt("1")).
                getParent()).findViewById(Integer.parseInt("2"));

// and next place it, for example, on bottom right (as Google Maps app)
        // without the my-location layer the map may have made no button to place
        if (locationButton != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
// position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            // The top rule was cleared just before, so this bottom rule alone sets the vertical
            // position; setMargins takes pixels.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 30);
        }


        GPSTracker tracker = new GPSTracker(this);
        double lat = tracker.getLatitude();
        double lon = tracker.getLongitude();

        // An address passed to start takes precedence, and the tracker's fix is used only when it
        // is null; both paths animate to zoom 17.5.
        if (address == null) {

            LatLng origin1 = new LatLng(lat, lon);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(origin1)
                    .zoom(17.5f)                // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        } else {

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(address)
                    .zoom(17.5f)                // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        }

        // Each call overwrites center, so saveLocation uses whichever target was reported last.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition arg0) {

                Log.e("DriverApp", mMap.getCameraPosition().target.toString());
                center = mMap.getCameraPosition().target;

                // the geocoder may wait on the network: it runs off the main thread, one lookup
                // at a time, and its address is shown back on the main thread
                final LatLng at = center;
                // Copying center into at keeps each queued task on the position it was queued for,
                // even if center moves on before the worker reaches it.
                geocoding.execute(() -> {
                    String found = getAddress(at.latitude, at.longitude);
                    runOnUiThread(() -> input_location.setText(found));
                });
            }
        });

        // While the camera moves the field shows a placeholder, which the next geocoding result
        // replaces.
        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                input_location.setText("getting pin location");
            }
        });

        Log.d("DriverApp", "onMapReady: end== ");

    }

    /**
     * Asks for at most one match and returns only its first address line; when the geocoder finds
     * nothing or throws IOException it returns an empty string, so input_location is emptied.
     */
    private String getAddress(double latitude, double longitude) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {

                Address address = addresses.get(0);
                result.append(address.getAddressLine(0));

            }
        } catch (IOException e) {
            Log.e("DriverApp", e.getMessage());
        }
        return result.toString();
    }


    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map run its default action of moving the camera to the user's
        // location, which in turn triggers the camera-change lookup.
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {

        LatLng currLoc = new LatLng(location.getLatitude(), location.getLongitude());
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(currLoc)
                .zoom(17.5f)                // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    @Override
    public void onClick(View view) {
        // Back, Skip and a tap on the location field all leave the same way, saving without house
        // details; only Save keeps what was typed.
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.btn_skip:
            case R.id.input_location:
                saveLocation(false);
                break;
            case R.id.btnSave:
                saveLocation(true);
                break;
        }
    }

    /**
     * With isSaved true all typed fields are stored with flag "1"; with false only the looked-up
     * address and coordinates are stored, with empty house, landmark and pincode and flag "0".
     * Both paths close the screen.
     */
    private void saveLocation(boolean isSaved) {
        if (isSaved) {
            sessionManager.setDeliverAddress(input_location.getText().toString(),
                    input_house.getText().toString(),
                    input_landmark.getText().toString(),
                    input_pincode.getText().toString(),
                    String.valueOf(center.latitude),
                    String.valueOf(center.longitude),
                    "1");
        } else {
            sessionManager.setDeliverAddress(input_location.getText().toString(),
                    "",
                    "",
                    "",
                    String.valueOf(center.latitude),
                    String.valueOf(center.longitude),
                    "0");
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown refuses new lookups, while any already queued still run to completion.
        geocoding.shutdown();
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // method not used
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Rechecks the button on every keystroke in the three watched fields.
        enableSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // method not used
    }


    /**
     * Checks house, then landmark, then pincode, and labels the disabled button after the first
     * empty one; house "12A" with empty landmark and pincode gives "Enter Landmark". A field
     * holding only spaces counts as filled, since only the empty string matches.
     */
    private void enableSubmitButton() {
        if (input_house.getText().toString().equalsIgnoreCase("")) {
            btnSave.setText("Enter House/ Flat no.");
            btnSave.setEnabled(false);
            btnSave.setBackgroundColor(getResources().getColor(R.color.black_overlay));
        } else if (input_landmark.getText().toString().equalsIgnoreCase("")) {
            btnSave.setText("Enter Landmark");
            btnSave.setEnabled(false);
            btnSave.setBackgroundColor(getResources().getColor(R.color.black_overlay));
        } else if (input_pincode.getText().toString().equalsIgnoreCase("")) {
            btnSave.setText("Enter pincode");
            btnSave.setEnabled(false);
            btnSave.setBackgroundColor(getResources().getColor(R.color.black_overlay));
        } else {
            btnSave.setText(R.string.save);
            btnSave.setEnabled(true);
            btnSave.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }

}
