/*
 * Verifies a phone number with Firebase phone authentication, then logs the user in or signs them
 * up. start() puts the caller's JSON record, mobile number and login flag in static fields and
 * launches the screen. onCreate asks Firebase to send a code. onCodeSent stores the verification
 * id in SessionManager and starts a 60-second countdown that gates the resend link. Six
 * single-digit boxes build the typed code. The verify button turns that code and the stored id
 * into a credential. A successful sign-in either creates a session from the JSON record or calls
 * the signup API first, then opens MainActivity; automatic verification takes the same path.
 */
package com.rennolor.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.rennolor.R;
import com.rennolor.helper.SessionManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.models.ResponseData;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerficationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each box is treated as holding one digit: the watchers below act only when a box's length is
     * exactly 1 or 0.
     */
    private EditText verify_otp1, verify_otp2, verify_otp3, verify_otp4, verify_otp5, verify_otp6;
    private Button btn_login_merchant_verify;
    /**
     * Rebuilt from all six boxes on every change, so it always mirrors the whole code rather than
     * appending keystrokes; it starts empty, which checkForValidOtp rejects.
     */
    private StringBuilder otp = new StringBuilder();
    private String num;
    /**
     * These three statics carry start()'s arguments into the new instance, since nothing is put in
     * the Intent; they stay set after this screen closes.
     */
    public static JSONObject jsonObject1;
    public static  String mobileNumber1;
    private static boolean isFromLogin;
    FirebaseAuth mAuth;
    /**
     * Filled by onCodeSent; the copy saved in SessionManager is the one checkForValidOtp reads
     * back.
     */
    String mVerificationId;
    public SessionManager sessionManager;
    PhoneAuthProvider.ForceResendingToken mResendToken;
    TextView resend_otp;
    TextView txt_timer;
    /**
     * A new timer is made each time a code is sent; onDestroy cancels whichever one is current.
     */
    CountDownTimer countDownTimer;

    /**
     * The statics must be assigned before startActivity, because onCreate reads mobileNumber1
     * right away to request the code.
     */
    public static void start(Context context, JSONObject jsonObject,String mobileNumber,boolean isFromLogins) {
        Intent starter = new Intent(context, VerficationActivity.class);
        jsonObject1 = jsonObject;
        mobileNumber1 = mobileNumber;
        isFromLogin = isFromLogins;
        context.startActivity(starter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verfication);

        // Views and sessionManager must exist before phoneLoginWithFirebase, because its callbacks
        // touch resend_otp, txt_timer and sessionManager.
        initViews();
        Log.e("a", "onCreateOKKKay: "+mobileNumber1 );
        mAuth = FirebaseAuth.getInstance();

        // Sends the first code as soon as the screen opens; the user never taps anything to
        // request it.
        phoneLoginWithFirebase();
        // Resend stays off until the countdown started in onCodeSent finishes; the verify button
        // stays off until the sixth box gets a digit.
        resend_otp.setEnabled(false);
        btn_login_merchant_verify.setEnabled(false);
        btn_login_merchant_verify.setBackgroundColor(getResources().getColor(R.color.black_overlay));
        btn_login_merchant_verify.setOnClickListener(this);
        addTextChangedListener();

    }

    @Override
    protected void onDestroy() {
        // Stops further onTick and onFinish calls from updating views of a destroyed activity.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    private void initViews() {
        sessionManager = new SessionManager(this);
        btn_login_merchant_verify = findViewById(R.id.btn_login_merchant_verify);
        verify_otp1 = findViewById(R.id.verify_otp1);
        verify_otp2 = findViewById(R.id.verify_otp2);
        verify_otp3 = findViewById(R.id.verify_otp3);
        verify_otp4 = findViewById(R.id.verify_otp4);
        verify_otp5 = findViewById(R.id.verify_otp5);
        verify_otp6 = findViewById(R.id.verify_otp6);
        resend_otp = findViewById(R.id.resend_otp);
        txt_timer = findViewById(R.id.txt_timer);
        // Both the resend link and the verify button route through onClick, which tells them apart
        // by view id.
        resend_otp.setOnClickListener(this);
    }





    // Each digit box reads the code from the six boxes into otp and moves focus on, or back when cleared
    public  void addTextChangedListener(){
        verify_otp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Box one only moves forward; it has no earlier box to fall back to when cleared.
                if (verify_otp1.getText().toString().length()==1)
                {
                    verify_otp2.requestFocus();
                    otp = codeInBoxes();

                }
                if (verify_otp1.getText().toString().length()==0)
                {
                    otp = codeInBoxes();

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        verify_otp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // From box two to box five, a filled box passes focus forward and a cleared box
                // passes it back, so backspace walks left one box at a time.
                if (verify_otp2.getText().toString().length()==1)
                {
                    verify_otp3.requestFocus();
                    otp = codeInBoxes();

                }
                if (verify_otp2.getText().toString().length()==0)
                {
                    otp = codeInBoxes();
                    verify_otp1.requestFocus();

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        verify_otp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (verify_otp3.getText().toString().length()==1)
                {
                    verify_otp4.requestFocus();
                    otp = codeInBoxes();
                }

                if (verify_otp3.getText().toString().length()==0)
                {
                    otp = codeInBoxes();
                    verify_otp2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        verify_otp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (verify_otp4.getText().toString().length()==1)
                {
                    verify_otp5.requestFocus();
                    otp = codeInBoxes();

                }
                if (verify_otp4.getText().toString().length()==0)
                {
                    otp = codeInBoxes();
                    verify_otp3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        verify_otp5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (verify_otp5.getText().toString().length()==1)
                {
                    verify_otp6.requestFocus();
                    otp = codeInBoxes();
                }

                if (verify_otp5.getText().toString().length()==0)
                {
                    otp = codeInBoxes();
                    verify_otp4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        verify_otp6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only this box changes the verify button, so the button's state follows box six
                // alone. For example, if box three is cleared after box six is filled, the button
                // stays enabled and otp holds five digits.
                if (verify_otp6.getText().toString().length()==1)
                {
                    otp = codeInBoxes();
                    btn_login_merchant_verify.setEnabled(true);
                    btn_login_merchant_verify.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                }
                else if (verify_otp6.getText().toString().length()==0)
                {
                    otp = codeInBoxes();
                    verify_otp5.requestFocus();
                    btn_login_merchant_verify.setEnabled(false);
                    btn_login_merchant_verify.setBackgroundColor(getResources().getColor(R.color.black_overlay));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Concatenates the six boxes in order, with empty boxes adding nothing; boxes holding 4, 7 and
     * 0 with the rest empty give "470".
     */
    private StringBuilder codeInBoxes() {
        return new StringBuilder().append(verify_otp1.getText()).append(verify_otp2.getText()).append(verify_otp3.getText())
                .append(verify_otp4.getText()).append(verify_otp5.getText()).append(verify_otp6.getText());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_merchant_verify:
                checkForValidOtp();
                break;
            case R.id.resend_otp:
                // Resending runs the whole request again, so a new callback object, verification
                // id and countdown replace the old ones.
                phoneLoginWithFirebase();
                break;
        }
    }

    private void checkForValidOtp(){
            // Only a fully empty code is refused here; any other length goes on to Firebase.
            if(otp.toString().equalsIgnoreCase("")){
                Toast.makeText(this,"Enter Otp sent to your mobile number",Toast.LENGTH_SHORT).show() ;

            }else {
                // Pairs the verification id saved by onCodeSent with the typed digits; Firebase
                // decides whether they match.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(sessionManager.getOtp(), String.valueOf(otp));
                Log.w("Mira", "Verification code real otp received");
                Log.w("Mira", "Verification code entered otp received");
                // Registering with this activity scopes the listener to the activity's lifecycle,
                // so Firebase drops it when the activity stops.
                mAuth.signInWithCredential(credential)
                        .addOnCompleteListener(this, task -> {
                            if (task.isSuccessful()) {


                                // Without the record passed to start() there is no number or id to
                                // use, so the user is sent back to the login screen.
                                if (jsonObject1 != null) {
                                    try {
                                        Log.d("Tara", "checkForValidOtp: try "+jsonObject1.getString("mobile_numbers"));

                                        // A flag of false means a new user: the signup API is
                                        // called first and opens MainActivity only if it succeeds.
                                        // A flag of true means an existing record whose "id" goes
                                        // straight into the session.
                                        if (!isFromLogin) {
                                            signup(jsonObject1.getString("mobile_numbers"));
                                        } else {
                                            sessionManager.createLoginSession(true, true, jsonObject1.getString("mobile_numbers"),
                                                    jsonObject1.getString("id"));
                                            startActivity(new Intent(VerficationActivity.this, MainActivity.class));
                                            finish();
                                        }
                                    } catch (JSONException e) {
                                        Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                        Log.d("Tara", "checkForValidOtp: exception "+e.getMessage());
                                        e.printStackTrace();
                                    }

                                } else {
                                    Toast.makeText(VerficationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(VerficationActivity.this, ActivityLogin.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }else {
                                // A rejected code also clears the session, and the user stays on
                                // this screen to try again.
                                Toast.makeText(this,"Otp does not match",Toast.LENGTH_SHORT).show();
                                sessionManager.logoutUser();
                            }
                        });
            }

    }

    private void signup(String numbers) {
        Log.d("Tara", "signup: inside");
        // Hides the soft keyboard while the blocking progress dialog is up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait");
        pDialog.show();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // The device's ANDROID_ID is sent with the signup request together with the number and the
        // user agent.
        String android_id =  Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Call<ResponseData> call = apiService.signUp(numbers, "signup", android_id ,Cons.USER_AGENT);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                pDialog.dismiss();
                Log.e("Tara", "sign up response===" + response.message().toString());
                // A call counts as a success only when HTTP succeeded and the body's status is
                // "1"; the isSuccessful test runs first, so the body is read only on 2xx
                // responses.
                if (response.isSuccessful() && response.body().getStatus().equalsIgnoreCase("1")) {
                    // The response fields go into a JSONObject and are read back with getString,
                    // which yields the id as a string whatever type the model returns.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mobile_numbers", response.body().getData().getMobile_numbers());
                        jsonObject.put("id", response.body().getData().getId());
                        sessionManager.createLoginSession(true, true, jsonObject.getString("mobile_numbers"),
                                jsonObject.getString("id"));
                        startActivity(new Intent(VerficationActivity.this, MainActivity.class));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(VerficationActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Shows the server's own message when a body exists, otherwise the HTTP status
                    // message.
                    Toast.makeText(VerficationActivity.this, response.body() != null ? response.body().getMsg() : response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // Network failure only dismisses the dialog and shows the error; the user stays
                // here and can press verify again.
                pDialog.dismiss();
                Toast.makeText(VerficationActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                Log.e("Tara", "sing up response=fail==" + call.request().url());
                Log.e("Tara", "sing up response=fail==" + call.request().body());

            }
        });
    }


    /**
     * Every call starts a new verification for mobileNumber1 and reports back through the
     * callbacks built below.
     */
    public void phoneLoginWithFirebase() {
        PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Firebase calls this when it verifies the number without the typed code, by
                // instant verification or auto-retrieval of the SMS.
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Any failure clears the session; only a too-many-requests error is shown to the
                // user, and invalid-number errors are just logged.
                sessionManager.logoutUser();
                Log.d("Mira", "onVerificationFailed: e===" + e.getLocalizedMessage());
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    Log.d("Mira", "onVerificationFailed: e===" + e.getLocalizedMessage());

                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Toast.makeText(VerficationActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCodeSent(@NonNull String verificationId,
                                   @NonNull PhoneAuthProvider.ForceResendingToken token) {
                // The verification id is kept in a field and in SessionManager; the resend token
                // is only kept in a field and logged.
                mVerificationId = verificationId;
                mResendToken = token;

                Log.d("Mira", "onCodeSent: verification token===" + mResendToken);
                sessionManager.saveOtp(mVerificationId);
                Toast.makeText(VerficationActivity.this, "OTP sent to your mobile", Toast.LENGTH_SHORT).show();

                resend_otp.setEnabled(false);
                // Runs for 60 seconds, ticking each second; the display is "00: " plus whole
                // seconds left, unpadded, so 5300 ms remaining shows "00: 5".
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long l) {
                        txt_timer.setText("00: " + l / 1000);
                    }

                    @Override
                    public void onFinish() {
                        txt_timer.setText("00:00");
                        // Resend becomes available only after the full minute passes.
                        resend_otp.setEnabled(true);
                    }
                };
                countDownTimer.start();


            }
        };
        // The number is always given the +91 country prefix. The 60-second timeout matches the
        // countdown, and passing this activity ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91"+mobileNumber1, 60, TimeUnit.SECONDS, this, mCallbacks);
    }
    /**
     * Same outcome handling as the typed-code path, except that a failed sign-in is only logged
     * and shows the user nothing.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (!task.isSuccessful()) {
                        Log.w("Tara1 Fi", "signInWithCredential:failure", task.getException());
                    } else if (jsonObject1 != null) {
                        // Verified by the device: goes on as a typed code does
                        try {
                            if (!isFromLogin) {
                                signup(jsonObject1.getString("mobile_numbers"));
                            } else {
                                sessionManager.createLoginSession(true, true, jsonObject1.getString("mobile_numbers"),
                                        jsonObject1.getString("id"));
                                startActivity(new Intent(VerficationActivity.this, MainActivity.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(VerficationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(VerficationActivity.this, ActivityLogin.class));
                        finish();
                    }
                });
    }



}
