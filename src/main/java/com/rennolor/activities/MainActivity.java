/*
 * Runs the home screen. onCreate starts background services, checks GPS and location permission,
 * posts the Firebase token to the server, opens the database held in the static dbhelper, requests
 * payment options and offers, shows a LibraryFragment and sets up a navigation drawer whose items
 * mostly launch other activities. Network results arrive later in callbacks that write shared
 * fields: getOffer fills jsonArray, which onResume reads again to redraw the offer badge, and
 * getPaymentDetails rewrites the stored payment rows through sqLiteHandler. Drawer badges are
 * TextViews taken from menu item action views and filled by setNavItemCount, so navigationView
 * must be assigned before any badge is set.
 */
package com.rennolor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rennolor.R;
import com.rennolor.fragments.ComboFragment;
import com.rennolor.fragments.LibraryFragment;
import com.rennolor.helper.SQLiteHandler;
import com.rennolor.helper.SessionManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.httpConnect.HttpCallBack;
import com.rennolor.httpConnect.HttpConnectionPost;
import com.rennolor.httpConnect.HttpGetRequestService;
import com.rennolor.models.PaymentResponse;
import com.rennolor.notification.NotificationHandler;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;
import com.rennolor.services.BeaconService;
import com.rennolor.services.FoodKiwiService;
import com.rennolor.utilities.DBHelper;
import com.rennolor.utilities.LoadImageTask;
import com.rennolor.utils.ConnectivityUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is main Home page activity containing {@link MainActivity#toolbar},
 * {@link MainActivity#drawerLayout} and Home Fragment in
 */
public class MainActivity extends AppCompatActivity implements
        LoadImageTask.Listener, ComboFragment.OnFragmentInteractionListener {

    /**
     * Tag given to the LibraryFragment added first in onCreate. The drawer's home item passes the
     * same tag when it replaces the fragment.
     */
    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "collapsing_toolbar";
    private static final String SELECTED_TAG = "selected_index";
    public static String id, image;
    /**
     * Reassigned with a new DBHelper in onCreate and again on every onResume. Only the instance
     * made in onCreate has createDataBase and openDataBase called on it here.
     */
    @SuppressLint("StaticFieldLeak")
    static DBHelper dbhelper;
    /**
     * Class Object declaration
     */
    public SQLiteHandler sqLiteHandler;
    ImageView imagesidemenu;
    /**
     * deviceId is read in onCreate before registerUser runs, and refreshedToken is set inside
     * registerUser just before getDATA reads both values into the request body.
     */
    String sideimageURl, refreshedToken, deviceId;
    /**
     * Loaded in onCreate from the "MyAppPreferences" file, defaulting to 0 when no value was
     * stored.
     */
    public int quantitySum;
    /**
     * ofr is the offer drawer item's count view and myCart the cart drawer item's count view.
     * count is the toolbar cart counter, which stays null until onCreateOptionsMenu finds it, so
     * onResume checks it first.
     */
    TextView ofr, count, myCart;
    TextView edtprofile;
    SessionManager sessionManager;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Holds the action view of the drawer item passed most recently to setNavItemCount.
     */
    TextView badge;
    /**
     * Starts empty, so the offer check in onResume does nothing until a getOffer response replaces
     * this array.
     */
    JSONArray jsonArray = new JSONArray();
    AVLoadingIndicatorView avi;
    /**
     * Static, so the values written by getPaymentDetails stay after this activity instance is
     * gone.
     */
    private static String merchentKey, paymentMethod;
    Toolbar toolbar;

    @SuppressLint({"WrongViewCast", "HardwareIds"})
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d("Log", "Working in Normal Mode, RTL Mode is Disabled");
        // getBooleanExtra returns false when the extra is absent, so a plain launch starts
        // FoodKiwiService. Only an intent carrying login=true skips it.
        if (!getIntent().getBooleanExtra("login", false)) {
            Log.w("Mira", "MainActivity=====");
            startService(new Intent(this, FoodKiwiService.class));
        }
        // Must be assigned before registerUser, because getDATA puts deviceId into the token
        // request.
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("BEACON SERVICE", "DEVICE ID===" + deviceId);
        CheckGpsStatus();
        // sessionManager has to exist before registerUser, because getDATA calls getUserId. It is
        // also needed before the cart check and before getPaymentOptions stores its result.
        sessionManager = new SessionManager(MainActivity.this);
        checkLocationStatus();
        avi = findViewById(R.id.aviloader);
        new MyAsyncTask().execute();
        registerUser();
        firebaseAnalytics();
        // Adds a tagged LibraryFragment. The replace committed further down swaps it for a second
        // LibraryFragment that has no tag.
        getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, new
                LibraryFragment(), COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();

        if (!ConnectivityUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        // An IOException from createDataBase is rethrown as an Error, so onCreate stops without
        // reaching openDataBase.
        dbhelper = new DBHelper(this);
        try {
            dbhelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        dbhelper.openDataBase();

        // Cart entries left from an earlier session trigger a dialog asking whether to clear them.
        if (sessionManager.getCart().size() > 0) {
            showAlertDialog();
        }
        getOffer();
        // Force App Mode in Portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences sharedPrefs = getSharedPreferences(ActivitySplash.MY_LOGO_URL, MODE_PRIVATE);

        // When no "img_sidemenu" value was saved, the default is an empty string and sideimageURl
        // becomes just BASE_IMAGE_URL.
        String url = sharedPrefs.getString("img_sidemenu", "");
        sideimageURl = Cons.BASE_IMAGE_URL + url;

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("HOME");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon. syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_container_wrapper, new LibraryFragment());
        ft.commit();
        // Retrofit request whose list is handed to sessionManager.updatePaymentMethods.
        // getPaymentDetails in onResume separately fills the SQLite payment table.
        getPaymentOptions();

        navigationView = findViewById(R.id.navigation_view);

        // Initialize and create the image_menu icon programmatically //
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.drawer_cart);
        // myCart must be set here, before initializeCountDrawer styles it and before onResume
        // calls setVisibility on it.
        myCart = (TextView) MenuItemCompat.getActionView(menuItem);
        initializeCountDrawer();

        SessionManager session = new SessionManager(this);
        boolean isLogin = session.isLoggedIn();
        // Exactly one of the login and logout items stays visible, depending on the stored session
        // state.
        if (isLogin) {
            navigationView.getMenu().findItem(R.id.logout).setVisible(true);
            navigationView.getMenu().findItem(R.id.login).setVisible(false);
        } else {
            navigationView.getMenu().findItem(R.id.login).setVisible(true);
            navigationView.getMenu().findItem(R.id.logout).setVisible(false);
        }

        SharedPreferences settings = getSharedPreferences("MyAppPreferences", MODE_PRIVATE);
        quantitySum = settings.getInt("quantitySum", 0);

        // This fixed count is only shown until onResume finds stored rows in DBHelper and replaces
        // it with the session cart count.
        setNavItemCount(R.id.drawer_cart, 3);
        navigationView.getHeaderView(0);
        SharedPreferences prefs = getSharedPreferences("myprefs", MODE_PRIVATE);
        Log.e("AYAYAYY", "PREFERENCE==" + prefs.getString("username", ""));
        // The offer badge starts hidden. getOffer or onResume shows it once the offer array has at
        // least one element.
        ofr = (TextView) navigationView.getMenu().findItem(R.id.drawer_offer).getActionView();
        ofr.setVisibility(View.GONE);

        // Items that open another screen close the drawer after starting it. Returning true marks
        // the item as handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                int id = menuItem.getItemId();
                switch (id) {
                        case R.id.logout:
                        // Logout runs without closing the drawer here.
                        new SessionManager(MainActivity.this).logoutUser();
                        return true;
                    case R.id.drawer_location:
                        startActivity(new Intent(getApplicationContext(), ActivityLocation.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.drawer_check_in:
                        startActivity(new Intent(getApplicationContext(), CheckInActivity.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.drawer_menu:
                        // Starts a fresh MainActivity on top of this one, so its onCreate repeats
                        // the services, dialogs and network calls.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.drawer_business:
                        startActivity(new Intent(getApplicationContext(), BusinessActivity.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.drawer_orders:
                        startActivity(new Intent(getApplicationContext(), ActivityOrders.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.drawer_gallery:

                        startActivity(new Intent(getApplicationContext(), ActivityGallery.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    // Opening offers hides the badge. The next onResume shows it again if
                    // jsonArray still holds offers.
                    case R.id.drawer_offer:
                        startActivity(new Intent(getApplicationContext(), ActivityOffer.class));
                        ofr.setVisibility(View.GONE);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.drawer_today_offer:
                        startActivity(new Intent(getApplicationContext(), ActivityTodayOffer.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.drawer_home:
                        // Home replaces the fragment only when the item is not already checked, so
                        // tapping home twice does not rebuild the fragment.
                        if (!menuItem.isChecked()) {
                            menuItem.setChecked(true);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.main_container_wrapper, new LibraryFragment(),
                                            COLLAPSING_TOOLBAR_FRAGMENT_TAG)
                                    .commit();
                        }
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.drawer_cart:
                        startActivity(new Intent(getApplicationContext(), ActivityCartNew.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.drawer_coupon_wallet:
                        Intent coupon = new Intent(getApplicationContext(), CouponWallet.class);
                        // The "wallet" extra is sent as the string "true", not as a boolean.
                        coupon.putExtra("wallet", "true");
                        startActivity(coupon);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    // The combo item is consumed without starting anything, and the drawer stays
                    // open.
                    case R.id.drawer_combo:
                        return true;
                    case R.id.drawer_reward_wallet:
                        Intent reward = new Intent(getApplicationContext(), ActivityRewards.class);
                        // Rewards opens directly only when a mobile number is stored. Otherwise
                        // showCustomDialog1 offers login, or continuing with the same reward
                        // intent.
                        if (sessionManager.getMobileNumber() != null) {
                            startActivity(reward);
                        } else {
                            showCustomDialog1(MainActivity.this, reward);
                        }
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.login:
                        startActivity(new Intent(MainActivity.this, ActivityLogin.class));
                        // finish removes this screen, so going back from the login screen does not
                        // return here.
                        finish();
                        return true;
                    case R.id.drawer_info:
                        startActivity(new Intent(getApplicationContext(), ActivityTabInformation.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.drawer_reservation:
                        startActivity(new Intent(getApplicationContext(), ActivityReservation.class));
                        Log.e("AYAYAY", "ONCLICK+======" + paymentMethod);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                }
                // Returning false for any id not listed leaves that item unselected.
                return false;
            }
        });
    }

    /**
     * Builds a dialog with a login button and a skip button. A null context returns before any
     * dialog is made. The passed intent is only used by the skip button.
     */
    public void showCustomDialog1(final Context context, final Intent intent) {
        if (context == null)
            return;

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog1);
        dialog.setTitle(R.string.app_name);
        final TextView notnow = dialog.findViewById(R.id.not_now);
        final TextView continue1 = dialog.findViewById(R.id.continue1);
        final TextView message_box = dialog.findViewById(R.id.text_msg);

        // The layout's texts are replaced from string resources, so the same layout can serve
        // other prompts.
        continue1.setText(context.getResources().getString(R.string.login_now));
        notnow.setText(context.getResources().getString(R.string.skip));
        message_box.setText(context.getResources().getString(R.string.login_first));

        // add button listener
        notnow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        continue1.setOnClickListener(new View.OnClickListener() {


            @Override

            public void onClick(View v) {
                // Opens the login screen from the caller's context and then closes the dialog.
                context.startActivity(new Intent(context, ActivityLogin.class));
                dialog.dismiss();
            }

        });

        // Setting a listener on notnow again replaces the one set above, so skip starts the passed
        // intent and then dismisses the dialog.
        notnow.setOnClickListener(new View.OnClickListener() {


            @Override

            public void onClick(View v) {
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * enqueue runs the request off the main thread and delivers the result through the callback. A
     * failed status, a null body or a network failure only logs, and leaves the stored payment
     * methods unchanged.
     */
    private void getPaymentOptions() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getPaymentMethod().enqueue(new Callback<List<PaymentResponse>>() {
            @Override
            public void onResponse(Call<List<PaymentResponse>> call, Response<List<PaymentResponse>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        sessionManager.updatePaymentMethods(response.body());
                        Log.w("Mira", "Response of PaymentList===body==success===" + response.body().toString());
                    } else {
                        Log.w("Mira", "Response of PaymentList===body==null=");
                    }
                } else {
                    Log.w("Mira", "Response of PaymentList===error=");
                }
            }

            @Override
            public void onFailure(Call<List<PaymentResponse>> call, Throwable t) {
                Log.w("Mira", "Response of PaymentList===fail=" + t.getMessage());
            }
        });
    }

    /**
     * Only the GPS provider is checked, so network-based location being on still triggers the
     * prompt.
     */
    private void CheckGpsStatus() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Yes opens the system location
     * settings, and No only closes it. The GPS state is not checked again when the user returns.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Called from every onResume. Each successful response replaces the payment table's contents
     * with the array's rows.
     */
    private void getPaymentDetails() {

        HttpGetRequestService requestService = new HttpGetRequestService("GET", new HttpCallBack() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void postExecute(String s) {
                // A null response means no data arrived, and the stored payment rows are left
                // untouched.
                Log.e("MainActivity111", "Response111 ===" + (s != null));
                if (s != null) {
                    try {

                        JSONArray jsonArray = new JSONArray(s);
                        sqLiteHandler = new SQLiteHandler(MainActivity.this);
                        // Rows are deleted only after the text parses as a JSON array. If an
                        // element later throws JSONException, only the rows added before it
                        // remain. For example, with two valid objects the table ends with two
                        // rows, and the static fields hold the second object's values.
                        sqLiteHandler.deleteAllPaymentMethods();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // These static fields keep the values of the last array element only.
                            // They outlive this activity instance; paymentMethod is read again in
                            // the reservation click log.
                            merchentKey = object.getString("key");
                            paymentMethod = object.getString("payment_method");
                            Log.e("AYAYYAA", "PAYMENT===" + paymentMethod);
                            sqLiteHandler.addPaymentMethods(object.getString("payment_method"), object.getString("key"), object.getString("id"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void preExecute() {
            }
        });
        requestService.execute(Cons.GET_PAYMENT);
    }

    /**
     * The offer count drives the drawer badge. For example, a response array of 4 objects shows
     * "4", while an empty array leaves the badge hidden. A null response shows a toast instead.
     */
    private void getOffer() {

        HttpGetRequestService requestService = new HttpGetRequestService("GET", new HttpCallBack() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void postExecute(String s) {
                Log.e("MainActivity", "Response ===" + s);
                if (s != null) {
                    try {
                        // Stored in the field so that onResume can redraw the badge later without
                        // another request.
                        jsonArray = new JSONArray(s);

                        Log.e("MainActivity", "Response ===" + jsonArray.length());
                        if (jsonArray.length() > 0) {
                            ofr = (TextView) navigationView.getMenu().findItem(R.id.drawer_offer).getActionView();
                            ofr.setVisibility(View.VISIBLE);
                            setNavItemCount(R.id.drawer_offer, jsonArray.length());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(MainActivity.this, "Internal Server Error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void preExecute() {
            }
        });
        requestService.execute(Cons.HOME_GET_OFFER);
    }

    /**
     * Uses request code 1. If permission is already granted, nothing is requested.
     */
    public void checkLocationStatus() {
        if (!checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, this)) {
            requestPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, 1, this);
        }
    }

    private boolean checkPermission(String permission, Context context) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String permission, int defaultRequestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, defaultRequestCode);
    }

    /**
     * initializeApp runs before FirebaseInstanceId.getInstance. getToken can return null while no
     * token has been generated yet. In that case the request body has no token_id, because
     * JSONObject.put with a null value removes the name.
     */
    public void registerUser() {
        FirebaseApp.initializeApp(this);
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.w("Mira", "refreshedToken==" + refreshedToken);
        HttpConnectionPost tokenApiCall = new HttpConnectionPost(getDATA(), new HttpCallBack() {
            @Override
            public void postExecute(final String s) {
                if (s != null) {
                    Log.w("Mira", "refreshedToken==" + s);
                }
            }

            @Override
            public void preExecute() {

            }
        }, Cons.TOKEN_API);
        tokenApiCall.execute();
    }

    /**
     * Builds the body when called, so it reflects sessionManager, refreshedToken and deviceId as
     * they are at that moment. A JSONException is only printed, and the fields added before it
     * stay in the object.
     */
    public JSONObject getDATA() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", sessionManager.getUserId());
            jsonObject.put("token_id", refreshedToken);
            jsonObject.put("device_id", deviceId);
            Log.e("Mira", "ID=====" + sessionManager.getUserId());
            Log.e("Mira", "Device ID=====" + deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new DBHelper replaces the static one on every return to this screen.
        dbhelper = new DBHelper(this);
        if (!ConnectivityUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        // Refreshes the SQLite payment table on every return.
        getPaymentDetails();
        // Here the toolbar counter shows the number of cart entries, while onCreateOptionsMenu
        // fills it with getCartCount.
        if (count != null) {
            count.setText(String.valueOf(sessionManager.getCart().size()));
        }
        // The cart badge is hidden when there are no rows in DBHelper, and the cart count is shown
        // otherwise.
        if (dbhelper.getAllData().size() <= 0) {
            myCart.setVisibility(View.GONE);
        } else {
            myCart.setVisibility(View.VISIBLE);
            setNavItemCount(R.id.drawer_cart, sessionManager.getCartCount());

        }
        // Until a getOffer response arrives, jsonArray is empty and this is skipped. The callback
        // then sets the badge itself.
        if (jsonArray.length() > 0) {
            ofr = (TextView) navigationView.getMenu().findItem(R.id.drawer_offer).getActionView();
            ofr.setVisibility(View.VISIBLE);
            setNavItemCount(R.id.drawer_offer, jsonArray.length());

        }
        // Runs on every resume. startService on a service that is already running delivers another
        // start request rather than a second instance.
        startService(new Intent(this, BeaconService.class));

    }

    /*
     * This method is used to initialize the custom design of the cart drawer item's count view
     * */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeCountDrawer() {
        // setWidth is in pixels, so the cart count view is 65 px wide at any screen density.
        myCart.setTextColor(getResources().getColor(R.color.white));
        myCart.setWidth(65);
        myCart.setHeight(-5);
        myCart.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    /*
     * Shows val as the count badge of the drawer item with id itemId
     * */
    private void setNavItemCount(int itemId, int val) {
        // Looks up the item's action view, which has to be a TextView. val 3 shows "3". A value of
        // 0 or less sets null text, so the badge is blank but still gets the circle background.
        ofr = (TextView) navigationView.getMenu().findItem(itemId).getActionView();
        // Both fields end up pointing at the action view of whichever drawer item was passed last.
        badge = (TextView) navigationView.getMenu().findItem(itemId).getActionView();
        badge.setText(val > 0 ? String.valueOf(val) : null);
        ofr.setText(val > 0 ? String.valueOf(val) : null);
        badge.setBackground(getResources().getDrawable(R.drawable.drawable_circle));
    }

    public void showAlertDialog() {

        // Cannot be cancelled by tapping outside, so the user must choose. Yes calls
        // clearAllOrders, and No only closes the dialog and keeps the cart.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.confirm);
        alertDialogBuilder.setMessage(getString(R.string.db_exist_alert));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getString(R.string.option_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sessionManager.clearAllOrders();
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.option_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Only a back press with the drawer closed leaves the
        // screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Clears every key in the LOGIN preferences file before this activity finishes.
            SharedPreferences settings = getSharedPreferences(ActivityLogin.LOGIN, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.apply();
            finish(); // Close this activity
            super.onBackPressed();

        }
    }

    /**
     * This is used to inflate the activity specific toolbar menu.
     * This method is used to initialize and set click action to cart (shopping_cart) Icon
     *
     * @param menu menu of toolbar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Looks for the create_own item among the inflated items. A custom action view receives
        // its own clicks, so the cart listener is set on that view directly rather than handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.search, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem listmenu = menu.getItem(i);
            if (listmenu.getItemId() == R.id.create_own) {
                View actionView = listmenu.getActionView();
                if (actionView != null) {
                    count = actionView.findViewById(R.id.count);
                    if (count != null) {
                        // Starts from getCartCount. onResume later overwrites the value with the
                        // number of cart entries.
                        count.setText(String.valueOf(sessionManager.getCartCount()));
                    }
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getApplicationContext(), ActivityCartNew.class));
                        }
                    });
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs a select_content event for this screen and turns collection on. Durations are in
     * milliseconds: a session must last 5000 ms (5 s) to count, and it ends after 1000000 ms
     * (about 16.7 minutes) of inactivity.
     */
    private void firebaseAnalytics() {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "main_activity");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "MainActivity");
        NotificationHandler.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        NotificationHandler.getFirebaseAnalytics().setAnalyticsCollectionEnabled(true);
        NotificationHandler.getFirebaseAnalytics().setMinimumSessionDuration(5000);
        NotificationHandler.getFirebaseAnalytics().setSessionTimeoutDuration(1000000);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * The second call replaces the first with a copy scaled to 320 by 140. The false argument
     * turns off bilinear filtering when scaling.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        imagesidemenu.setImageBitmap(bitmap);
        imagesidemenu.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 320, 140, false));
    }

    /**
     * Called by LoadImageTask when an image cannot be loaded. It shows a short toast and changes
     * no view.
     */
    @Override
    public void onError() {
        Toast.makeText(this, "Error Loading Image !", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("StaticFieldLeak")
    private class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

    }
}
