package com.rennolor.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolor.R;

/**
 * A screen that shows its title (the label the manifest gives it) in a toolbar with the way back.
 */
public class PlainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
