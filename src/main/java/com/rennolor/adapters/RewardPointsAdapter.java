/*
 * Shows loyalty progress rows in a RecyclerView. Each Loyalty item is bound to a
 * reward_points_items row that shows its name and its punch count against the goal. The adapter
 * reads the list it was given on every bind and count, so the rows follow that list's contents.
 */
package com.rennolor.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.models.Loyalty;

import java.util.ArrayList;
import java.util.List;

public class RewardPointsAdapter extends RecyclerView.Adapter<RewardPointsAdapter.MyViewHolder>{

    private Activity activity;
    private List<Loyalty> loyaltyList = new ArrayList<Loyalty>();
    private ProgressDialog progressDialog;

    /**
     * Keeps the caller's list by reference and replaces the empty initial list, so a null list
     * would make getItemCount fail.
     */
    public RewardPointsAdapter(List<Loyalty> loyaltyList, Activity activity) {
        this.loyaltyList = loyaltyList;
        this.activity = activity;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_points_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Loyalty loyalty = loyaltyList.get(position);

        holder.name.setText(loyalty.getName());
        // Joins the two values with a slash, so 3 punches toward a goal of 10 reads 3/10.
        holder.punches.setText(loyalty.getPunches()+"/"+loyalty.getGoal());



    }


    @Override
    public int getItemCount() {
        return loyaltyList.size();
    }
 @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, punches;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            punches = itemView.findViewById(R.id.number);
        }
    }
}
