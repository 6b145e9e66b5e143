/*
 * Lists the loyalty programs kept in the local database and lets the user check in to each through
 * CheckInAdapter. onCreate reads the programs once and passes the adapter the session's mobile
 * number plus the first program's user name and api id. Each check-in answer comes back through a
 * callback that writes it into the message view and makes the view visible.
 */
package com.rennolor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.adapters.CheckInAdapter;
import com.rennolor.datamanger.DataManager;
import com.rennolor.helper.SessionManager;
import com.rennolor.models.Loyalty;

import java.util.List;

/**
 * The stored loyalty programs, each with its check-in button; the server's answer to a check-in
 * shows above the list.
 */
public class CheckInActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_check_in);

        List<Loyalty> loyalties = new DataManager(this).getLoyaltyDataManager().getAll();
        // The programs share one user name and api id on the server: take the first one's.
        String userName = loyalties.isEmpty() ? "" : loyalties.get(0).getUsername();
        // With no programs, both values are empty strings and the list shows no rows.
        String apiId = loyalties.isEmpty() ? "" : loyalties.get(0).getApi_id();
        TextView answer = findViewById(R.id.list_message);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CheckInAdapter(loyalties, this, new SessionManager(this).getMobileNumber(),
                userName, apiId, response -> {
                    // Each new answer replaces the previous one in the same view.
                    answer.setText(response);
                    answer.setVisibility(View.VISIBLE);
                }));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
