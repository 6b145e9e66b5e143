/*
 * Routes the user after a one-second pause on a background thread: MainActivity if SessionManager
 * reports a login, otherwise ActivityLogin.
 */
package com.rennolor.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolor.R;
import com.rennolor.helper.SessionManager;

public class ActivitySplash extends AppCompatActivity {

    private static final int SPLASH_SHOW_TIME = 5000;
    public String Imageurl;
    public static String MY_LOGO_URL = "logourlimages";
    public static String id,user_id,color_code,logo,image;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Thread for displaying logo icon screen
        Thread myThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // Waits one second; the finally block still routes if the sleep is
                    // interrupted.
                    sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                finally
                {

                    //Its how to check the user has Login or not
                    if (new SessionManager(ActivitySplash.this).isLoggedIn()){
                        // Finishing right after startActivity removes the splash, so Back cannot
                        // return to it.
                        Intent i = new Intent(ActivitySplash.this, MainActivity.class);
                        startActivity(i);
                        ActivitySplash.this.finish();
                    }else {
                        Intent i = new Intent(ActivitySplash.this, ActivityLogin.class);
                        startActivity(i);
                        ActivitySplash.this.finish();
                    }
                }
            }
        };
        myThread.start();

    }


}
