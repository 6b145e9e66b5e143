/*
 * Lists businesses near the device when the user asks. onCreate binds an adapter over businessList
 * and checks location permission and GPS. The search button repeats that check and starts
 * getLocationData only when permission is granted and GPS is on. That method fetches the business
 * list with Volley, keeps the entries whose coordinates fall within a distance limit of the
 * tracker's position, and installs a fresh adapter over them. The progress overlay and the button
 * are restored after success, a parse failure or a network error.
 */
package com.rennolor.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rennolor.R;
import com.rennolor.adapters.BusinessAdapter;
import com.rennolor.httpConnect.Cons;
import com.rennolor.models.BusinessData;
import com.rennolor.utils.GPSTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Filled by the response handler and shown by the adapter; the JSON-error path empties it.
     */
    List<BusinessData> businessList = new ArrayList<>();
    BusinessAdapter businessAdapter;
    Button searchNearBy;
    RelativeLayout progressBarLayout;
    GPSTracker gpsTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business);

        recyclerView = findViewById(R.id.recycler_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.menu_business);
        }
       gpsTracker  = new GPSTracker(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BusinessActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // Without permission this only asks for it, and the answer arrives later, so a search
        // still needs a tap on the button.
        checkLocationStatus();
        businessAdapter = new BusinessAdapter(businessList, BusinessActivity.this);
        recyclerView.setAdapter(businessAdapter);
        searchNearBy = findViewById(R.id.search_near_by);
        progressBarLayout = findViewById(R.id.progressbar_layout);
        searchNearBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkLocationStatus();
                // Permission is checked again because checkLocationStatus may only have opened the
                // request dialog; a tap made before permission is granted starts no search.
                if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, BusinessActivity.this)){
                    if (gpsTracker.isGPSEnabled) {
                        progressBarLayout.setVisibility(View.VISIBLE);
                        // The button stays disabled until a response or error arrives, so a second
                        // tap cannot send a parallel request.
                        searchNearBy.setEnabled(false);
                        getLocationData();
                    }
                }

            }
        });
    }

    public void getLocationData(){
        // The coordinates are read once, before sending, so every distance is measured from where
        // the device was when the search began.
        final double finalLat;
        final double finalLon;
        if (gpsTracker != null){
            finalLat = gpsTracker.getLatitude();
            finalLon = gpsTracker.getLongitude();
        }else {
            gpsTracker= new GPSTracker(this);
            finalLat = gpsTracker.getLatitude();
            finalLon = gpsTracker.getLongitude();

        }
        StringRequest locationRequest = new StringRequest(Request.Method.GET, Cons.GET_LAT_LNG_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject responseObject = jsonObject.getJSONObject("response");
                    JSONArray resultArray = responseObject.getJSONArray("result");
                    Location locationA = new Location("");
                    locationA.setLatitude(finalLat);
                    locationA.setLongitude(finalLon);
                    for (int x = 0; x < resultArray.length(); x++) {
                        JSONObject locationObject = resultArray.getJSONObject(x);

                        Location locationB = new Location("");
                        // A JSON null is read back by getString as the text "null", so such
                        // entries are skipped; a missing key throws JSONException and ends the
                        // whole parse in the catch below.
                        if (locationObject.getString("lat") != null && locationObject.getString("lng") != null &&
                                !locationObject.getString("lat").equalsIgnoreCase("null") && !locationObject.getString("lng").equalsIgnoreCase("null")) {
                            locationB.setLatitude(Double.parseDouble(locationObject.getString("lat")));
                            locationB.setLongitude(Double.parseDouble(locationObject.getString("lng")));

                            // distanceTo gives metres, and the result is divided by ten before the
                            // limit test; a business 50,000 m away gives 5,000 and is kept.
                            float distance = locationA.distanceTo(locationB) / 10;
                            if (distance < 160934.0f) {
                                BusinessData businessData = new BusinessData();
                                businessData.setCompany_name(locationObject.getString("company_name"));
                                businessData.setLogo(locationObject.getString("logo"));
                                businessData.setAddress(locationObject.getString("address"));
                                businessData.setWebsite(locationObject.getString("website"));
                                businessData.setLat(locationObject.getString("lat"));
                                businessData.setCity(locationObject.getString("city"));
                                businessData.setState(locationObject.getString("state"));
                                businessData.setCountry(locationObject.getString("country"));
                                businessData.setLng(locationObject.getString("lng"));
                                businessData.setSpecial_offer(locationObject.getString("special_offer"));
                                businessList.add(businessData);
                            }
                        }
                    }
                    // With results, the search button is hidden and the list shown in its place.
                    if (progressBarLayout != null && recyclerView != null) {
                        progressBarLayout.setVisibility(View.GONE);
                        searchNearBy.setEnabled(true);
                        searchNearBy.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (businessAdapter != null &&  recyclerView != null){
                            // A new adapter over the same list replaces the old one, so the
                            // RecyclerView rebinds every row.
                            businessAdapter = new BusinessAdapter(businessList , BusinessActivity.this);
                            recyclerView.setAdapter(businessAdapter);
                        }
                        // When nothing is within range, a toast appears and the button returns so
                        // the user can search again.
                        if (businessList.size() == 0) {
                            if (BusinessActivity.this != null) {
                                Toast.makeText(BusinessActivity.this, "No near by result found", Toast.LENGTH_SHORT).show();
                                progressBarLayout.setVisibility(View.GONE);
                                searchNearBy.setEnabled(true);
                                searchNearBy.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed answer ends the search as a failed request does, dropping the
                    // entries read before the fault, so that the next search starts afresh.
                    businessList.clear();
                    progressBarLayout.setVisibility(View.GONE);
                    searchNearBy.setEnabled(true);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every network failure restores the button, but only a timeout also shows a
                // message; other errors end silently.
                progressBarLayout.setVisibility(View.GONE);
                searchNearBy.setEnabled(true);

                if (error instanceof TimeoutError) {
                    if (BusinessActivity.this != null) {
                        Toast.makeText(BusinessActivity.this, "Your Internet seems very slow, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        RequestQueue queue = Volley.newRequestQueue(this);
        // The queue serves this one request: its threads stop once the request has finished.
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(locationRequest);
        // Allows 10,000 ms per attempt, with Volley's default retry count and backoff multiplier.
        locationRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Runs before each search. With permission it only prompts for location settings when GPS is
     * off; without permission it requests it with request code 1 and checks nothing else.
     */
    public void checkLocationStatus() {
        if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, BusinessActivity.this)) {
            if (!gpsTracker.isGPSEnabled){
                gpsTracker.showSettingsAlert();
            }
        } else {
           requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1, this);
        }
    }
    private boolean checkPermission(String permission, Context context) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String permission, int requestCode, Activity context) {
        ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as the back key, and the call still goes on to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
