/*
 * Loads the orders once in onCreate, keyed by the device's ANDROID_ID and the session's mobile
 * number, and creates OrderAdapter only from a successful reply. The search box's watcher passes
 * each text change to that adapter's filter. Because the adapter stays null until the reply
 * arrives, text typed before then is ignored and is not applied when the orders appear.
 */
package com.rennolor.activities;

import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.adapters.OrderAdapter;
import com.rennolor.helper.SessionManager;
import com.rennolor.models.OrderDetail;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's orders (getOrders by this device and the session's mobile) through OrderAdapter,
 * with a search box on its filter (name, phone or email).
 */
public class ActivityOrders extends AppCompatActivity {

    private RecyclerView recyclerView;
    private EditText search;
    /**
     * Null until a reply with status "1" and non-null data arrives.
     */
    private OrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_orders);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        search = findViewById(R.id.orders_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the orders arrive is dropped, not queued.
                if (adapter != null) {
                    // Called on every keystroke; Android's Filter filters on a worker thread and
                    // publishes the results on the main thread.
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getOrders();
    }

    private void getOrders() {
        // ANDROID_ID is a per-device identifier that Android provides.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String mobile = new SessionManager(this).getMobileNumber();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getOrders(deviceId, mobile).enqueue(new Callback<OrderDetail>() {
            @Override
            public void onResponse(Call<OrderDetail> call, Response<OrderDetail> response) {
                OrderDetail body = response.body();
                // All three checks must hold: a body, status "1" compared as text, and a non-null
                // data list.
                if (body != null && "1".equals(body.getStatus()) && body.getData() != null) {
                    adapter = new OrderAdapter(ActivityOrders.this, body.getData());
                    recyclerView.setAdapter(adapter);
                } else {
                    // Shows the server's msg when a body came back, and fixed text when the body
                    // is null.
                    Toast.makeText(ActivityOrders.this, body != null ? body.getMsg() : "Internal Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OrderDetail> call, Throwable t) {
                // Network or parsing failures show the throwable's message.
                Toast.makeText(ActivityOrders.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
