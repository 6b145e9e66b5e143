package com.rennolor.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolor.models.Orders;

// SKELETON: replaced by the screen's real code
public class ActivityReservation extends AppCompatActivity {
    public static void start(Context context, Orders orders) {
    }
}
