/*
 * Lists coupons fetched from the server, either the user's wallet or those near the device, chosen
 * by the "wallet" string extra. onCreate calls equalsIgnoreCase on that extra, so every caller
 * must pass it. onCreate sets up GPSTracker and the location permission, then starts the fetch at
 * once in wallet mode; nearby mode waits for the search button. getLocationData posts the mobile
 * number with Volley and filters the returned coupons against the device position. Nearby mode
 * keeps coupons within 100 miles; wallet mode keeps those whose redeem value is "0". The results
 * are appended to offersDataList and shown through a fresh NearByCouponsAdapter. The static login
 * prompt is also used by CouponDetailActivity.
 */
package com.rennolor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rennolor.R;
import com.rennolor.adapters.NearByCouponsAdapter;
import com.rennolor.helper.SessionManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.models.OfferResponse;
import com.rennolor.utils.GPSTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponWallet extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Backs the adapter and is appended to by each successful response; nothing in this class
     * clears it.
     */
    List<OfferResponse> offersDataList = new ArrayList<>();
    NearByCouponsAdapter nearByOfferAdapter;
    GPSTracker gpsTracker;
    Button searchNearBy;
    RelativeLayout progressBarLayout;
    /**
     * Header shown together with the list and hidden again when the list is empty.
     */
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_wallet);
        recyclerView = findViewById(R.id.recycler_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_coupon_wallet);
            // Only "true" gives the wallet title; any other value titles the screen for nearby
            // coupons. The extra must be present, since equalsIgnoreCase is called on it directly.
            if (getIntent() != null) {
                if(getIntent().getStringExtra("wallet").equalsIgnoreCase("true")) {
                    getSupportActionBar().setTitle(R.string.menu_coupon_wallet);
                } else {
                    getSupportActionBar().setTitle("NearBy Coupons");
                }
            }
        }


        text = findViewById(R.id.text);

        // Created before checkLocationStatus, which reads its isGPSEnabled flag.
        gpsTracker = new GPSTracker(this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // Requests the permission if it is missing, or shows the GPS settings alert when it is
        // granted and GPS is off. requestPermissions returns at once, so the checks below see the
        // state from before the user answers.
        checkLocationStatus();

        // Starts with the empty list, so the view has an adapter before any response arrives.
        nearByOfferAdapter = new NearByCouponsAdapter(offersDataList, CouponWallet.this);
        recyclerView.setAdapter(nearByOfferAdapter);

        searchNearBy = findViewById(R.id.search_near_by);

        progressBarLayout = findViewById(R.id.progressbar_layout);

        final SessionManager sessionManager = new SessionManager(CouponWallet.this);
        final String mobileNumber = sessionManager.getMobileNumber();

        if (getIntent() != null) {
            // "false" means nearby mode: the search button is shown and nothing is fetched until
            // it is tapped. Every other value takes the wallet path.
            if(getIntent().getStringExtra("wallet").equalsIgnoreCase("false")) {
                searchNearBy.setVisibility(View.VISIBLE);
            } else {
                searchNearBy.setVisibility(View.GONE);

                // Wallet mode fetches only when permission is already granted and GPS is on.
                // Otherwise no request starts, and the search button stays hidden, so nothing is
                // listed.
                checkLocationStatus();
                if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, CouponWallet.this) && gpsTracker.isGPSEnabled) {
                    // The progress layer shows only for a request. Without a mobile number the
                    // login prompt follows; it either opens login or finishes this activity.
                    if (mobileNumber != null) {
                        progressBarLayout.setVisibility(View.VISIBLE);
                        searchNearBy.setEnabled(false);
                        getLocationData(mobileNumber);
                    } else {
                        showCustomDialog1(CouponWallet.this);
                    }
                }
            }
        }

        // Runs the same checks as wallet mode, with the session's number at the time of the tap. The
        // button stays disabled until the response or error arrives.
        searchNearBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkLocationStatus();

                if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, CouponWallet.this) && gpsTracker.isGPSEnabled) {
                    if (sessionManager.getMobileNumber() != null) {
                        progressBarLayout.setVisibility(View.VISIBLE);
                        searchNearBy.setEnabled(false);
                        getLocationData(sessionManager.getMobileNumber());
                    } else {
                        showCustomDialog1(CouponWallet.this);
                    }
                }
            }
        });
    }

    /**
     * Login prompt shared with CouponDetailActivity. A null activity returns without showing
     * anything. Continue starts ActivityLogin and leaves the calling activity open.
     */
    public static void showCustomDialog1(final Activity context) {
        if (context == null) {
            return;
        }

        Dialog dialog;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog1);
        dialog.setTitle(R.string.app_name);

        TextView notNow = dialog.findViewById(R.id.not_now);
        TextView continueBtn = dialog.findViewById(R.id.continue1);
        TextView textMsg = dialog.findViewById(R.id.text_msg);
        continueBtn.setText(context.getResources().getString(R.string.login_now));
        notNow.setText(context.getResources().getString(R.string.skip));
        textMsg.setText(context.getResources().getString(R.string.login_first));
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ActivityLogin.class));
                dialog.dismiss();
            }
        });
        // A view holds one click listener, so this one replaces the dismiss-only listener above.
        // Skip finishes the calling activity, then dismisses the dialog.
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads the device position once, before the request, into final locals that the response
     * listener captures. A missing tracker is created first.
     */
    public void getLocationData(final String mobileNumber) {
        final double lat, lon;
        if (gpsTracker != null) {
            lat = gpsTracker.getLatitude();
            lon = gpsTracker.getLongitude();
        } else {
            gpsTracker = new GPSTracker(CouponWallet.this);
            lat = gpsTracker.getLatitude();
            lon = gpsTracker.getLongitude();
        }

        JSONObject json = new JSONObject();
        try {
            json.put("mobile_no", "15550100000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonObj = json.toString();

        // Posts to Cons.GET_COUPONS with a form body holding only mobile_no from getParams. Volley
        // delivers both listeners on the main thread, so they may touch views directly.
        StringRequest request = new StringRequest(Request.Method.POST, Cons.GET_COUPONS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response1) {
                Log.w("Mira", "Coupons Data====response====" + response1.toString());
                try {
                    JSONObject response = new JSONObject(response1);
                    // getString throws when "status" is missing; the catch below then restores the
                    // search button.
                    String status = response.getString("status");

                    // Only status "1" lists coupons.
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.w("Mira", "Coupons Data====response==length==" + jsonArray.length());

                        Location currentLocation = new Location("");
                        currentLocation.setLatitude(lat);
                        currentLocation.setLongitude(lon);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Location couponLocation = new Location("");
                            // getString throws rather than returning null for a missing key, so a
                            // coupon without coordinates ends the whole parse in the catch. A JSON
                            // null comes back as the text "null" and skips only that coupon.
                            if (jsonObject.getString("latitude") != null && jsonObject.getString("longitude") != null) {
                                if (jsonObject.getString("latitude").equalsIgnoreCase("null") || jsonObject.getString("longitude").equalsIgnoreCase("null")) {
                                    continue;
                                } else {
                                    // A missing "wallet" extra adds nothing. "false" applies the
                                    // distance filter; any other value applies the wallet filter.
                                    String wallet = getIntent().getStringExtra("wallet");
                                    if (wallet != null) {
                                        if (wallet.equalsIgnoreCase("false")) {
                                            couponLocation.setLatitude(Double.parseDouble(jsonObject.getString("latitude")));
                                            couponLocation.setLongitude(Double.parseDouble(jsonObject.getString("longitude")));

                                            // distanceTo gives metres, compared with 100 miles
                                            // (160934 m). Nearby mode keeps coupons whatever their
                                            // redeem value.
                                            float distance = currentLocation.distanceTo(couponLocation);
                                            // Example: a coupon 50 km away measures 50000 m and is
                                            // kept; one 200 km away measures 200000 m and is
                                            // dropped.
                                            if (distance < 160934) {
                                                OfferResponse offersData = new OfferResponse();
                                                // Parsing and reformatting normalises the id, so
                                                // "007" is stored as "7".
                                                offersData.setOffer_id(String.valueOf(Integer.parseInt(jsonObject.getString("offer_id"))));
                                                offersData.setOffer_name(jsonObject.getString("offer_name"));
                                                offersData.setTitle(jsonObject.getString("menu_description"));
                                                offersData.setSubtitle(jsonObject.getString("offer_name"));
                                                offersData.setLatitude(jsonObject.getString("latitude"));
                                                offersData.setLongitude(jsonObject.getString("longitude"));
                                                offersData.setRedeem(jsonObject.getString("redeem"));
                                                offersData.setActual_price(jsonObject.getString("actual_price"));
                                                offersData.setAddress(jsonObject.getString("address"));
                                                offersData.setCity(jsonObject.getString("city"));
                                                offersData.setState(jsonObject.getString("state"));
                                                offersData.setCountry(jsonObject.getString("country"));
                                                offersData.setZipcode(jsonObject.getString("zipcode"));
                                                offersData.setMenu_image(jsonObject.getString("menu_image"));
                                                offersData.setExpiry_date(jsonObject.getString("expiry_date"));
                                                offersData.setPercentage(jsonObject.getString("percentage"));

                                                offersDataList.add(offersData);
                                            }
                                        } else {
                                            OfferResponse offersData = new OfferResponse();
                                            offersData.setOffer_id(String.valueOf(Integer.parseInt(jsonObject.getString("offer_id"))));
                                            offersData.setOffer_name(jsonObject.getString("offer_name"));
                                            offersData.setTitle(jsonObject.getString("menu_description"));
                                            offersData.setSubtitle(jsonObject.getString("offer_name"));
                                            offersData.setLatitude(jsonObject.getString("latitude"));
                                            offersData.setLongitude(jsonObject.getString("longitude"));
                                            offersData.setRedeem(jsonObject.getString("redeem"));
                                            offersData.setActual_price(jsonObject.getString("actual_price"));
                                            offersData.setAddress(jsonObject.getString("address"));
                                            offersData.setCity(jsonObject.getString("city"));
                                            offersData.setState(jsonObject.getString("state"));
                                            offersData.setCountry(jsonObject.getString("country"));
                                            offersData.setZipcode(jsonObject.getString("zipcode"));
                                            offersData.setMenu_image(jsonObject.getString("menu_image"));
                                            offersData.setExpiry_date(jsonObject.getString("expiry_date"));
                                            offersData.setPercentage(jsonObject.getString("percentage"));

                                            // Wallet mode lists only coupons whose redeem value is
                                            // "0". Any other value is parsed and then dropped.
                                            if(offersData.getRedeem().equalsIgnoreCase("0")) {
                                                offersDataList.add(offersData);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Restores the controls and shows the list. Once a search has results, the
                        // search button is hidden even in nearby mode.
                        if (progressBarLayout != null) {
                            if (recyclerView != null) {
                                progressBarLayout.setVisibility(View.GONE);
                                searchNearBy.setEnabled(true);
                                searchNearBy.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                text.setVisibility(View.VISIBLE);

                                if (nearByOfferAdapter != null) {
                                    if (recyclerView != null) {
                                        // A new adapter over the same list replaces the old one
                                        // instead of notifying it of the added items.
                                        nearByOfferAdapter = new NearByCouponsAdapter(offersDataList, CouponWallet.this);
                                        recyclerView.setAdapter(nearByOfferAdapter);
                                    }
                                }

                                // An empty result hides the list again. Nearby mode brings the
                                // search button back so the user can retry; wallet mode keeps it
                                // hidden.
                                if (offersDataList.size() == 0) {
                                    if (CouponWallet.this != null) {
                                        progressBarLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);

                                        String wallet = getIntent().getStringExtra("wallet");
                                        if (wallet != null) {
                                            if (wallet.equalsIgnoreCase("false")) {
                                                searchNearBy.setEnabled(true);
                                                searchNearBy.setVisibility(View.VISIBLE);
                                                text.setVisibility(View.GONE);
                                                Toast.makeText(CouponWallet.this, "No near by result found", Toast.LENGTH_SHORT).show();
                                            } else {
                                                searchNearBy.setEnabled(true);
                                                searchNearBy.setVisibility(View.GONE);
                                                text.setVisibility(View.GONE);
                                                Toast.makeText(CouponWallet.this, "No result found", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Any other status lists nothing: the layer goes, the button works again,
                        // and the server's message shows.
                        progressBarLayout.setVisibility(View.GONE);
                        searchNearBy.setEnabled(true);
                        // optString falls back to "No result found" when the body has no "msg".
                        Toast.makeText(CouponWallet.this, response.optString("msg", "No result found"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON restores the controls without a message. Coupons appended
                    // before the failure stay in offersDataList.
                    e.printStackTrace();
                    progressBarLayout.setVisibility(View.GONE);
                    searchNearBy.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error restores the controls; only a timeout shows a message.
                progressBarLayout.setVisibility(View.GONE);
                searchNearBy.setEnabled(true);
                if (error instanceof TimeoutError) {
                    if (CouponWallet.this != null) {
                        Toast.makeText(CouponWallet.this, "Your Internet seems very slow, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile_no", mobileNumber);
                return params;
            }
        };
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(CouponWallet.this);
        requestQueue.add(request);
        int socketTimeout = 10000;//10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // The policy uses a 10000 ms timeout with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(policy);
    }

    /**
     * Request code sent with the location permission request.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 1;


    /**
     * If the permission is granted and GPS is off, the tracker's settings alert is shown; if the
     * permission is missing, it is requested instead.
     */
    public void checkLocationStatus() {
        if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, CouponWallet.this)) {
            if (!gpsTracker.isGPSEnabled) {
                gpsTracker.showSettingsAlert();
            }
        } else {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_PERMISSION_LOCATION, CouponWallet.this);
        }
    }

    /**
     * True only when the permission check returns PERMISSION_GRANTED.
     */
    private boolean checkPermission(String permission, Context activity) {
        int result = ContextCompat.checkSelfPermission(activity, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission(String permission, int requestCode, Activity context) {
        ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
