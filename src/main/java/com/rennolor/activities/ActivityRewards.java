/*
 * Shows the user's reward points and the offers they can buy. onResume fires loadWallet and
 * loadOffers, two independent Retrofit calls keyed by the session's mobile number, and each
 * updates only its own views when answered. buy redeems an offer through redeem_reward_point. On
 * status "1" it reruns both loads so the points and the offers reflect the purchase. Network
 * failures are reported as toasts.
 */
package com.rennolor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.adapters.AdapterRewards;
import com.rennolor.helper.SessionManager;
import com.rennolor.model.RewardList;
import com.rennolor.model.RewardListResponse;
import com.rennolor.models.ApiResponse;
import com.rennolor.models.RewardWalletResponse;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The reward wallet of the logged-in mobile: its points, what the next reward costs, and the
 * reward offers, which "Buy" pays for with points. Leads to the scanner to earn points. The
 * wallet and the offers load each time the screen shows, so points earned meanwhile appear.
 */
public class ActivityRewards extends AppCompatActivity {

    /**
     * Created once in onCreate and shared by all three requests.
     */
    private ApiInterface apiInterface;
    /**
     * Read once in onCreate and sent with every request.
     */
    private String mobile;
    private TextView points, next;
    private AdapterRewards adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_reward_wallet);

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        mobile = new SessionManager(this).getMobileNumber();
        points = findViewById(R.id.rewards_points);
        next = findViewById(R.id.rewards_next);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty; loadOffers fills it. The adapter calls buy when an offer's button
        // is pressed.
        adapter = new AdapterRewards(this, new ArrayList<>(), this::buy);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.rewards_scan).setOnClickListener(v ->
                startActivity(new Intent(this, ActivityScannerNew.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The two calls run in parallel and may answer in either order. Each touches only its own
        // views, so the order does not matter.
        loadWallet();
        loadOffers();
    }

    private void loadWallet() {
        apiInterface.getRewardWallet(mobile).enqueue(new Callback<RewardWalletResponse>() {
            @Override
            public void onResponse(Call<RewardWalletResponse> call, Response<RewardWalletResponse> response) {
                RewardWalletResponse wallet = response.body();
                // A null body leaves the figures from the previous load on screen, with no
                // message.
                if (wallet == null) {
                    return;
                }
                // Any status other than "1" shows the server's message and keeps the old figures.
                if ("1".equals(wallet.getStatus())) {
                    points.setText(getString(R.string.rewards_points, wallet.getReward_point()));
                    // the next reward's line, while the server names one that is left to buy
                    next.setText(wallet.getPoint_needed() == null ? ""
                            : getString(R.string.rewards_next, wallet.getPoint_needed(), wallet.getMinimum_requirement()));
                } else {
                    toast(wallet.getMsg());
                }
            }

            @Override
            public void onFailure(Call<RewardWalletResponse> call, Throwable t) {
                toast(t.getLocalizedMessage());
            }
        });
    }

    private void loadOffers() {
        apiInterface.get_reward_offers(mobile).enqueue(new Callback<RewardListResponse>() {
            @Override
            public void onResponse(Call<RewardListResponse> call, Response<RewardListResponse> response) {
                RewardListResponse offers = response.body();
                // The list is replaced only by a successful answer that carries data. Anything
                // else keeps the offers shown before and gives no message.
                if (offers != null && "1".equals(offers.getStatus()) && offers.getData() != null) {
                    adapter.setRewardList(offers.getData());
                    // The whole list was swapped, so every row is redrawn.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<RewardListResponse> call, Throwable t) {
                toast(t.getLocalizedMessage());
            }
        });
    }

    /**
     * "Buy" on an offer: spends the wallet's points on it; the reloaded offers show its coupon code.
     */
    private void buy(RewardList reward) {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        apiInterface.redeem_reward_point(reward.getId(), mobile, deviceId, "android").enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse answer = response.body();
                // A null body ends silently: no message and no reload.
                if (answer == null) {
                    return;
                }
                toast(answer.getMsg());
                // Both loads rerun because the spend changes the point total as well as the state
                // of the offer.
                if ("1".equals(answer.getStatus())) {
                    loadWallet();
                    loadOffers();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                toast(t.getLocalizedMessage());
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
