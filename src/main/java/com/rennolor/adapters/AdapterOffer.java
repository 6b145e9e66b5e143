/*
 * Lists offers as cards showing the offer name, the actual price with a currency prefix, an expiry
 * line, a percentage label and an image from BASE_IMAGE_URL. Tapping a card's background layout
 * opens CouponDetailActivity for that offer. removeItem and restoreItem change the held list and
 * notify RecyclerView about a single position, so a caller can take a row out and put it back at
 * the same index. The data manager is fetched once in the constructor, but the currency is read
 * from it on each bind.
 */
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

public class AdapterOffer extends RecyclerView.Adapter<AdapterOffer.MyViewHolder> {
    TaxAndCurrencyDataManager taxAndCurrencyDataManager;
    private Context context;
    /**
     * Held as given; removeItem and restoreItem change this same list object.
     */
    private List<OfferResponse> offerList;

    public AdapterOffer(Context context, List<OfferResponse> offerList) {

        this.context = context;
        this.offerList = offerList;
        DataManager dataManager = new DataManager(context);
        taxAndCurrencyDataManager = dataManager.getTaxAndCurrencyDataManager();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the cart_list_item layout, so the holder's view ids come from that layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // This lookup sits outside the try, so an out-of-range position is not caught by the
        // handler below.
        final OfferResponse offer = offerList.get(position);

        try {
            holder.title.setText(offer.getOffer_name());
            // The currency is read from the manager on every bind and prefixed to the actual price
            // with no space. Without currency data or value the price shows bare, as in AdapterMenu.
            TaxAndCurrencyData currencyData = taxAndCurrencyDataManager.getCurrencyData();
            holder.price.setText((currencyData != null && currencyData.getValue() != null ? currencyData.getValue() : "") + offer.getActual_price());
            // The expiry value is shown as received, after a fixed "Valid Till Date: " label.
            holder.expiryDate.setText("Valid Till Date: " + offer.getExpiry_date());
            // The percentage is joined to "OFF" with no space, so 20 gives "20OFF".
            holder.percentage.setText(offer.getPercentage() + "OFF");
            // Only the background layout takes the tap, and the offer captured at this bind is the
            // one passed on.
            holder.viewBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CouponDetailActivity.start(context, offer);
                }
            });

            // The URL is BASE_IMAGE_URL followed directly by the image path, and no placeholder is
            // set.
            Picasso.with(context).load(Cons.BASE_IMAGE_URL + offer.getMenu_image()).into(holder.person_photo);

        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException raised inside the try is caught and printed; whatever
            // was set before it stays on the row.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * position must satisfy 0 <= position < size, or List.remove throws before any notification is
     * sent.
     */
    public void removeItem(int position) {
        offerList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);

    }

    /**
     * position may range from 0 to size; inserting at size appends, and items at and after
     * position shift down by one.
     */
    public void restoreItem(OfferResponse item, int position) {
        offerList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, price, percentage, expiryDate;
        public ImageView person_photo;
        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.person_name);
            price = view.findViewById(R.id.price);
            percentage = view.findViewById(R.id.offer_number);
            expiryDate = view.findViewById(R.id.person_age);
            person_photo = view.findViewById(R.id.person_photo);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);

        }

    }
}
