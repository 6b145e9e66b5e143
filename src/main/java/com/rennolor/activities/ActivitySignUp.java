/*
 * Signs a user up by phone number. onCreate fills the loyalty spinner from the DataManager cache,
 * or starts FoodKiwiService when the cache is empty, and wires the phone field and the sign-up
 * button. The button validates the number, then signupWithFirebase posts it through the Retrofit
 * ApiInterface with the device's ANDROID_ID. A status of "1" moves to VerficationActivity; any
 * other status shows the server message in showCustomDialog1. pDialog is replaced by a fresh
 * ProgressDialog on each request and dismissed in both callbacks.
 */
package com.rennolor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.rennolor.R;
import com.rennolor.datamanger.DataManager;
import com.rennolor.helper.SessionManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.models.Loyalty;
import com.rennolor.models.ResponseData;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;
import com.rennolor.services.FoodKiwiService;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySignUp extends AppCompatActivity {
    private static final String TAG = "ActivitySignUp";
    RequestQueue requestQueue;
    /**
     * ANDROID_ID read in onCreate; signupWithFirebase reads it again rather than using this field.
     */
    String deviceId;
    EditText phone;
    Button signup;
    private SessionManager session;
    private ProgressDialog pDialog;
    MaterialSpinner spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces fullscreen only below Android P (API 28).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_sign_up);
        spinner = findViewById(R.id.spinner);
        DataManager dataManager = new DataManager(this);
        List<Loyalty> loyalities = dataManager.getLoyaltyDataManager().
                getAll();
        List<String> loyaltyNames = new ArrayList<>();
        // Placeholder kept at index 0, so a real loyalty choice always has an index of 1 or more.
        loyaltyNames.add("Choose Loyalty Name");
        if (loyalities.size() > 0) {
            for (int i = 0; i < loyalities.size(); i++) {
                loyaltyNames.add(loyalities.get(i).getName());
                Log.w("Kira", "Reservation===" + loyalities.get(i).getName());
            }
            // Items are set only when the cache has entries. Otherwise the service is started and
            // the spinner gets no items on this screen.
            spinner.setItems(loyaltyNames);
        } else {
            startService(new Intent(this, FoodKiwiService.class));
        }
        phone = findViewById(R.id.input_password);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Lets the keyboard's Done key hide the keyboard.
        phone.setOnEditorActionListener(new DoneOnEditorActionListener());
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("BEACON SERVICE", "DEVICE ID===" + deviceId);


        // Hit api for register a person
        signup = findViewById(R.id.sign_up);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone.getText().toString().trim().length() > 0) {
                    // Drops the first character of the trimmed input before validating. For
                    // example, "+15551234567" is checked as "15551234567", and a one-character
                    // entry becomes "" and hits the empty-number toast. The request itself sends
                    // the full untrimmed text.
                    String phN = phone.getText().toString().trim().substring(1);
                    if (phN.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please enter your phone Number!", Toast.LENGTH_SHORT).show();
                    } else if (!isValidMobile(phN)) {
                        Toast.makeText(getApplicationContext(), "Please enter your correct phone Number!", Toast.LENGTH_SHORT).show();
                    } else {
                        signupWithFirebase();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter your phone Number!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Hides the keyboard, shows a new progress dialog, then calls signUp with the raw phone text,
     * the literal "check", the ANDROID_ID and Cons.USER_AGENT.
     */
    private void signupWithFirebase() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait");
        pDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseData> call = apiInterface.signUp(phone.getText().toString(), "check", Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID), Cons.USER_AGENT);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                pDialog.dismiss();
                // Error responses carry no body
                if (response.body() != null)
                    Log.e("Kira", "sign up response===" + response.body().getData().toString());
                Log.e("Kira", "sign up response===" + response.message().toString());
                // A non-2xx reply only dismisses the dialog and logs; the phone field keeps its
                // text.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("1")){
                        // VerficationActivity receives the number under "mobile_numbers" and an
                        // empty "id", along with the number again and false.
                        JSONObject signupResponse = new JSONObject();
                        try {
                            signupResponse.put("mobile_numbers", phone.getText().toString());
                            signupResponse.put("id", "");
                            VerficationActivity.start(ActivitySignUp.this, signupResponse, phone.getText().toString(), false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        showCustomDialog1(ActivitySignUp.this, response.body().getMsg());
                    }
                    // Cleared after every 2xx reply, whether or not the status was "1".
                    if (phone != null)
                        phone.setText("");
                }
            }

            // Network failures only dismiss the dialog and log; nothing is shown to the user.
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                pDialog.dismiss();
                Log.e("Kira", "sing up response=fail==" + t.getLocalizedMessage());
                Log.e("Kira", "sing up response=fail==" + call.request().body());
            }
        });
    }

    /**
     * Uses Android's general phone pattern, which must match the whole string.
     */
    private boolean isValidMobile(String phN) {
        return Patterns.PHONE.matcher(phN).matches();
    }

    /**
     * Has the single-View signature used by layout onClick handlers; closes this screen.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Two-argument signUp variant that sends the selected spinner text as the loyalty name. Index
     * 0 would send the "Choose Loyalty Name" placeholder. A 2xx reply shows the server message in
     * a dialog.
     */
    private void getSignUPUrl() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait");
        pDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseData> call = apiInterface.signUp(phone.getText().toString(), spinner.getItems().get(spinner.getSelectedIndex()).toString());
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                pDialog.dismiss();
                Log.e("Kira", "sing up response===" + response.body().toString());
                Log.e("Kira", "sing up response===" + response.message().toString());
                if (response.isSuccessful()) {
                    showCustomDialog1(ActivitySignUp.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                pDialog.dismiss();
                Log.e("Kira", "sing up response=fail==" + call.request().url());
                Log.e("Kira", "sing up response=fail==" + call.request().body());
            }
        });
    }

    /**
     * Builds the same phone and loyalty pair as a JSON object under "mobile_no" and
     * "loyality_name". A JSONException is printed, and the possibly partial object is still
     * returned.
     */
    private JSONObject getSignUpJson() {
        Log.w("Kira", "Spinner Item Name===" + spinner.getItems().get(spinner.getSelectedIndex()).toString());
        JSONObject userJson = new JSONObject();
        try {
            userJson.put("mobile_no", phone.getText().toString());
            userJson.put("loyality_name", spinner.getItems().get(spinner.getSelectedIndex()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userJson;
    }

    /**
     * Returns without showing anything for a null activity. The continue button is wired to open
     * ActivityLogin but hidden, so only the OK button is visible.
     */
    public static void showCustomDialog1(Activity context, String msg) {
        if (context == null) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog1);
        dialog.setTitle(R.string.app_name);
        TextView btnNot = dialog.findViewById(R.id.not_now);
        TextView continuebtn = dialog.findViewById(R.id.continue1);
        TextView textMsg = dialog.findViewById(R.id.text_msg);
        continuebtn.setText(context.getResources().getString(R.string.login_now));
        btnNot.setText(context.getResources().getString(R.string.skip));
        textMsg.setText(msg);
        // Overrides the "skip" text set a few lines above.
        btnNot.setText("OK");
        continuebtn.setVisibility(View.GONE);
        btnNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        continuebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ActivityLogin.class));
                dialog.dismiss();
            }
        });
        // Replaces the listener set earlier on btnNot with the same dismiss behaviour.
        btnNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Finishing after starting login keeps Back from returning to sign-up.
     */
    public void userSignIn(View view) {
        Intent intent = new Intent(getBaseContext(), ActivityLogin.class);
        startActivity(intent);
        finish();
    }

    class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Consumes only the Done action; returning false lets the system handle other actions.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    }
}
