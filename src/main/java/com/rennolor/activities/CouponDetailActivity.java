/*
 * Shows one offer and lets a logged-in user either redeem it or add it to a wallet. Both actions
 * use one server call that differs only by a flag. start stores the offer in a static field that
 * onCreate and redeem read; if nothing was set, an empty OfferResponse is used. Each button reads
 * the mobile number from SessionManager. Without a number, CouponWallet's shared login prompt
 * appears; with one, redeem posts the offer id, number and flag. A successful redeem also removes
 * the offer's id from the favourites JSON array kept in shared preferences, then opens
 * MainActivity.
 */
package com.rennolor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rennolor.R;
import com.rennolor.helper.SessionManager;
import com.rennolor.models.OfferResponse;
import com.rennolor.models.ResponseData;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponDetailActivity extends AppCompatActivity {
    Button redeemBtn;
    Button addToWalletBtn;
    Button cancelBtn;
    RelativeLayout progressBarLayout;

    /**
     * Shared by every instance and holds the last offer passed to start. It starts as an empty
     * OfferResponse, so the checks in onCreate always have an object to call.
     */
    static OfferResponse offersDataValue = new OfferResponse();

    /**
     * The offer is handed over through the static field instead of the Intent. startActivity
     * returns before the new activity's onCreate runs, so assigning afterwards still comes before
     * onCreate reads the field.
     */
    public static void start(Context context, OfferResponse offersDataValue1) {
        Intent starter = new Intent(context, CouponDetailActivity.class);
        context.startActivity(starter);
        offersDataValue = offersDataValue1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        redeemBtn = findViewById(R.id.redeem_btn);
        addToWalletBtn = findViewById(R.id.add_to_wallet_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        progressBarLayout = findViewById(R.id.progressbar_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.coupon_detail);
        }

        Log.w("Mira","Offer reddem or not==="+offersDataValue.getRedeem());

        // A redeem value of "0" hides add-to-wallet and leaves only redeem. A null value or any
        // other value keeps both buttons, for example "1".
        if(offersDataValue.getRedeem()!= null && offersDataValue.getRedeem().equalsIgnoreCase("0")){
            addToWalletBtn.setVisibility(View.GONE);
        }

        // Redeeming asks for confirmation first; the dialog's continue button then calls redeem
        // with flag "1".
        redeemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager sessionManager = new SessionManager(CouponDetailActivity.this);
                String mobileNumber = sessionManager.getMobileNumber();

                if(mobileNumber==null) {
                    CouponWallet.showCustomDialog1(CouponDetailActivity.this);
                } else {
                    showCustomDialog(mobileNumber);
                }
            }
        });

        // Adding to the wallet skips the confirmation and sends flag "0" right away.
        addToWalletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager sessionManager = new SessionManager(CouponDetailActivity.this);
                String mobileNumber = sessionManager.getMobileNumber();

                if(mobileNumber==null) {
                    CouponWallet.showCustomDialog1(CouponDetailActivity.this);
                } else {
                    redeem("0",mobileNumber);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns the favourites array stored as JSON text under key "fav" in the "ChickenExpress"
     * preferences. A missing key gives a new empty array. Text that fails to parse leaves the
     * empty array created at the start. Either way callers never get null.
     */
    public JSONArray loadFavorites(Context ctx) {
        JSONArray jA = new JSONArray();
        // shared preferences object
        SharedPreferences sp = ctx.getSharedPreferences("ChickenExpress", Context.MODE_PRIVATE);

        if (sp.contains("fav")) {

            String json = sp.getString("fav", null);

            try {
                jA = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            return new JSONArray();


        }

        return jA;

    }

    /**
     * Replaces the whole "fav" string with the array's text. commit writes synchronously, and its
     * boolean result is not checked.
     */
    public void storeFavorites(Context ctx, JSONArray jA) {
        SharedPreferences sp = ctx.getSharedPreferences("ChickenExpress", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("fav", jA.toString());
        edit.commit();

    }

    /**
     * Removes every record whose "id" matches value ignoring case, then stores the array back even
     * when nothing matched. Example: ids [a, B, c] with value "b" leave [a, c]. JSONArray.remove
     * exists only from API 19, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void removeFavorite(Context ctx, String value) {
        JSONArray jA = loadFavorites(ctx);
        if(jA != null) {
            for (int i = 0; i < jA.length(); i++) {
                try {
                    // An entry that is not an object, or has no "id", throws JSONException; it is
                    // logged and the loop goes on with the next index.
                    JSONObject record = jA.getJSONObject(i);
                    if(record.getString("id") != null) {
                        if (value.equalsIgnoreCase(record.getString("id").toString())) {
                            jA.remove(i);
                            // the next record has moved to i
                            i--;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            storeFavorites(ctx, jA);
        }
    }

    /**
     * Confirmation before redeeming. "Not now" only dismisses. Continue starts the request and
     * closes the dialog at once, while the request carries on in the background.
     */
    public void showCustomDialog(final String mobileNumber) {
        Dialog dialog;
        dialog = new Dialog(CouponDetailActivity.this);
        dialog.setContentView(R.layout.custom_dialog1);
        dialog.setTitle(R.string.app_name);

        TextView notNow = dialog.findViewById(R.id.not_now);
        TextView continueBtn = dialog.findViewById(R.id.continue1);
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeem("1",mobileNumber);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Login prompt reusing custom_dialog1 with replaced texts. Continue opens ActivityLogin and
     * skip only dismisses, so this screen stays open either way.
     */
    public void showCustomDialog1() {

        Dialog dialog;
        dialog = new Dialog(CouponDetailActivity.this);
        dialog.setContentView(R.layout.custom_dialog1);
        dialog.setTitle(R.string.app_name);

        TextView notNow = dialog.findViewById(R.id.not_now);
        TextView continueBtn = dialog.findViewById(R.id.continue1);
        TextView textMsg = dialog.findViewById(R.id.text_msg);
        continueBtn.setText(getResources().getString(R.string.login_now));
        notNow.setText(getResources().getString(R.string.skip));
        textMsg.setText(getResources().getString(R.string.login_first));
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CouponDetailActivity.this, ActivityLogin.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Disables both buttons and shows the progress layer, so no second request starts while one is
     * pending. Every callback branch below restores them. Flag "1" redeems; flag "0" adds to the
     * wallet.
     */
    public void redeem(final String redeemFlag, final String mobileNumber) {
        progressBarLayout.setVisibility(View.VISIBLE);
        redeemBtn.setEnabled(false);
        addToWalletBtn.setEnabled(false);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        String offerId = offersDataValue.getOffer_id();
        Call<ResponseData> call = apiService.setRedeem(offerId, mobileNumber, redeemFlag);
        call.enqueue(new Callback<ResponseData>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // The body is read only for a 2xx response; a body status of "1" means the server
                // accepted the change.
                if (response.isSuccessful()) {
                    Log.w("Mira", "Redeem Data===response===" + response.body().getStatus());

                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        String message = "";
                        if (redeemFlag.equalsIgnoreCase("0")) {
                            message = "Coupon Successfully Added to Wallet";
                        } else {
                            // A redeemed offer is dropped from the stored favourites by its offer
                            // id; adding to the wallet keeps it there.
                            removeFavorite(CouponDetailActivity.this, offersDataValue.getOffer_id());
                            message = "Coupon Successfully Redeemed";
                        }

                        progressBarLayout.setVisibility(View.GONE);
                        redeemBtn.setEnabled(true);
                        addToWalletBtn.setEnabled(true);
                        Toast.makeText(CouponDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                        // On success the user lands on MainActivity and this screen finishes, so
                        // back does not return to the same offer.
                        startActivity(new Intent(CouponDetailActivity.this, MainActivity.class));
                        finish();
                    } else {
                        String message = redeemFlag.equalsIgnoreCase("0") ? "Error while adding coupon to wallet" : "Error while redeem coupon";
                        progressBarLayout.setVisibility(View.GONE);
                        redeemBtn.setEnabled(true);
                        addToWalletBtn.setEnabled(true);
                        Toast.makeText(CouponDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx HTTP response only logs the server message; no toast appears.
                    progressBarLayout.setVisibility(View.GONE);
                    redeemBtn.setEnabled(true);
                    addToWalletBtn.setEnabled(true);
                    Log.w("Mira", "Redeem Data===error===" + response.message());
                }
            }

            // A network or conversion failure shows the same error text as a status other than
            // "1".
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                progressBarLayout.setVisibility(View.GONE);
                redeemBtn.setEnabled(true);
                addToWalletBtn.setEnabled(true);
                Toast.makeText(CouponDetailActivity.this, redeemFlag.equalsIgnoreCase("0") ? "Error while adding coupon to wallet" : "Error while redeem coupon", Toast.LENGTH_SHORT).show();
                Log.w("Mira", "Redeem Data===failure===", t);
            }
        });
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
