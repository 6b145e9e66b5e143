package com.rennolor.activities;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolor.models.BusinessData;

// SKELETON: replaced by the screen's real code
public class StoreActivity extends AppCompatActivity {
    public static void start(Activity activity, BusinessData businessData) {
    }
}
