/*
 * Lists the lines of one order inside an order row. Each line shows its name, a currency-prefixed
 * price, its quantity and an image loaded with Picasso from the base URL plus the line's image
 * path. A null list from the caller is treated as no lines.
 */
package com.rennolor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.TaxAndCurrencyDataManager;
import com.rennolor.httpConnect.Cons;
import android.util.Log;
import com.rennolor.models.OrderList;
import com.rennolor.models.Orders;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {
    Orders ItemGalleryList;
    private List<OrderList> orderLines = new ArrayList<>();
    private Context context;
    DataManager dataManager;
    TaxAndCurrencyDataManager taxAndCurrencyDataManager;
    /**
     * Currency prefix for prices; stays "" until a stored currency value is found.
     */
    String curreny = "";

    public OrderDetailAdapter(Context context, List<OrderList> orderLines) {
        this.context = context;
        // Keeping the empty default for a null list makes getItemCount return 0 instead of
        // throwing.
        if (orderLines != null) {
            this.orderLines = orderLines;
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_detail, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderList orderList = orderLines.get(position);
        // Currency is read again on each bind; if none is stored, curreny keeps its previous
        // value, which starts as "", so the price then shows as a bare number.
        dataManager = new DataManager(context);
        taxAndCurrencyDataManager = dataManager.getTaxAndCurrencyDataManager();
        if (taxAndCurrencyDataManager.getCurrencyData() != null && taxAndCurrencyDataManager.getCurrencyData().getValue() != null) {
            curreny = taxAndCurrencyDataManager.getCurrencyData().getValue();
        }
        holder.name.setText(orderList.getOrder_name());
        holder.price.setText(curreny + orderList.getPrice());
        holder.quantity.setText(orderList.getQuantity());
        // Logs the full image URL, the same one Picasso loads below.
        Log.w("Sam","image path==="+Cons.BASE_URL+orderList.getImage());
        Picasso.with(context)
                .load(Cons.BASE_URL +orderList.getImage())
                .into(holder.order_Image);
    }

    @Override
    public int getItemCount() {
        return orderLines.size();
    }

    /**
     * Holds the name, quantity, price and image views looked up from order_item_detail.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name, quantity, price;
        ImageView order_Image;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            quantity = view.findViewById(R.id.quantity);
            price = view.findViewById(R.id.price);
            order_Image=view.findViewById(R.id.order_Image);
        }
    }
}
