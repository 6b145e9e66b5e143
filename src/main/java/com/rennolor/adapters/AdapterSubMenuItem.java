/*
 * Shows sub-menu options as checkboxes with optional prices and keeps at most one checked. A check
 * change unchecks every item, resets the static ActivityMenuDetail.total_price to "0", then, if
 * the box was checked, adds that option's price, marks the option checked and formats the total to
 * two decimals. Each change then publishes the list to ActivityMenuDetail.subMenuItemArrayList and
 * calls comboListener.setAmount and checkboxListener.isCheckBoxChecked, so both see the updated
 * total and list. The checked state lives in the SubMenuItem objects, and rows are redrawn from
 * it.
 */
package com.rennolor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.activities.ActivityMenuDetail;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.TaxAndCurrencyDataManager;
import com.rennolor.interfaces.CheckboxListener;
import com.rennolor.models.SubMenuItem;
import com.rennolor.utils.ComboListener;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterSubMenuItem extends RecyclerView.Adapter<AdapterSubMenuItem.ViewHolder> {
    /**
     * Holder whose box was last checked, so its box can be cleared when a different one is
     * checked.
     */
    ViewHolder previousViewHolder = null;
    /**
     * Refreshed on each bind; it keeps its earlier value when currency data or its value is
     * missing.
     */
    String curreny = "";
    private Context context;
    private ArrayList<SubMenuItem> subMenuItemList;
    ComboListener comboListener;
    CheckboxListener checkboxListener;

    public AdapterSubMenuItem(Context context, ArrayList<SubMenuItem> subMenuItemList, ComboListener comboListener, CheckboxListener checkboxListener) {
        this.context = context;
        this.subMenuItemList = subMenuItemList;
        this.comboListener = comboListener;
        this.checkboxListener = checkboxListener;
    }

    @Override
    public AdapterSubMenuItem.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_menu_item, parent, false);

        return new AdapterSubMenuItem.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdapterSubMenuItem.ViewHolder holder, int position) {
        final SubMenuItem subMenuItem = subMenuItemList.get(position);
        // A new DataManager is created on every bind, so the currency follows the current stored
        // value.
        TaxAndCurrencyDataManager taxAndCurrencyDataManager = new DataManager(context).getTaxAndCurrencyDataManager();

        if (taxAndCurrencyDataManager.getCurrencyData() != null && taxAndCurrencyDataManager.getCurrencyData().getValue() !=null)
            curreny = taxAndCurrencyDataManager.getCurrencyData().getValue();

        holder.checkBox.setText(subMenuItem.getName());
        // A recycled row shows this option's own state; its old listener must not hear it.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(subMenuItem.isChecked());
        // Price display: null, "" and "0" show nothing, "0.0" shows a single space, and any other
        // string gets the currency prefix, so "2.5" with "$" shows "$2.5".
        if (subMenuItem.getPrice() != null) {
            if (subMenuItem.getPrice().equalsIgnoreCase(""))
                holder.price.setText("");

            else if (subMenuItem.getPrice().equalsIgnoreCase("0"))
                holder.price.setText("");

            else if (subMenuItem.getPrice().equalsIgnoreCase("0.0"))
                holder.price.setText(" ");

            else
                holder.price.setText(curreny + subMenuItem.getPrice());
        } else {
            holder.price.setText("");
        }


        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every item is cleared, this one included, so only the branch below can leave an
                // item checked.
                for (int j = 0; j < subMenuItemList.size(); j++) {
                    subMenuItemList.get(j).setChecked(false);
                }

                // The total is reset first, so it reflects only the selected option's price and
                // never adds up earlier selections.
                ActivityMenuDetail.total_price = "" + 0;
                // If that box is still checked, unchecking it fires its own listener, which runs
                // the unchecked branch; the total is then "0.00" when this handler adds the new
                // price.
                if (previousViewHolder != null && previousViewHolder != holder) {
                    previousViewHolder.checkBox.setChecked(false);
                }
                // All rows are rebound from the item flags, so every box matches its item's
                // checked state.
                notifyDataSetChanged();
                if (isChecked) {
                    previousViewHolder = holder;
                    // a missing or empty price adds nothing
                    String price = subMenuItem.getPrice();
                    double itemPrice = (price == null || price.isEmpty()) ? 0 : Double.parseDouble(price);
                    ActivityMenuDetail.total_price = String.valueOf(Double.parseDouble(ActivityMenuDetail.total_price) + itemPrice);
                    // Locale.US keeps a dot as the decimal separator so that Double.parseDouble
                    // can read the total back; a price of 2.5 gives "2.50".
                    ActivityMenuDetail.total_price = String.format(Locale.US, "%.2f", Double.parseDouble(ActivityMenuDetail.total_price));
                    subMenuItem.setChecked(true);

                } else {
                    // The total was reset to "0" above, so unchecking leaves "0.00".
                    ActivityMenuDetail.total_price = String.format(Locale.US, "%.2f", Double.parseDouble(ActivityMenuDetail.total_price));
                    subMenuItem.setChecked(false);
                }


                // The static field now refers to this same list object, so later changes to the
                // list show up there too.
                ActivityMenuDetail.subMenuItemArrayList = subMenuItemList;
                // The callbacks run only after the total and the item flags are final for this
                // change.
                comboListener.setAmount();
                checkboxListener.isCheckBoxChecked(holder.checkBox);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subMenuItemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        AppCompatCheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }
}
