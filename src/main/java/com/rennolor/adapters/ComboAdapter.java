/*
 * Shows Combo entries as cards with a name, an image and a price, prefixing prices with the
 * currency symbol read from DataManager's tax and currency data. A status of "1" marks an item as
 * available: the background overlay is hidden, and the add button opens ComboDetailActivity for
 * that combo. Any other status shows the overlay, and a tap on add shows a toast.
 */
package com.rennolor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.activities.ComboDetailActivity;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.TaxAndCurrencyDataManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.model.Combo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ComboAdapter extends RecyclerView.Adapter<ComboAdapter.MyViewHolder> {

    Context context = null;
    List<Combo> comboList = new ArrayList<>();
    /**
     * Holds the currency symbol between binds; if no currency data is found, the value from an
     * earlier bind, or "", is used.
     */
    String curreny = "";

    DataManager dataManager;
    TaxAndCurrencyDataManager taxAndCurrencyDataManager;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, price, expiryDate;
        public ImageView person_photo;
        public RelativeLayout viewBackground, viewForeground;
        public TextView add;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.person_name);
            price = view.findViewById(R.id.price);
            expiryDate = view.findViewById(R.id.person_age);
            person_photo = view.findViewById(R.id.person_photo);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
            add = view.findViewById(R.id.add);

        }
    }


    /**
     * Stores the list by reference; prices and images are read from each Combo at bind time.
     */
    public ComboAdapter(Context context, List<Combo> comboList) {
        this.context = context;
        this.comboList = comboList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_item_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final Combo combo = comboList.get(position);

        // A new DataManager is built on each bind, so the currency is looked up again for every
        // row.
        dataManager = new DataManager(context);

        taxAndCurrencyDataManager = dataManager.getTaxAndCurrencyDataManager();
        // Both the currency data and its value must be non-null before the symbol is replaced.
        if (taxAndCurrencyDataManager.getCurrencyData() != null) {
            if (taxAndCurrencyDataManager.getCurrencyData().getValue() != null) {
                curreny = taxAndCurrencyDataManager.getCurrencyData().getValue();
            }

        }

        // An item that is not in stock only shows a toast; only status "1" opens ComboDetailActivity.
        holder.add.setOnClickListener(view -> {
            if (!combo.getStatus().equalsIgnoreCase("1")) {
                Toast.makeText(context,"This item is out of stock",Toast.LENGTH_SHORT).show();
            }else{
                ComboDetailActivity.start(context,combo);
            }
        });

        holder.title.setText(combo.getName());


        // Image paths containing "upload/images" are appended to Cons.BASE_URL; any other path is
        // appended to Cons.COMBO_IMAGE. The loading drawable shows until Picasso finishes.
        if (combo.getImage().contains("upload/images")) {
            Picasso.with(context).load(Cons.BASE_URL + combo.getImage()).placeholder(R.drawable.ic_loading).into(holder.person_photo);
        } else {
            Picasso.with(context).load(Cons.COMBO_IMAGE + combo.getImage()).placeholder(R.drawable.ic_loading).into(holder.person_photo);
        }


        // The background overlay is hidden for available combos and shown for all others, so the
        // out-of-stock look matches the toast in the add handler.
        if (combo.getStatus().equalsIgnoreCase("1")) {
            holder.viewBackground.setVisibility(View.GONE);
        } else {
            holder.viewBackground.setVisibility(View.VISIBLE);
        }

        // A price of exactly "0" shows no price text. Otherwise the currency is prefixed,
        // e.g. "$" + "4.50" gives "$4.50".
        if (!combo.getPrice().equalsIgnoreCase("0")) {
            holder.price.setText(curreny + combo.getPrice());
        } else {
            holder.price.setText("");
        }


    }


    @Override
    public int getItemCount() {
        // One card per Combo in the list.
        return comboList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
