/*
 * Trims and checks the entered number, saves it in the LOGIN prefs, and posts it as {"mobile":
 * number} to AppConfig.URL_LOGIN. That address is set by Config.pointAppConfigAtServer, which must
 * run first. postExecute reads the reply: status "1" passes its data object, the number and true
 * to VerficationActivity.start, and any other status shows the server's msg. The other buttons
 * open sign-up or the forgotten-password screen, or go on to MainActivity as a guest.
 */
package com.rennolor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolor.R;
import com.rennolor.app.AppConfig;
import com.rennolor.httpConnect.HttpCallBack;
import com.rennolor.httpConnect.HttpConnectionPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with a mobile number: the server's login answer leads on to the code check of
 * VerficationActivity. Also leads to sign-up, to the forgotten password, and on as a guest.
 */
public class ActivityLogin extends AppCompatActivity {

    /**
     * Name of the prefs file that keeps the number last sent (key "mobile"); MainActivity clears it.
     */
    public static final String LOGIN = "LOGIN";

    private EditText mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_login);

        mobile = findViewById(R.id.login_mobile);
        // Fills in the number last sent, or "" when none is stored.
        mobile.setText(getSharedPreferences(LOGIN, MODE_PRIVATE).getString("mobile", ""));
        findViewById(R.id.login_button).setOnClickListener(v -> login());
        findViewById(R.id.login_sign_up).setOnClickListener(v ->
                startActivity(new Intent(this, ActivitySignUp.class)));
        findViewById(R.id.login_forgot).setOnClickListener(v ->
                startActivity(new Intent(this, ForgetPassword.class)));
        findViewById(R.id.login_skip).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing here means Back from MainActivity does not return to the login screen.
            finish();
        });
    }

    private void login() {
        // The number is trimmed, so input of only spaces counts as empty.
        final String number = mobile.getText().toString().trim();
        if (number.isEmpty()) {
            Toast.makeText(this, R.string.login_enter_mobile, Toast.LENGTH_SHORT).show();
            return;
        }
        // The number is saved before the request is sent, so it is remembered even if the login
        // then fails; apply writes in the background.
        getSharedPreferences(LOGIN, MODE_PRIVATE).edit().putString("mobile", number).apply();
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpConnectionPost(body, new HttpCallBack() {
            @Override
            public void preExecute() {
            }

            @Override
            public void postExecute(String result) {
                // A null result is read as the server not answering.
                if (result == null) {
                    Toast.makeText(ActivityLogin.this, R.string.login_no_server, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject answer = new JSONObject(result);
                    // optString gives "" when status is missing, so that case shows msg. A numeric
                    // 1 also reads as "1", so the server may send status as a number or as text.
                    if ("1".equals(answer.optString("status"))) {
                        // data holds mobile_numbers and id, which the verified code turns into the session
                        VerficationActivity.start(ActivityLogin.this, answer.getJSONObject("data"), number, true);
                    } else {
                        Toast.makeText(ActivityLogin.this, answer.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or has no data object is only logged; the user sees
                    // nothing.
                    e.printStackTrace();
                }
            }
        }, AppConfig.URL_LOGIN).execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
