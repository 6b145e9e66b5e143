package com.rennolor.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: replaced by the screen's real code
public class ActivityPointsCreated extends AppCompatActivity {
    public static void start(String points, Context context) {
    }
}
