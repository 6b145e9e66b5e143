/*
 * Shows menu entries in a RecyclerView: each row gets the menu name, the minimum price prefixed
 * with a currency value, an overlay that depends on the item's status, and an image that Picasso
 * loads from the admin panel. The currency is read once, in the constructor, from the
 * TaxAndCurrencyDataManager obtained through a new DataManager. Rows therefore keep the prefix
 * that was current when the adapter was built.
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

import com.rennolor.Config;
import com.rennolor.R;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.TaxAndCurrencyDataManager;
import com.rennolor.models.MenuData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterMenu extends RecyclerView.Adapter<AdapterMenu.ViewHolder> {
    TaxAndCurrencyDataManager taxAndCurrencyDataManager;
    /**
     * Stays "" when there is no currency data or value, so prices then show without a prefix.
     */
    String currency = "";
    private Context context;
    private List<MenuData> menuDataList;

    public AdapterMenu(Context context, List<MenuData> menuDataList) {
        this.context = context;
        this.menuDataList = menuDataList;
        DataManager dataManager = new DataManager(context);
        taxAndCurrencyDataManager = dataManager.getTaxAndCurrencyDataManager();
        // Both the currency object and its value are checked before the value is kept.
        if (taxAndCurrencyDataManager.getCurrencyData() != null && taxAndCurrencyDataManager.getCurrencyData().getValue() !=null)
        currency = taxAndCurrencyDataManager.getCurrencyData().getValue();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lsv_item_menu, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MenuData menuData = menuDataList.get(position);
        holder.txtText.setText(menuData.getMenu_name());
        // Currency and price are joined with no separator; with "$" and "12.50" the row reads
        // "$12.50".
        holder.txtSubText.setText(currency+menuData.getMinimum_price());
        // The comparison ignores case, so "available" also hides the overlay; every other status
        // shows it.
        if (menuData.getMenu_status().equalsIgnoreCase("Available")){
            holder.view_background.setVisibility(View.GONE);
        }else{
            holder.view_background.setVisibility(View.VISIBLE);
        }
        // The image URL is ADMIN_PANEL_URL, a slash, then the image path; ic_loading is shown
        // until the load finishes.
        Picasso.with(context).load(Config.ADMIN_PANEL_URL + "/" + menuData.getMenu_image())
                .placeholder(R.drawable.ic_loading).into(holder.imgThumb);

    }

    @Override
    public int getItemCount() {
        return menuDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtText, txtSubText;
        public ImageView imgThumb;
        /**
         * Its visibility is set on every bind, so a recycled row never keeps the previous item's
         * overlay state.
         */
        private RelativeLayout view_background;

        public ViewHolder(View view) {
            super(view);
            txtText = view.findViewById(R.id.txtName);
            txtSubText = view.findViewById(R.id.txtPrice);
            imgThumb = view.findViewById(R.id.imgThumb);
            view_background = view.findViewById(R.id.view_background);
        }
    }
}
