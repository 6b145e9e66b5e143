/*
 * Asks getOffers once, in onCreate, for the session's mobile number and hands the returned list to
 * NearByCouponsAdapter. A non-2xx reply, a null body and a network failure all show the same toast
 * and leave the list without an adapter. The empty-state text is changed only after a successful
 * reply.
 */
package com.rennolor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.adapters.NearByCouponsAdapter;
import com.rennolor.helper.SessionManager;
import com.rennolor.models.OfferResponse;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The offers of the logged-in mobile (drawer item drawer_offer), from getOffers through
 * NearByCouponsAdapter; a tap on an offer opens CouponDetailActivity.
 */
public class ActivityOffer extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.menu_offer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyText = findViewById(R.id.offer_empty);

        // A guest has no mobile number: the request then goes without it.
        String mobile = new SessionManager(this).getMobileNumber();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getOffers(mobile).enqueue(new Callback<List<OfferResponse>>() {
            @Override
            public void onResponse(Call<List<OfferResponse>> call, Response<List<OfferResponse>> response) {
                List<OfferResponse> offers = response.body();
                // A non-2xx reply and a missing body are handled the same way, so the adapter is
                // never given null.
                if (!response.isSuccessful() || offers == null) {
                    Toast.makeText(ActivityOffer.this, "Internal Server Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The adapter is set only after a successful reply, so the list stays blank until
                // then.
                recyclerView.setAdapter(new NearByCouponsAdapter(offers, ActivityOffer.this));
                // The empty text is shown for a successful empty list and hidden when there is at
                // least one offer.
                emptyText.setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<List<OfferResponse>> call, Throwable t) {
                // The throwable's own message is not shown, only the fixed text.
                Toast.makeText(ActivityOffer.this, "Internal Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
