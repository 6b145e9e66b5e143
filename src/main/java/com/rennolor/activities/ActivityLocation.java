/*
 * Shows the stored locations at once, then asks the server for the locations near the latitude and
 * longitude that GPSTracker reports. A reply with a non-null body replaces the whole location
 * table, deleting every row and then creating each received location. The list is then rebuilt
 * from the table, so the screen always shows stored rows rather than the raw response. A failed
 * request keeps the stored list and shows the error text in a toast.
 */
package com.rennolor.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.LocationDataManager;
import com.rennolor.models.LocationData;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;
import com.rennolor.utils.GPSTracker;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The restaurant's locations with address and hours. They are listed from the location table,
 * which the server's answer for the device's position replaces.
 */
public class ActivityLocation extends AppCompatActivity {

    /**
     * The local location table: showStored reads it and the request callback rewrites it.
     */
    private LocationDataManager locations;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_location);

        locations = new DataManager(this).getLocationDataManager();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Runs before the request, so stored locations appear even when the server cannot be
        // reached.
        showStored();

        GPSTracker gpsTracker = new GPSTracker(this);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Coordinates are sent as text from String.valueOf on doubles; for example, 51.5 becomes
        // "51.5".
        apiInterface.getLocation(String.valueOf(gpsTracker.getLatitude()), String.valueOf(gpsTracker.getLongitude()))
                .enqueue(new Callback<List<LocationData>>() {
                    @Override
                    public void onResponse(Call<List<LocationData>> call, Response<List<LocationData>> response) {
                        // A null body, which Retrofit gives for non-2xx replies, leaves the table
                        // untouched. An empty list empties the table.
                        if (response.body() != null) {
                            // The table is cleared before inserting, so rows the server no longer
                            // returns do not remain and a repeated location is not stored twice.
                            locations.deleteAllData();
                            for (LocationData location : response.body()) {
                                locations.create(location);
                            }
                            // The list is read back from the table rather than taken from the
                            // response body.
                            showStored();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<LocationData>> call, Throwable t) {
                        // Only the throwable's message is shown; the stored list stays on screen.
                        Toast.makeText(ActivityLocation.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showStored() {
        // Each refresh builds a new adapter over a fresh read of the table instead of notifying
        // the old one.
        recyclerView.setAdapter(new LocationAdapter(locations.getAll()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * A location row: address, and hours as "opening - closing".
     */
    static class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.Holder> {

        private final List<LocationData> items;

        LocationAdapter(List<LocationData> items) {
            this.items = items;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.location_items, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            LocationData location = items.get(position);
            holder.address.setText(location.getAddress());
            // The hours text comes from the location_hours resource, filled with the opening time
            // and then the closing time.
            holder.hours.setText(holder.itemView.getContext().getString(R.string.location_hours,
                    location.getOpeningTime(), location.getClosingTime()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView address, hours;

            Holder(View view) {
                super(view);
                address = view.findViewById(R.id.location_address);
                hours = view.findViewById(R.id.location_hours);
            }
        }
    }
}
