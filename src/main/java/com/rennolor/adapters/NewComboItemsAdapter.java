/*
 * Lists the choices inside one combo group as radio-style rows and caps how many of them can be
 * ticked. Each bind reads the stored currency, then shows the name, the image and a price prefixed
 * by that currency, and draws a checked or unchecked icon from the item's own flag. A tap toggles
 * that flag and keeps the group's running tick count on the shared main item. It then reports the
 * change to the click listener and redraws the whole list. selection is the highest count allowed.
 */
package com.rennolor.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.TaxAndCurrencyDataManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.model.ComboItems;
import com.rennolor.model.ComboItemsResponse;
import com.rennolor.utils.onComboItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewComboItemsAdapter extends RecyclerView.Adapter<NewComboItemsAdapter.MyViewHolder> {

    Context context = null;
    List<ComboItems> comboItemsList = new ArrayList<>();
    List<ComboItemsResponse> itemsList = new ArrayList<>();
    /**
     * Highest number of items the group lets the user tick, passed in by the caller.
     */
    int selection = 0;
    DataManager dataManager;
    onComboItemClickListener comboListener;
    TaxAndCurrencyDataManager taxAndCurrencyDataManager;
    String curreny = "";
    /**
     * Combo group these rows belong to; its radio-selected-item count is read and written on every
     * tap, so it is the shared tally of ticked rows.
     */
    ComboItemsResponse mainItem;

    public NewComboItemsAdapter(Context context, ComboItemsResponse mainItem, List<ComboItems> comboItemsList, int selection, onComboItemClickListener comboListener) {
        this.context = context;
        this.comboItemsList = comboItemsList;
        this.comboListener = comboListener;
        this.mainItem = mainItem;
        this.selection = selection;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemViw = LayoutInflater.from(parent.getContext()).inflate(R.layout.combo_items, parent, false);

        return new MyViewHolder(itemViw);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ComboItems comboItem = comboItemsList.get(position);
        // Currency is read again on each bind; if none is stored, curreny keeps its previous
        // value, which starts as "".
        dataManager = new DataManager(context);
        taxAndCurrencyDataManager = dataManager.getTaxAndCurrencyDataManager();
        if (taxAndCurrencyDataManager.getCurrencyData() != null && taxAndCurrencyDataManager.getCurrencyData().getValue() != null) {
            curreny = taxAndCurrencyDataManager.getCurrencyData().getValue();
        }

        if (comboItem.getName() != null) {
            holder.name.setText(comboItem.getName());
        }

        // A null or empty image name is skipped, so no request is made for the bare COMBO_IMAGE
        // path and the view keeps what it showed before.
        if (comboItem.getImage() != null && !comboItem.getImage().equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(Cons.COMBO_IMAGE + comboItem.getImage())
                    .into(holder.imageView);
        }

        // The price shows as currency plus price only when it is present and is neither "", "0"
        // nor "0.0". For example, with currency "$" a price of "4.5" shows "$4.5", while "0" shows
        // nothing.
        if (comboItem.getPrice() != null) {
            if (!comboItem.getPrice().equalsIgnoreCase("")) {
                if (comboItem.getPrice().equalsIgnoreCase("0")) {
                    holder.price.setText("");
                } else if (comboItem.getPrice().equalsIgnoreCase("0.0")) {
                    holder.price.setText("");
                } else {
                    if ((comboItem.getPrice().equalsIgnoreCase("") && comboItem.getPrice().equalsIgnoreCase("0"))) {
                        holder.price.setText("");
                    } else {
                        holder.price.setText(curreny + comboItem.getPrice());
                    }

                }
            } else {
                holder.price.setText("");
            }

        } else {
            holder.price.setText("");
        }

        // The icon is set on every bind from the item's flag, so a recycled row never keeps
        // another item's tick.
        if (comboItem.isChecked()) {
            holder.radioButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_radio_button_checked_black_24dp));
        } else {
            holder.radioButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_radio_button_unchecked_black_24dp));
        }

        holder.main_layout.setOnClickListener(view -> {

            // count is a copy of the group tally; it is written back at the end of the tap whether
            // or not it changed.
            int count = mainItem.getRadioSelectedItem();
            // The group title is put on the item before the listener is called, so the listener
            // receives it along with the item.
            comboItem.setMain_title(mainItem.getItem_title());
            Log.d("Alex", "onClick: count===" + count + " selection==" + selection);

            // Unticking is always allowed and lowers the tally by one.
            if (comboItem.isChecked()) {
                comboItem.setChecked(!comboItem.isChecked());
                count--;
                comboListener.onItemClick(comboItem.isChecked(), comboItem);
                // Redrawing every row lets each icon follow its item's new flag.
                notifyDataSetChanged();
            } else {
                // Ticking is refused once the tally has reached selection. With selection 2 and
                // two items ticked, a third tap shows the toast and leaves count at 2; with one
                // ticked, the tap ticks the item and count becomes 2.
                if (count >= selection) {
                    Toast.makeText(context, "You can select upto " + selection + " items", Toast.LENGTH_SHORT).show();
                } else {
                    count++;
                    comboItem.setChecked(!comboItem.isChecked());
                    comboListener.onItemClick(comboItem.isChecked(), comboItem);
                    notifyDataSetChanged();
                }

            }
            mainItem.setRadioSelectedItem(count);
        });
    }


    @Override
    public int getItemCount() {
        return comboItemsList.size();
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the row's views; radioButton is an ImageView whose drawable shows the tick state.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView radioButton, imageView;
        TextView name, price;
        LinearLayout main_layout;

        public MyViewHolder(View view) {
            super(view);
            radioButton = view.findViewById(R.id.radio);
            name = view.findViewById(R.id.name);
            imageView = view.findViewById(R.id.image);
            price = view.findViewById(R.id.price);
            main_layout = view.findViewById(R.id.main_layout);
        }
    }
}
