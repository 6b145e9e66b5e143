/*
 * Shows the tracking screen for one order. The order is handed over through start in a static
 * field, and onCreate uses it to fill a status header, the summary fields and a card whose layout
 * depends on the order type. onCreate first binds the views, sets the status texts and the state
 * of the driver-tracking button, then sets up the RecyclerView and calls initView. initView fills
 * mDataList from the same order before TimeLineAdapter wraps it. Because the order is static, it
 * is shared by every instance; when it is null, only the layout defaults and an empty timeline
 * appear. A permission check and its result handler are defined here too.
 */
package com.rennolor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.model.OrderStatus;
import com.rennolor.model.Orientation;
import com.rennolor.model.TimeLineModel;
import com.rennolor.models.Orders;
import com.rennolor.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimeLineActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TimeLineAdapter mTimeLineAdapter;
    /**
     * Filled by setDataListItems inside initView just before the adapter is built; the adapter
     * keeps this same list object, so the entries added there are exactly what it displays.
     */
    private List<TimeLineModel> mDataList = new ArrayList<>();
    /**
     * Fixed in onCreate to VERTICAL with no line padding; together these pick the layout manager
     * direction and the row layout the adapter inflates.
     */
    private Orientation mOrientation;
    private boolean mWithLinePadding;
    private CardView card_view0;
    /**
     * Static, so it holds the last order passed to start across all instances; onCreate and
     * setDataListItems both read it and never check it against the Intent.
     */
    private static Orders orders;
    TextView  order_status_title,order_status_subtitle;
    private LinearLayout layout_2;
    TextView  date_text,pick_up_text;
    TextView orderId,date,totalAmount,location;
    private Button btn_track_driver;

    /**
     * Nothing is put in the Intent, so the order reaches the new activity only through the static
     * field assigned after the launch request.
     */
    public static void start(Context context,Orders orders1) {
        context.startActivity(new Intent(context, TimeLineActivity.class));
        orders=orders1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.track);
        }
        card_view0 = findViewById(R.id.card_view0);
        order_status_subtitle=findViewById(R.id.order_status_subtitle);
        order_status_title=findViewById(R.id.order_status_title);
        btn_track_driver=findViewById(R.id.btn_track_driver);
        // Track button starts disabled and greyed and the delivery card hidden; only the status
        // and order-type branches below turn them on, for the cases that need them.
        btn_track_driver.setEnabled(false);
        btn_track_driver.setTextColor(this.getResources().getColor(R.color.black_overlay));
        card_view0.setVisibility(View.GONE);
        // Set here because getLinearLayoutManager and initView read them at the end of onCreate.
        mOrientation = Orientation.VERTICAL;
        mWithLinePadding = false;
        layout_2=findViewById(R.id.layout_2);
        date_text=findViewById(R.id.date_text);
        pick_up_text=findViewById(R.id.pick_up_text);

        orderId=findViewById(R.id.order_id);
        date=findViewById(R.id.date);
        totalAmount=findViewById(R.id.total_amount);
        location=findViewById(R.id.pick_up);

        btn_track_driver.setOnClickListener(this);

        // Without an order the header keeps its layout defaults and setDataListItems later adds
        // nothing.
        if(orders!=null)
        {
            orderId.setText("#"+ orders.getID());
            Log.d("DriverApp", "onCreate: order details===" + orders.toString());
            // Status codes "0" to "5" map to received, confirmed, canceled, ready, picked and
            // delivered; any other code leaves the title and subtitle as the layout set them.
            if(orders.getStatus()!=null)
            {
                if (orders.getStatus().equalsIgnoreCase("0")) {
                    order_status_title.setText("Order Received");
                    order_status_subtitle.setText("Awaiting Confirmation from Outlet");
                }
               else if (orders.getStatus().equalsIgnoreCase("1")) {
                    order_status_title.setText("Order Confirmed");
                    order_status_subtitle.setText("Restaurant has confirm your order. Tasty food is being prepared");
                }
               else if (orders.getStatus().equalsIgnoreCase("2")) {
                    order_status_title.setText("Order Canceled");
                    order_status_subtitle.setText("Your order has been canceled by Restaurant");
                }
               else if (orders.getStatus().equalsIgnoreCase("3")) {
                    order_status_title.setText("Order Ready");
                    // For a ready order the subtitle depends on the type. For Delivery the task
                    // status decides: "1" means the driver is at the restaurant and enables
                    // tracking, "2" means delivered, and any other value means waiting for pickup.
                    // Delivery orders here must carry a task status. Other types just say ready,
                    // and a null type leaves the subtitle unchanged.
                    if(orders.getOrder_type()!=null){
                        if(orders.getOrder_type().equalsIgnoreCase("Delivery")){
                            if(orders.getTask_status().equalsIgnoreCase("1")){
                                btn_track_driver.setEnabled(true);
                                btn_track_driver.setTextColor(this.getResources().getColor(R.color.blue));
                                order_status_subtitle.setText(orders.getDriver_name()+" has arrived at restaurant. Soon he will pick your order");
                            }else if(orders.getTask_status().equalsIgnoreCase("2")){
                                btn_track_driver.setEnabled(false);
                                btn_track_driver.setTextColor(this.getResources().getColor(R.color.black_overlay));
                                order_status_subtitle.setText("Your Order has been delivered");
                            }else {
                                btn_track_driver.setEnabled(false);
                                btn_track_driver.setTextColor(this.getResources().getColor(R.color.black_overlay));
                                order_status_subtitle.setText("Your Order is ready. Soon your order will be picked");
                            }

                        }else order_status_subtitle.setText("Your Order is ready");
                    }
                }
               else if (orders.getStatus().equalsIgnoreCase("4")) {
                    // Picked and ready-with-driver-arrived are the only cases that enable the
                    // track button and turn it blue.
                    order_status_title.setText("Order Picked");
                    btn_track_driver.setEnabled(true);
                    btn_track_driver.setTextColor(this.getResources().getColor(R.color.blue));
                    order_status_subtitle.setText(orders.getDriver_name()+" has picked up your Order. Tasty food is on route" );
                }
               else if (orders.getStatus().equalsIgnoreCase("5")) {
                    order_status_title.setText("Order Delivered");
                    btn_track_driver.setEnabled(false);
                    btn_track_driver.setTextColor(this.getResources().getColor(R.color.black_overlay));
                    order_status_subtitle.setText(orders.getDriver_name()+" has successfully delivered your order");
                }
            }

            Log.d("DriverApp", "onCreate: orders.getOrder_type()=="+orders.getOrder_type());
            // Order type picks the detail layout. Restaurant and Pick Up hide the delivery card
            // and relabel the address row, and Restaurant also relabels the date row. Delivery
            // shows the card, hides layout_2 and labels the row as the delivery location. Any
            // other type keeps the defaults.
            if (orders.getOrder_type() != null)

            {
                if (orders.getOrder_type().equalsIgnoreCase("Restaurant")) {

                    date_text.setText(getString(R.string.date_time));
                    card_view0.setVisibility(View.GONE);
                    pick_up_text.setText(getText(R.string.restaurant_address));


                } else if (orders.getOrder_type().equalsIgnoreCase("Delivery")) {
                    card_view0.setVisibility(View.VISIBLE);
                    layout_2.setVisibility(View.GONE);
                    pick_up_text.setText(getString(R.string.delivery_location));
                } else if (orders.getOrder_type().equalsIgnoreCase("Pick Up")) {
                    card_view0.setVisibility(View.GONE);
                    pick_up_text.setText(getText(R.string.string_pickup_address));
                }
            }
            if (orders.getTotalAmount() != null) {

                // Amount is shown as stored after the prefix, so "250" becomes "Rs 250"; no number
                // formatting is applied.
                totalAmount.setText("Rs " + orders.getTotalAmount());
            }
            if (orders.getDate_time() != null) {

                // Converts the stored 24-hour timestamp into a 12-hour form with a month
                // abbreviation; TimeLineAdapter uses the same two patterns for the timeline dates.
                date.setText(DateTimeUtils.parseDateTime(orders.getDate_time(), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a, dd-MMM-yyyy"));
            }
            // delivery orders show the delivery address instead of the pick-up location
            if (orders.getLocation() != null)

            {
                // The row is filled only when a pick-up location exists, even for Delivery orders,
                // which then show the delivery address instead.
                if (orders.getOrder_type() != null) {
                    if (orders.getOrder_type().equalsIgnoreCase("Delivery")) {
                        location.setText(orders.getDelivery_address());
                    } else location.setText(orders.getLocation());
                } else location.setText(orders.getLocation());
            }


        }

        // Built after the order fields are set, so that initView can fill the list and attach the
        // adapter in one step. With nested scrolling off, the list moves with its scrolling
        // parent.
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(getLinearLayoutManager());
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        initView();
    }

    /**
     * Direction follows mOrientation and is not reversed, so the first and oldest entry sits at
     * the top or start.
     */
    private LinearLayoutManager getLinearLayoutManager() {
        if (mOrientation == Orientation.HORIZONTAL) {
            return new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        } else {
            return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        }
    }

    /**
     * Order matters: the list is filled before the adapter is created, and the adapter gets the
     * same list object, so no notify call is needed afterwards.
     */
    private void initView() {
        setDataListItems();
        mTimeLineAdapter
                = new TimeLineAdapter(mDataList, mOrientation, mWithLinePadding);
        mRecyclerView.setAdapter(mTimeLineAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow enabled in onCreate acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * No order data is written to the bundle; the order exists only in the static field.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Builds one entry per stage reached, oldest first. Statuses "3" to "5" end with a COMPLETED
     * entry, and an unknown status or no order (after the process was recreated) leaves the list
     * empty. Unlike onCreate, this reads the status without a null check. Order type must also be
     * non-null for statuses "1" and "3".
     */
    private void setDataListItems() {
        if (orders == null) {
            return;
        }
        Log.d("DriverApp", "setDataListItems: order status==="+orders.getStatus());

//        pending, confirmed, cancelled, completed ,picked, delivered
        if (orders.getStatus().equalsIgnoreCase("0")) {
            // Status "0" gives a single INACTIVE entry. Each time passed into a TimeLineModel here
            // is later checked with isEmpty in the adapter, so it must be non-null.
            mDataList.add(new TimeLineModel("Order Received \n Awaiting Confirmation from Outlet", orders.getPending_time(), OrderStatus.INACTIVE));
        } else if (orders.getStatus().equalsIgnoreCase("1")) {
            mDataList.add(new TimeLineModel("Order Received \n Your Order will be Confirm by Outlet", orders.getPending_time(), OrderStatus.INACTIVE));

            // Non-delivery orders name the ready time, appended as the raw date_time string
            // without reformatting.
            if (orders.getOrder_type().equalsIgnoreCase("Delivery")) {
                mDataList.add(new TimeLineModel("Order Confirmed \n Your Order has been confirmed ", orders.getConfirmed_time(), OrderStatus.ACTIVE));
            } else
                mDataList.add(new TimeLineModel("Order Confirmed \n Your Order will be ready by " + orders.getDate_time(), orders.getConfirmed_time(), OrderStatus.ACTIVE));


        } else if (orders.getStatus().equalsIgnoreCase("2")) {
            // Canceled gives the pending stage plus the cancel stage, with no COMPLETED entry.
            mDataList.add(new TimeLineModel("Pending Status ", orders.getPending_time(), OrderStatus.INACTIVE));
            mDataList.add(new TimeLineModel("Your Order has been Cancelled", orders.getCancelled_time(), OrderStatus.ACTIVE));

        } else if (orders.getStatus().equalsIgnoreCase("3")) {
            mDataList.add(new TimeLineModel("Order Received \n Your Order will be Confirm by Outlet", orders.getPending_time(), OrderStatus.INACTIVE));
            if (orders.getOrder_type().equalsIgnoreCase("Delivery")) {
                    mDataList.add(new TimeLineModel("Order Confirmed \n Your Order has been confirmed ", orders.getConfirmed_time(), OrderStatus.ACTIVE));

            } else
                mDataList.add(new TimeLineModel("Order Confirmed \n Your Order will be ready by " + orders.getDate_time(), orders.getConfirmed_time(), OrderStatus.ACTIVE));

            // Ready is the last stage reached, so it gets the COMPLETED marker; status "3"
            // therefore yields three entries.
            mDataList.add(new TimeLineModel("Your Order is Ready", orders.getCompleted_time(), OrderStatus.COMPLETED));

        } else if (orders.getStatus().equalsIgnoreCase("4")) {

            mDataList.add(new TimeLineModel("Order Received \n Your Order will be Confirm by Outlet", orders.getPending_time(), OrderStatus.INACTIVE));
            // From status "4" on, the confirmed text no longer depends on the order type, so the
            // type is not read.
            mDataList.add(new TimeLineModel("Order Confirmed \n Your Order has been confirmed ", orders.getConfirmed_time(), OrderStatus.ACTIVE));
            mDataList.add(new TimeLineModel("Your Order is Ready", orders.getCompleted_time(), OrderStatus.ACTIVE));
            mDataList.add(new TimeLineModel("Order Dispatched \n Your Order is picked by " + orders.getDriver_name(), orders.getPicked_time(), OrderStatus.COMPLETED));
        } else if (orders.getStatus().equalsIgnoreCase("5")) {
            mDataList.add(new TimeLineModel("Order Received \n Your Order will be Confirm by Outlet", orders.getPending_time(), OrderStatus.INACTIVE));
            mDataList.add(new TimeLineModel("Order Confirmed \n Your Order has been confirmed ", orders.getConfirmed_time(), OrderStatus.ACTIVE));
            mDataList.add(new TimeLineModel("Your Order is Ready", orders.getCompleted_time(), OrderStatus.ACTIVE));
            mDataList.add(new TimeLineModel("Order Dispatched \n Your Order is picked by "  + orders.getDriver_name(), orders.getPicked_time(), OrderStatus.ACTIVE));
            // Delivered gives five entries; the delivered time appears both inside the message and
            // as the entry's date.
            mDataList.add(new TimeLineModel("Order Delivered \n" + orders.getDriver_name() + " has successfully delivered your order at "+orders.getDelivered_time(), orders.getDelivered_time(), OrderStatus.COMPLETED));
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * Collects the required permissions that are not yet granted and requests only those. When
     * none are missing, it calls the result handler directly with every result set to granted, so
     * both paths end in onRequestPermissionsResult.
     */
    protected void checkPermissions() {
        final List<String> missingPermissions = new ArrayList<String>();
        // check all required dynamic permissions
        for (final String permission : REQUIRED_SDK_PERMISSIONS) {
            final int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (!missingPermissions.isEmpty()) {
            // request all missing permissions
            final String[] permissions = missingPermissions
                    .toArray(new String[missingPermissions.size()]);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            // Sized to the full required list so that each index lines up with
            // REQUIRED_SDK_PERMISSIONS, which is passed alongside it.
            final int[] grantResults = new int[REQUIRED_SDK_PERMISSIONS.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(REQUEST_CODE_ASK_PERMISSIONS, REQUIRED_SDK_PERMISSIONS,
                    grantResults);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Scans from the last permission back; the first denial found shows a toast naming
                // that permission and returns right after finishing.
                for (int index = permissions.length - 1; index >= 0; --index) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        // exit the app if one is missing
                        Toast.makeText(this, "Required permission '" + permissions[index]
                                + "' not granted, exiting", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                }
                // all permissions were granted
                finish();
                break;
        }
    }


    /**
     * Ties the request made in checkPermissions to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;

    /**
     * Checked and requested together as one batch.
     */
    private static final String[] REQUIRED_SDK_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

}
