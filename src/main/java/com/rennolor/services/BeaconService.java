/*
 * Finds nearby iBeacons with a Bluetooth LE scan that a handler turns on and off every ten
 * seconds, and asks the server for an offer each time a beacon is seen. The scan callback stores
 * the beacon's UUID and minor in fields. onBeaconConnect then checks that Bluetooth is enabled,
 * and beaconMinor posts the minor, the Android device id and the session's mobile number to
 * Cons.GET_BEACON_OFFER. The reply's data object goes into a JSON array under "fav" in the
 * ChickenExpress preferences, and five minutes later that array is emptied. onStartCommand must
 * run first, because it sets the adapter, the device id and the session that the later steps read.
 */
package com.rennolor.services;

import android.app.ProgressDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.rennolor.helper.SessionManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.httpConnect.HttpCallBack;
import com.rennolor.httpConnect.HttpConnectionPost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconService extends Service {

    private BluetoothAdapter btAdapter;
    private ProgressDialog pDialog;
    /**
     * Built when the service object is created, so the scan toggles run on that thread's looper.
     */
    private Handler scanHandler = new Handler();
    private boolean isScanning = false;

    public Context context = this;
    public Handler handler = null;
    public static Runnable runnable = null;

    String mobiles;
    List favorites = new ArrayList<>();

    // Alternates between starting and stopping the LE scan every 10 seconds
    private Runnable scanRunnable = new Runnable() {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void run() {

            if (isScanning) {
                if (btAdapter != null) {
                    btAdapter.stopLeScan(leScanCallback);
                }
            } else {
                if (btAdapter != null) {
                    btAdapter.startLeScan(leScanCallback);
                }
            }

            isScanning = !isScanning;
            // Reposting keeps the cycle going until onDestroy removes it: ten seconds scanning,
            // then ten seconds idle.
            scanHandler.postDelayed(this, 10000);
        }
    };

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
        {
            // The iBeacon prefix is searched for at offsets 2 to 5 of the advertisement, and a
            // record that matches at none of them is ignored. A match at startByte then reads up
            // to byte startByte + 23, for example byte 28 when startByte is 5.
            int startByte = 2;
            boolean patternFound = false;
            while (startByte <= 5) {
                if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 && //Identifies an iBeacon
                        ((int) scanRecord[startByte + 3] & 0xff) == 0x15) { //Identifies correct data length
                    patternFound = true;
                    break;
                }
                startByte++;
            }

            if(patternFound){

                // The 16 UUID bytes follow the 4-byte prefix. For startByte 2 they are bytes 6 to
                // 21, major is bytes 22 and 23, and minor is bytes 24 and 25.
                byte[] uuidBytes = new byte[16];
                System.arraycopy(scanRecord, startByte + 4, uuidBytes, 0, 16);
                // The 16 bytes give 32 hex characters, which the lines below split 8-4-4-4-12 into
                // the hyphenated UUID form.
                String hexString = bytesToHex(uuidBytes);

                // Here is your UUID
                uuid =  hexString.substring(0,8) + "-" +
                        hexString.substring(8,12) + "-" +
                        hexString.substring(12,16) + "-" +
                        hexString.substring(16,20) + "-" +
                        hexString.substring(20,32);

                // Here is your Major value
                int major = (scanRecord[startByte + 20] & 0xff) * 0x100 + (scanRecord[startByte + 21] & 0xff);

                // Here is your Minor value
                int minor = (scanRecord[startByte + 22] & 0xff) * 0x100 + (scanRecord[startByte + 23] & 0xff);
                // Major and minor are read big-endian as high byte times 256 plus low byte, so
                // 0x01 and 0x2C give 300; minorr keeps the minor in decimal as the minor_value
                // that is sent.
                minorr=String.valueOf(minor);

                Log.e("Dana", "Demo Diner  === UUID: " +uuid+"\\nmajor: " +major+"\\nminor"+minorr);
                Log.e("AYAYAY","BEACON MINORR==="+minorr);
                // Runs for every matching advertisement in every scan window, so one beacon in
                // range can trigger repeated requests.
                onBeaconConnect();



            }
        }
    };

    String uuid;
    static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Turns each byte into two uppercase hex digits, high nibble first; masking with 0xFF keeps
     * negative bytes from sign-extending, so byte -1 gives 255, which is "FF".
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    String unique_id;

    String minorr;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service works only when started.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        BluetoothManager btManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        btAdapter = btManager.getAdapter();
        // isScanning starts false, so the first run starts a scan. A further start drops the
        // pending run first, so one toggle cycle runs.
        scanHandler.removeCallbacks(scanRunnable);
        // post only queues the first run, so it executes after this method returns, by which time
        // deviceId and sessionManager below are already set.
        scanHandler.post(scanRunnable);
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("BEACON SERVICE", "DEVICE ID==="+deviceId);
        sessionManager = new SessionManager(this);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        return super.onStartCommand(intent, flags, startId);


    }

    /**
     * Stops the toggling and the LE scan with the service.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before the scan stops so that no queued toggle can start it again
        // afterwards.
        scanHandler.removeCallbacks(scanRunnable);
        if (btAdapter != null) {
            btAdapter.stopLeScan(leScanCallback);
        }
    }


    private void onBeaconConnect(){
        // uuid is set just before this call, so after the first match only the enabled check
        // decides; with Bluetooth off, the beacon is only logged.
        if(uuid!=null && btAdapter!=null){
            if(btAdapter.isEnabled()){
                Log.w("Dana", "bluetooth Enabled====");
                beaconMinor();

            }else{
                Log.w("Dana", "bluetooth dis Enabled====");

            }

        }
    }
    String deviceId;



    SessionManager sessionManager;

    private void beaconMinor() {
        // postNotification() is evaluated here, so the request carries the minor and mobile number
        // as they stand when beaconMinor runs.
        HttpConnectionPost connect = new HttpConnectionPost(postNotification(), new HttpCallBack() {
            @Override
            public void preExecute() {


            }

            @Override
            public void postExecute(String result) {
                Log.e("Dana", "RESPONSE==" + result);
                // A failed request (null) stores nothing.
                if (result == null) {
                    return;
                }
                try {
                    // The reply must be an object holding an object under "data"; otherwise the
                    // JSONException is caught and nothing is stored, though the delayed clear
                    // below is still scheduled.
                    JSONObject result1 = new JSONObject(result).getJSONObject("data");
                    // Removing equal entries before adding keeps at most one copy of this offer,
                    // placed at the end of the array.
                    removeFavorite(BeaconService.this,result1);
                    addFavorite(BeaconService.this,result1);



                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Clear the stored offers after 5 minutes
                new Handler().postDelayed(new Runnable() {

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        // Each reply schedules its own clear of the whole array, so an earlier
                        // timer also removes offers stored after it.
                        removeFavorite(BeaconService.this);
                    }
                }, 300000);

            }
        }, Cons.GET_BEACON_OFFER);
        connect.execute();
    }



    private JSONObject postNotification() {
        Log.w("Dana", "device id===" + deviceId);
        // org.json removes a key whose value is null, so a null minor or mobile number leaves that
        // key out of the request.
        JSONObject jsonparam = new JSONObject();
        try {

            jsonparam.put("minor_value",minorr);
            jsonparam.put("device_id", deviceId);
            jsonparam.put("mobile_no", sessionManager.getMobileNumber());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonparam;
    }



    /**
     * Walks from the last index down so that each removal leaves the entries still to visit in
     * place; JSONArray.remove needs KITKAT. The empty array is then saved, so later loads return
     * [] rather than null.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void removeFavorite(Context c) {

        JSONArray favs = loadFavorites(c);

        if (favs != null) {

            for (int i = favs.length() - 1; i >= 0; i--) {
                favs.remove(i);
            }

            storeFavorites(c, favs);

        }

    }





    /**
     * Returns null when no "fav" value is stored, and also when the stored text fails to parse,
     * because favs_array is then still null.
     */
    public JSONArray loadFavorites(Context c) {

        SharedPreferences prefs = c.getSharedPreferences("ChickenExpress",
                Context.MODE_PRIVATE);

        List favorites = new ArrayList<>();

        String favJSON = null;
        JSONArray favs_array = null;

        if (prefs.contains("fav")) {
            favJSON = prefs.getString("fav", null);

            try {
                favs_array = new JSONArray(favJSON);
                Log.w("Dana", "JsonArray Load ====" + favs_array.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

                favorites= Arrays.asList(favs_array);

            return favs_array;

        } else {

            return null;
        }

    }

    /**
     * Appends without checking for duplicates and creates the array when nothing is stored, which
     * is why beaconMinor calls removeFavorite first.
     */
    public void addFavorite(Context c, JSONObject b) {

        Log.w("Dana", "JsonObject Add===" + b);

        JSONArray favs = loadFavorites(c);

        if (favs == null) {
            // no favs? make some!
            favs = new JSONArray();
        }

        favs.put(b);
        // save the newly added item to storage
        storeFavorites(c, favs);
        Log.e("AYAYA", "FAVRETSSSS===" + favs);

    }

    /**
     * Overwrites the whole "fav" value with the array's text; commit writes synchronously on the
     * calling thread.
     */
    public void storeFavorites(Context c, JSONArray favs) {
        SharedPreferences settings = c.getSharedPreferences("ChickenExpress",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Log.e("AYAYYAYA", "JSONARRAY====");
        editor.putString("fav", favs.toString());
        editor.commit();
    }



    /**
     * An entry matches when its JSON text equals b's, ignoring case, so the same fields in a
     * different key order do not match. An entry that is not an object throws, and the exception
     * is logged and the entry skipped.
     */
    public void removeFavorite(Context c, JSONObject b) {

        JSONArray favs = loadFavorites(c);
        if (favs != null) {

            for (int i = 0; i < favs.length(); i++) {
                try {
                    String te =b.toString();

                    String tem = favs.getJSONObject(i).toString();
                    if(te.equalsIgnoreCase(tem)){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            favs.remove(i);
                            // the next entry has moved to i
                            i--;

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }



            storeFavorites(c, favs);
        }


    }
}
