/*
 * Shows the offers saved in local preferences as a swipeable list, and lets the user turn a
 * server-side beacon notification setting on or off. onCreate reads the setting with a GET and
 * starts MyAsyncTask. Its doInBackground parses the stored favorites into loadedList, and its
 * onPostExecute swaps offers and the adapter on the main thread, then schedules the next refresh
 * through handler and runnable. A left swipe removes the row's stored entry through
 * removeFavorite, and a Snackbar undo writes the earlier array back. Each tap on the switch is
 * reverted at once, and a confirm dialog then posts checkStatus.
 */
package com.rennolor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.rennolor.R;
import com.rennolor.RecyclerItemTouchHelper;
import com.rennolor.adapters.AdapterOffer;
import com.rennolor.helper.SessionManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.httpConnect.HttpCallBack;
import com.rennolor.httpConnect.HttpConnectionPost;
import com.rennolor.httpConnect.HttpGetRequestService;
import com.rennolor.models.OfferResponse;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTodayOffer extends AppCompatActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener, CompoundButton.OnCheckedChangeListener {
    AdapterOffer mAdapter;
    RecyclerView offerList;
    ActionBar actionbar;
    RelativeLayout.LayoutParams layoutparams;
    RelativeLayout relativeLayout;
    Switch switchButton;
    Activity activity;
    /**
     * State the last tap asked for; getBeaconSettingJson sends it, and a successful post applies
     * it to the switch.
     */
    boolean checkStatus;
    /**
     * Raw "status" text from the last settings reply.
     */
    String deviceId,status;
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    private List<OfferResponse> offers = new ArrayList<>();
    // What HomeJsonData loaded off the main thread; onPostExecute makes it offers.
    private List<OfferResponse> loadedList;
    TextView textview, text;
    Handler handler;
    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_offer);
        relativeLayout = findViewById(R.id.ralyout);
        text = findViewById(R.id.text);
        // ANDROID_ID identifies the device for users who are not logged in, both in the settings
        // query and in the posted JSON.
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        offerList = findViewById(R.id.offer_list);
        offerloader = findViewById(R.id.offerloader);
        sessionManager = new SessionManager(this);
        Log.e("USERID", "ID=====" + sessionManager.getUserId());
        getSettingResponse();
        switchButton = findViewById(R.id.switchAB);
        handler = new Handler();
        Log.e("STATUS111","Response ==="+status);
        // Loads the stored offers straight away; the timed refreshes from onResume come later.
        new MyAsyncTask().execute();
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap has already toggled the switch, so isChecked is the state the user is
                // asking for.
                if (switchButton.isChecked()) {
                    checkStatus = true;
                } else {
                    checkStatus = false;
                }
                // The toggle is undone here so the switch keeps showing the current setting until
                // the server accepts a change. A request to enable opens the enable dialog, and a
                // request to disable opens the disable dialog.
                if (checkStatus) {
                    switchButton.setChecked(false);
                    buildAlertMessageSettindEnable();
                } else {
                    switchButton.setChecked(true);
                    buildAlertMessageBeaconDisable();
                }
                Log.e("CHECK", "BUTTON====" + checkStatus);
            }
        });
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // The adapter starts with the empty offers list until the first load replaces it in
        // onPostExecute.
        mAdapter = new AdapterOffer(ActivityTodayOffer.this, offers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        offerList.setLayoutManager(layoutManager);
        offerList.setItemAnimator(new DefaultItemAnimator());
        offerList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Left swipes on rows reach this activity's three-argument onSwiped, which deletes the
        // stored favorite.
        RecyclerItemTouchHelper itemTouchHelper = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(offerList);

        // Its onSwiped changes no data and puts the swiped row back.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                mAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {


                super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                        actionState, isCurrentlyActive);
            }
        };

        new ItemTouchHelper(simpleCallback).attachToRecyclerView(offerList);
    }

    private void getSettingResponse() {
        // GETs the beacon setting and sets the switch from its status field.
        HttpGetRequestService httpGetRequestService=new HttpGetRequestService("GET", new HttpCallBack() {
            @Override
            public void preExecute() {
                // A new dialog replaces progressDialog, so postExecute dismisses the one shown
                // here.
                progressDialog = new ProgressDialog(ActivityTodayOffer.this);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();

            }

            @Override
            public void postExecute(String result) {
                Log.e("MyItemsActivity", "Response ===" + result);
                progressDialog.dismiss();
                if (result != null) {
                    try {
                        JSONObject response = new JSONObject(result);
                         status = response.getString("status");
                        Log.e("STATUS", "Response ===" + status);
                        // Boolean.parseBoolean gives true only for the text true in any letter
                        // case, so a status of "1" or "yes" leaves the switch off.
                        switchButton.setChecked(Boolean.parseBoolean(status));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Server Problem Try After Some Time", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Logged-in users are looked up by user_id and others by device_id, each appended as a
        // query parameter to GET_SETTINGS.
        if (new SessionManager(ActivityTodayOffer.this).isLoggedIn()) {
            httpGetRequestService.execute(Cons.GET_SETTINGS + "user_id=" + sessionManager.getUserId());
            Log.e("URL", "URLLL=====" + Cons.GET_SETTINGS + "user_id=" + sessionManager.getUserId());
        } else {
            httpGetRequestService.execute(Cons.GET_SETTINGS + "device_id=" + deviceId);
            Log.e("URL", "URLLL=====" + Cons.GET_SETTINGS + "device_id=" + deviceId);

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.e("AYAAYYYYA", "button=====" + isChecked);
    }

    private void buildAlertMessageSettindEnable() {
        buildAlertMessageBeaconEnable();
    }


    /**
     * Confirm dialog for turning notifications on. Yes posts the setting; No closes the dialog and
     * leaves the reverted switch as it is. setCancelable(false) keeps the back key from dismissing
     * it, so one of the two buttons must be chosen.
     */
    private void buildAlertMessageBeaconEnable() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your Beacon Notification Disable, do you want to Enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        sendNotificationSetting1();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Posts the chosen state. The switch then takes checkStatus unless the request failed (null).
     */
    private void sendNotificationSetting1() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        HttpConnectionPost httpConnectionPost = new HttpConnectionPost(getBeaconSettingJson(), new HttpCallBack() {
            @Override
            public void preExecute() {

                progressDialog = new ProgressDialog(ActivityTodayOffer.this);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();
            }

            @Override
            public void postExecute(String response) {

                Log.e("Rowan", "response===" + response);
                progressDialog.dismiss();
                if (response != null) {
                    // The posted status and the new switch state both come from checkStatus, so a
                    // non-null reply makes the switch match what was sent; the reply body itself
                    // is not inspected.
                    switchButton.setChecked(checkStatus);
                }
                Log.e("CHECKKKK","BUTOON==="+checkStatus);

            }
        }, Cons.GET_BEACON_SETTING);
        httpConnectionPost.execute();
    }

    private void buildAlertMessageBeaconDisable() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your Beacon Notification Enable, do you want to Disable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        sendNotificationSetting();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Sends the same request as sendNotificationSetting1, reached from the disable dialog; a null
     * reply leaves the switch at its reverted state.
     */
    private void sendNotificationSetting() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        HttpConnectionPost httpConnectionPost = new HttpConnectionPost(getBeaconSettingJson(), new HttpCallBack() {
            @Override
            public void preExecute() {

                progressDialog = new ProgressDialog(ActivityTodayOffer.this);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();
            }

            @Override
            public void postExecute(String response) {

                Log.e("Rowan", "response===" + response);
                progressDialog.dismiss();
                if (response != null) {
                    switchButton.setChecked(checkStatus);
                }

            }
        }, Cons.GET_BEACON_SETTING);
        httpConnectionPost.execute();
    }

    /**
     * Body for the beacon POST: device_id, user_id and checkStatus as a JSON boolean. Both the
     * enable and the disable paths send whatever the last tap asked for.
     */
    private JSONObject getBeaconSettingJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", deviceId);
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("status", checkStatus);
            Log.e("USERID", "ID=====" + sessionManager.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so no menu entries are inflated.
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * First refresh comes 10 seconds after resuming, unless a load ends before and sets its own.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (handler == null) {
            handler = new Handler();
        }
        if (handler != null) {
            handler.postDelayed(runnable, 10000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pending refresh so none runs while paused; onResume schedules one again.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Each run starts a new load, and that load's onPostExecute schedules the next run, which
     * keeps the refresh going.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            new MyAsyncTask().execute();
            Log.w("Tavi", "Data Refresh");
        }
    };

    public void finishActivity(View view) {
        finish();
    }
    /**
     * Returns null when the "fav" key is absent. It also returns null when the stored text does
     * not parse as a JSON array. It is the same file that storeFavorites writes.
     */
    public JSONArray loadFavorites(Context context) {
        JSONArray favorites=null;
        SharedPreferences settings = context.getSharedPreferences("ChickenExpress", Context.MODE_PRIVATE);
        if (settings.contains("fav")) {
            String jsonFavorites = settings.getString("fav", null);

            try {
                favorites = new JSONArray(jsonFavorites);
                Log.w("Tavi", "Activity offer ===" + favorites.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return favorites;
        }
        return null;
    }
    /**
     * Called from doInBackground, so it runs off the main thread. Builds a new list into
     * loadedList and leaves offers, which the adapter holds, to the main thread.
     */
    public void HomeJsonData() {
        // Each call parses a fresh copy from preferences, so a reload picks up deletions and undos
        // made since the last one.
        JSONArray response = loadFavorites(this);
        List<OfferResponse> loaded = new ArrayList<>();
        Log.w("Tavi", "JsonArray  noti===" + response);
        if (response != null) {

            // Each entry needs all six string fields. A missing field throws, the catch skips that
            // entry, and the rest still load.
            for (int i = 0; i <= response.length(); i++) {
                try {
                    JSONObject object = response.getJSONObject(i);

                    Log.w("Tavi", "Json object Activity=====" + object.toString());
                    OfferResponse item = new OfferResponse();
                    item.setOffer_name(object.getString("offer_name"));
                    item.setMenu_image(object.getString("menu_image"));
                    item.setPercentage(object.getString("percentage"));
                    item.setActual_price(object.getString("actual_price"));
                    item.setExpiry_date(object.getString("expiry_date"));
                    item.setOffer_id(object.getString("offer_id"));
                    Log.e("DESCRIPTION=====", object.getString("offer_name"));
                    loaded.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // newest stored offer first
            Collections.reverse(loaded);
        }
        loadedList = loaded;
    }

    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            startAnim();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Replaces offers with the new list, so the positions onSwiped reads refer to the
            // latest load.
            offers = loadedList;
            stopAnim();
            if (text != null) {
                // text is shown when there are offers and hidden when the list is empty.
                if (offers.size() > 0) {
                    text.setVisibility(View.VISIBLE);
                } else {
                    text.setVisibility(View.GONE);
                }
            }
            // mAdapter is assigned later in onCreate than this task starts, but this callback runs
            // on the main thread after onCreate has returned.
            if (mAdapter != null) {
                // A new adapter is built on every refresh, wrapping the new offers.
                mAdapter = new AdapterOffer(ActivityTodayOffer.this, offers);
                offerList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
            if (handler != null) {

                // One chain of refreshes, and none while paused or destroyed: the pending refresh
                // goes, and the next is set only on a resumed screen (onResume sets one again).
                handler.removeCallbacks(runnable);
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    // 300000 ms, so later refreshes come every five minutes while the screen stays
                    // resumed.
                    handler.postDelayed(runnable, 300000);
                }

            }
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread, which is why HomeJsonData fills loadedList rather than
            // offers.
            HomeJsonData();
            return null;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof AdapterOffer.MyViewHolder) {
            // Reads name and id from offers at the row's current adapter position, before the row
            // is removed.
            final String offername = offers.get(viewHolder.getAdapterPosition()).getOffer_name();
            final String offerId = offers.get(viewHolder.getAdapterPosition()).getOffer_id();
            JSONArray jsonArray = loadFavorites(getApplicationContext());
            JSONArray reverseJSONArray = new JSONArray();
            JSONObject jsonObject = null;
            // the list shows the stored favorites in reverse order
            if(jsonArray!=null) {
                // Builds the stored array in reverse, matching the display order. Example: stored
                // [A, B, C] shows as C, B, A.
                for (int j = jsonArray.length(); j >= 0; j--) {
                    try {
                        reverseJSONArray.put(jsonArray.get(j));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The row's entry is the one of its offer id: positions differ once an entry failed to
            // parse or was stored again since the list loaded.
            for (int i = 0; i <= reverseJSONArray.length(); i++) {
                // optJSONObject returns null for out-of-range or non-object entries, so those are
                // skipped. When several entries share the id, the last match in the reversed array
                // wins.
                if (reverseJSONArray.optJSONObject(i) != null && offerId.equals(reverseJSONArray.optJSONObject(i).optString("offer_id"))) {
                    try {
                        jsonObject = reverseJSONArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.e("AYAYYAYA", "JSONARRAY====" + viewHolder.getAdapterPosition());
            if(jsonObject!=null) {
                // Nothing is deleted from storage when no entry matched the row's offer.
                removeFavorite(ActivityTodayOffer.this, jsonObject);
            }

            // backup of removed item for undo purpose
            final OfferResponse deletedItem = offers.get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();
            // remove the item from recycler view
            mAdapter.removeItem(viewHolder.getAdapterPosition());

            mAdapter.notifyDataSetChanged();
            // showing snack bar with Undo option
            Snackbar snackbar = Snackbar
                    .make(relativeLayout, offername + " removed from Offer!", Snackbar.LENGTH_LONG);
            // Undo restores the row in the adapter, and the stored favorites as they were before
            // the swipe.
            snackbar.setAction("UNDO", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // undo is selected, restore the deleted item
                    mAdapter.restoreItem(deletedItem, deletedIndex);
                    // jsonArray was loaded before removeFavorite read its own copy, so it still
                    // holds the removed entry, and writing it back restores storage.
                    if (jsonArray != null) {
                        storeFavorites(ActivityTodayOffer.this, jsonArray);
                    }
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * Ignores the context argument and writes to this activity's own preferences; commit writes
     * synchronously before returning.
     */
    public void storeFavorites(Context context, JSONArray favorites) {
        SharedPreferences settings = getSharedPreferences("ChickenExpress", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Log.e("AYAYYAYA", "JSONARRAY====");
        editor.putString("fav", favorites.toString());

        editor.commit();
    }
    /**
     * RequiresApi KITKAT, because JSONArray.remove is only available from API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void removeFavorite(Context context, JSONObject product) {
        JSONArray jsonArray = loadFavorites(context);
        if (jsonArray != null) {
            // Removes every entry whose text equals product's, ignoring case, then writes the
            // array back. Example: for [A, X, X] and X, the entry at 1 is removed and i drops to 0
            // then rises to 1, so the shifted X is removed too, leaving [A].
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (product.toString().equalsIgnoreCase(jsonObject.toString())) {
                        jsonArray.remove(i);
                        // the next entry has moved to i
                        i--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            storeFavorites(context, jsonArray);
        }
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * Loading indicator: startAnim shows it in onPreExecute and stopAnim hides it in
     * onPostExecute.
     */
    AVLoadingIndicatorView offerloader;

    void startAnim() {
        offerloader.show();
    }

    void stopAnim() {
        offerloader.hide();
    }
}
