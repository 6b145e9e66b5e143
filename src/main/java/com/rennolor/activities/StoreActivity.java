/*
 * Shows one nearby store's details. start copies the BusinessData fields into string extras and
 * joins address, city, state and country into one line. onCreate writes those extras into the text
 * views and loads the logo with Picasso. Only the extras reach onCreate, not the BusinessData
 * object itself.
 */
package com.rennolor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolor.R;
import com.rennolor.httpConnect.Cons;
import com.rennolor.models.BusinessData;
import com.squareup.picasso.Picasso;

/**
 * One store found near by (BusinessActivity): its name, logo, address, website and special offer.
 */
public class StoreActivity extends AppCompatActivity {

    public static void start(Activity activity, BusinessData businessData) {
        Intent starter = new Intent(activity, StoreActivity.class);
        starter.putExtra("company_name", businessData.getCompany_name());
        starter.putExtra("logo", businessData.getLogo());
        // Example: address "1 Main St", city "Springfield", state "IL" and country "US" give "1
        // Main St, Springfield, IL, US". A null part appears as the text "null", because that is
        // how string concatenation renders it.
        starter.putExtra("address", businessData.getAddress() + ", " + businessData.getCity() + ", "
                + businessData.getState() + ", " + businessData.getCountry());
        starter.putExtra("website", businessData.getWebsite());
        starter.putExtra("special_offer", businessData.getSpecial_offer());
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_business);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.store_name)).setText(intent.getStringExtra("company_name"));
        ((TextView) findViewById(R.id.store_address)).setText(intent.getStringExtra("address"));
        ((TextView) findViewById(R.id.store_website)).setText(intent.getStringExtra("website"));
        ((TextView) findViewById(R.id.store_offer)).setText(intent.getStringExtra("special_offer"));
        // The logo extra is a path appended to Cons.BASE_IMAGE_URL. Without a logo no request is
        // made, and the image view keeps what the layout gives it.
        if (intent.getStringExtra("logo") != null) {
            Picasso.with(this).load(Cons.BASE_IMAGE_URL + intent.getStringExtra("logo"))
                    .into((ImageView) findViewById(R.id.store_logo));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
