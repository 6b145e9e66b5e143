package com.rennolor.activities;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: replaced by the screen's real code
public class CheckInActivity extends AppCompatActivity {

}
