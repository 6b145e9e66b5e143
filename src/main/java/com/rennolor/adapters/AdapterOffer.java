package com.rennolor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.activities.CouponDetailActivity;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.TaxAndCurrencyDataManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.models.OfferResponse;
import com.rennolor.models.TaxAndCurrencyData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for offers, built on the cart_list_item layout. Tapping a row's background opens
 * CouponDetailActivity for that offer.
 */
public class AdapterOffer extends RecyclerView.Adapter<AdapterOffer.MyViewHolder> {
    TaxAndCurrencyDataManager taxAndCurrencyDataManager;
    private Context context;
    private List<OfferResponse> moviesList;

    public AdapterOffer(Context context, List<OfferResponse> moviesList) {

        this.context = context;
        this.moviesList = moviesList;
        DataManager dataManager = new DataManager(context);
        taxAndCurrencyDataManager = dataManager.getTaxAndCurrencyDataManager();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final OfferResponse movie = moviesList.get(position);

        // Only IndexOutOfBoundsException is caught. When it occurs, the rest of the bind is
        // skipped and the row keeps whatever it showed before. Other exceptions propagate.
        try {
            holder.title.setText(movie.getOffer_name());
            // The currency is read from the manager on every bind and prefixed to the actual price
            // with no space. Without currency data or value the price shows bare, as in AdapterMenu.
            TaxAndCurrencyData currencyData = taxAndCurrencyDataManager.getCurrencyData();
            holder.genre.setText((currencyData != null && currencyData.getValue() != null ? currencyData.getValue() : "") + movie.getActual_price());
            holder.expiryDate.setText("Valid Till Date: " + movie.getExpiry_date());
            // There is no space before "OFF". For example, a percentage of "20" shows as "20OFF".
            holder.year.setText(movie.getPercentage() + "OFF");
            holder.viewBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CouponDetailActivity.start(context, movie);
                }
            });

            // The image URL is BASE_IMAGE_URL followed directly by the image name, with no
            // separator added here.
            Picasso.with(context).load(Cons.BASE_IMAGE_URL + movie.getMenu_image()).into(holder.person_photo);

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Removes the item from the caller's list instance. position must be within 0 to size-1, or
     * the list throws before any notify is sent.
     */
    public void removeItem(int position) {
        moviesList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);

    }

    /**
     * Undoes removeItem when given the removed item and its old position. position must be within
     * 0 to size.
     */
    public void restoreItem(OfferResponse item, int position) {
        moviesList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, genre, year, expiryDate;
        public ImageView person_photo;
        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.person_name);
            genre = view.findViewById(R.id.price);
            year = view.findViewById(R.id.offer_number);
            expiryDate = view.findViewById(R.id.person_age);
            person_photo = view.findViewById(R.id.person_photo);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);

        }

    }
}
