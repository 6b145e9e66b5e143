/*
 * Shows nearby offers as a RecyclerView list. Each row loads the offer's image with Picasso from
 * the image base URL plus the menu image path, fills four text views, and opens
 * CouponDetailActivity for that offer when the row's main layout is tapped. The constructor keeps
 * the caller's list object, so removeItem and restoreItem change that same list. Each of them
 * notifies the RecyclerView of only the one row involved, so a removed offer can be put back at
 * its old index.
 */
package com.rennolor.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.activities.CouponDetailActivity;
import com.rennolor.httpConnect.Cons;
import com.rennolor.models.OfferResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NearByCouponsAdapter extends RecyclerView.Adapter<NearByCouponsAdapter.MyViewHolder> {


    private ProgressDialog progressDialog;

    /**
     * The constructor replaces this with the caller's list; the empty default only holds until
     * then.
     */
    private List<OfferResponse> offerList = new ArrayList<>();
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, genre, year, expiryDate;
        public ImageView person_photo;
        public RelativeLayout viewBackground, viewForeground;
        public RelativeLayout mainLayout;

        /**
         * Finds the row views once per holder, so binding does not search the layout again.
         */
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.person_name);
            genre = view.findViewById(R.id.price);
            year = view.findViewById(R.id.offer_number);
            expiryDate = view.findViewById(R.id.person_age);
            person_photo = view.findViewById(R.id.person_photo);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
            mainLayout = view.findViewById(R.id.main_layout);

        }


    }

    public NearByCouponsAdapter(List<OfferResponse> offerList, Activity context) {
        this.offerList = offerList;
        this.activity = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemViw = LayoutInflater.from(parent.getContext()).inflate(R.layout.near_by_offers_items, parent, false);

        return new MyViewHolder(itemViw);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Text goes by field, not by view name: expiryDate gets the offer name, title gets the
        // title, genre gets the expiry date and year gets the percentage.
        final OfferResponse offer = offerList.get(position);
        Picasso.with(activity)
                .load(Cons.BASE_IMAGE_URL + offer.getMenu_image())
                .into(holder.person_photo);
        holder.expiryDate.setText(offer.getOffer_name());
        holder.title.setText(offer.getTitle());
        holder.genre.setText(offer.getExpiry_date());
        holder.year.setText(offer.getPercentage());

        // offer is final, so the listener opens the offer of this bind; a recycled holder gets a
        // fresh listener on its next bind.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CouponDetailActivity.start(activity, offer);

            }
        });
    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * position must be within 0..size-1 or List.remove throws; notifying just that position lets
     * the RecyclerView animate the single removal.
     */
    public void removeItem(int position) {
        offerList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position may be 0..size, and later offers shift up by one. For example, removing index 2 and
     * restoring it at 2 puts the offer back between its old neighbours at 1 and 3.
     */
    public void restoreItem(OfferResponse item, int position) {
        offerList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }


}
