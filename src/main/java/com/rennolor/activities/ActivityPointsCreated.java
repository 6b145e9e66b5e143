/*
 * Shows how many points were just added: start puts the count in a string extra, and onCreate
 * formats it into the points_added text. The close button and the toolbar's up arrow both only
 * finish the screen, so it goes back to whatever started it.
 */
package com.rennolor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolor.R;

/**
 * Says how many points a scanned receipt added to the reward wallet; its button closes it.
 */
public class ActivityPointsCreated extends AppCompatActivity {

    /**
     * Key under which start stores the count and onCreate reads it back; both sides use this one
     * constant.
     */
    private static final String EXTRA_POINTS = "points";

    public static void start(String points, Context context) {
        context.startActivity(new Intent(context, ActivityPointsCreated.class).putExtra(EXTRA_POINTS, points));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_created);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_reward_wallet);

        ((TextView) findViewById(R.id.points_added)).setText(
                getString(R.string.points_added, getIntent().getStringExtra(EXTRA_POINTS)));
        findViewById(R.id.points_close).setOnClickListener(v -> finish());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
