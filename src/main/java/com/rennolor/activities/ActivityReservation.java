/*
 * Collects a reservation and posts it with addReservation. onCreate fills the payment spinner from
 * the methods the session stores and, when an order arrives as JSON in the "order" extra, prefills
 * the fields from it. Tapping the location opens AddAddressActivity, and onResume copies the
 * session's saved address back. send joins the session cart with DBHelper's combo rows and picks
 * the chosen payment method and the device id. When the answer's status is "1", it clears both the
 * session orders and the DBHelper data before finishing.
 */
package com.rennolor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.rennolor.R;
import com.rennolor.helper.SessionManager;
import com.rennolor.model.Cart;
import com.rennolor.models.CheckoutResponse;
import com.rennolor.models.Orders;
import com.rennolor.models.PaymentResponse;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;
import com.rennolor.utilities.DBHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The reservation form of addReservation (name, people, date and time, phone, email, comment,
 * location picked with AddAddressActivity, one of the payment methods MainActivity stored). Send
 * posts it with the cart's rows as the order list; on success the cart is emptied and the
 * server's message shown. Started from an order (reorder), the form holds that order's details.
 */
public class ActivityReservation extends AppCompatActivity {

    private EditText name, people, dateTime, phone, email, comment, location;
    private Spinner payment;
    /**
     * Kept in the same order as the spinner's entries, so a spinner position indexes straight into
     * this list.
     */
    private List<PaymentResponse> paymentMethods;
    private SessionManager sessionManager;
    private DBHelper dbHelper;
    /**
     * Set while AddAddressActivity is open, so that only its result replaces the location.
     */
    private boolean pickingLocation;

    /**
     * The order travels as Gson JSON, and onCreate parses it back into Orders.
     */
    public static void start(Context context, Orders orders) {
        Intent intent = new Intent(context, ActivityReservation.class);
        intent.putExtra("order", new Gson().toJson(orders));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_reservation);
        sessionManager = new SessionManager(this);
        dbHelper = new DBHelper(this);
        name = findViewById(R.id.reservation_name);
        people = findViewById(R.id.reservation_people);
        dateTime = findViewById(R.id.reservation_date_time);
        phone = findViewById(R.id.reservation_phone);
        email = findViewById(R.id.reservation_email);
        comment = findViewById(R.id.reservation_comment);
        location = findViewById(R.id.reservation_location);
        payment = findViewById(R.id.reservation_payment);

        paymentMethods = sessionManager.getPaymentMethods();
        // With no stored methods the list is empty rather than null, so the loop below and the
        // bounds check in send still work, and the spinner shows no entries.
        if (paymentMethods == null) {
            paymentMethods = new ArrayList<>();
        }
        List<String> methodNames = new ArrayList<>();
        for (PaymentResponse method : paymentMethods) {
            methodNames.add(method.getPayment_method());
        }
        ArrayAdapter<String> methods = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, methodNames);
        methods.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payment.setAdapter(methods);

        // Opened without the extra, getStringExtra gives null and Gson's fromJson returns null for
        // it, so the fields stay blank.
        Orders orders = new Gson().fromJson(getIntent().getStringExtra("order"), Orders.class);
        if (orders != null) {
            name.setText(orders.getName());
            people.setText(orders.getNumber_of_people());
            dateTime.setText(orders.getDate_time());
            phone.setText(orders.getPhone());
            email.setText(orders.getEmail());
            comment.setText(orders.getComment());
            location.setText(orders.getLocation());
        }

        location.setOnClickListener(v -> {
            // Set before the picker starts, so the onResume that runs when the picker closes knows
            // to read the address.
            pickingLocation = true;
            AddAddressActivity.start(this, true, null);
        });
        findViewById(R.id.reservation_send).setOnClickListener(v -> send());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pickingLocation) {
            // Cleared first, so later resumes, for example after the app returns from the
            // background, keep whatever location is in the field.
            pickingLocation = false;
            location.setText(sessionManager.getKeyAddress());
        }
    }

    private void send() {
        String phoneNumber = phone.getText().toString();
        // An empty phone field falls back to the session's mobile number. If that is null too, the
        // empty field's text is sent.
        if (phoneNumber.isEmpty() && sessionManager.getMobileNumber() != null) {
            phoneNumber = sessionManager.getMobileNumber();
        }
        List<Cart> orderList = sessionManager.getCart();
        // Combo rows are kept in DBHelper, not in the session cart, so they are appended here to
        // make one order list.
        orderList.addAll(ActivityCartNew.comboRows(dbHelper));
        int method = payment.getSelectedItemPosition();
        // getSelectedItemPosition is -1 when nothing is selected, for example when the spinner is
        // empty. The bounds check then sends an empty payment type instead of throwing.
        String paymentType = method >= 0 && method < paymentMethods.size() ? paymentMethods.get(method).getPayment_method() : "";
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The first argument is sent empty. The whole order list goes as a single JSON string.
        apiInterface.addReservation("", name.getText().toString(), people.getText().toString(),
                dateTime.getText().toString(), phoneNumber, new Gson().toJson(orderList),
                comment.getText().toString(), email.getText().toString(), location.getText().toString(),
                paymentType, deviceId, "android").enqueue(new Callback<CheckoutResponse>() {
            @Override
            public void onResponse(Call<CheckoutResponse> call, Response<CheckoutResponse> response) {
                CheckoutResponse body = response.body();
                // Retrofit leaves the body null for error responses, and that case is reported
                // here as a server error.
                if (body == null) {
                    Toast.makeText(ActivityReservation.this, "Internal Server Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(ActivityReservation.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                // Only status "1" counts as placed. Both cart stores are emptied so the next order
                // starts clean, and the screen closes; any other status keeps the form open for
                // another try.
                if ("1".equals(body.getStatus())) {
                    sessionManager.clearAllOrders();
                    dbHelper.deleteAllData();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CheckoutResponse> call, Throwable t) {
                Toast.makeText(ActivityReservation.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the DBHelper opened in onCreate.
        dbHelper.close();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
