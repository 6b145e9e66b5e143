/*
 * Screen shown after verification with two exits, one to MainActivity and one to ActivityLogin.
 * Each exit finishes this screen so back does not return to it, and a third handler acts like the
 * back key.
 */
package com.rennolor.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolor.R;

public class ActivityVerify extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Android 9 the window is made fullscreen; from Android 9 on, the flag is not set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_verify);
    }

    public void successLogin(View view) {
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        finish();
    }

    public void userSignInSuccess(View view) {
        startActivity(new Intent(getBaseContext(), ActivityLogin.class));
        finish();
    }

    public void back(View view) {
        onBackPressed();
    }
}
