/*
 * Shows orders, each row with its own nested list of order lines, a status label and a reorder
 * button, and filters the orders by name, phone or email. allOrders keeps the full list, while
 * mFilteredList is what rows are bound from; the filter swaps mFilteredList and redraws. Reorder
 * copies the order's lines into the session cart, first asking whether to clear a non-empty cart.
 * It then opens ActivityReservation with the order and finishes the hosting screen, so the
 * adapter's context must be an Activity. Tapping the status text opens TimeLineActivity for the
 * order.
 */
package com.rennolor.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.TimeLineActivity;
import com.rennolor.activities.ActivityReservation;
import com.rennolor.helper.SessionManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.model.Cart;
import com.rennolor.models.OrderList;
import com.rennolor.models.Orders;
import com.rennolor.utilities.DBHelper;
import com.rennolor.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> implements Filterable

{

    Orders ItemGalleryList;
    private List<Orders> allOrders = new ArrayList<>();
    private String values[];
    Context context;
    SessionManager sessionManager;
    public DBHelper dbhelper;
    /**
     * The list rows are bound from; it starts as the same list object as allOrders and is replaced
     * by each filter result.
     */
    private List<Orders> mFilteredList;

    public OrderAdapter(Context context, List<Orders> allOrders) {
        this.context = context;
        this.allOrders = allOrders;
        this.mFilteredList = allOrders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Orders orders = mFilteredList.get(position);
        // A new detail adapter and layout manager are made on every bind, so a recycled row shows
        // only this order's lines.
        holder.orderDetailAdapter = new OrderDetailAdapter(context, orders.getOrder_list());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        // The button is hidden first and shown again only by the statuses below, so a recycled row
        // does not keep a previous order's button.
        holder.btnReorder.setVisibility(View.GONE);
        // Reformats the pending time from the stored 24-hour pattern to a 12-hour time with AM/PM,
        // followed by month, day and year.
        holder.date.setText(DateTimeUtils.parseDateTime(orders.getPending_time(), "yyyy-MM-dd HH:mm:ss", "hh:mm a, MMM dd, yyyy"));
        // Status codes: "0" is pending in the layout's own colour, "1" confirmed in yellow, "2"
        // cancelled in red, "3" complete in green, "4" picked in yellow and "5" delivered in
        // green. Reorder is offered for cancelled and delivered orders, and for complete ones only
        // when the order type is not Delivery.
        if (orders.getStatus().equalsIgnoreCase("0")) {
            holder.orderStatusText.setText(Cons.PENDING);
            // statusColors comes from the layout when the holder was made, so a pending row gets
            // its default colour back even if the holder last showed a coloured status.
            holder.orderStatusText.setTextColor(holder.statusColors);
        } else if (orders.getStatus().equalsIgnoreCase("1")) {
            holder.orderStatusText.setText(Cons.CONFIRM);
            holder.orderStatusText.setTextColor(context.getResources().getColor(R.color.yellow));
        } else if (orders.getStatus().equalsIgnoreCase("2")) {
            holder.orderStatusText.setText(Cons.CANCEL);
            holder.btnReorder.setVisibility(View.VISIBLE);
            holder.orderStatusText.setTextColor(context.getResources().getColor(R.color.red));
        } else if (orders.getStatus().equalsIgnoreCase("3")) {
            holder.orderStatusText.setText(Cons.COMPLETE);
            if (!(orders.getOrder_type()).equalsIgnoreCase("Delivery")) {
                holder.btnReorder.setVisibility(View.VISIBLE);
            }
            holder.orderStatusText.setTextColor(context.getResources().getColor(R.color.green));
        } else if (orders.getStatus().equalsIgnoreCase("4")) {
            holder.orderStatusText.setText("Order Picked");
            holder.orderStatusText.setTextColor(context.getResources().getColor(R.color.yellow));
        } else if (orders.getStatus().equalsIgnoreCase("5")) {
            holder.btnReorder.setVisibility(View.VISIBLE);
            holder.orderStatusText.setText("Delivered");
            holder.orderStatusText.setTextColor(context.getResources().getColor(R.color.green));
        }
        // For example, ID 42 shows as "Order  :  #42".
        holder.orderId.setText(("Order" + "  :  #") + orders.getID());
        // Amounts get an "Rs " prefix, e.g. "250" shows "Rs 250"; an empty amount leaves the text
        // as it was.
        if (!orders.getAmount().equalsIgnoreCase("")) {
            holder.amount.setText(String.format("Rs %s", orders.getAmount()));
        }


        holder.tax.setText(orders.getTax());

        if (!orders.getTotalAmount().equalsIgnoreCase("")) {
            holder.totalAmount.setText(String.format("Rs %s", orders.getTotalAmount()));

        }


        holder.recyclerView.setAdapter(holder.orderDetailAdapter);

        holder.orderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeLineActivity.start(context, orders);


            }
        });

        holder.btnReorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session manager is created on the tap and kept in the field, where addToCart
                // also reads it, so it must be set before addToCart runs.
                sessionManager = new SessionManager(context);
                // A non-empty cart is only replaced after the user chooses to clear it; cancelling
                // leaves the cart and the screen as they are.
                if (sessionManager.getCartCount() > 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.confirm);
                    builder.setMessage(context.getString(R.string.db_clear_cart));
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            context.getString(R.string.option_clear),
                            (di, which) -> {
                                sessionManager.clearAllOrders();
                                addToCart(orders);

                            });
                    builder.setNegativeButton(
                            context.getString(R.string.option_cancel),
                            (di, which) -> {
                                di.cancel();
                            });
                    builder.create().show();

                } else {
                    addToCart(orders);
                }

            }
        });
    }

    /**
     * Relies on sessionManager having been set by the reorder tap. Lines whose menu id is null or
     * empty are skipped. Each cart id joins the menu id and the line name, and both price and
     * total price are set to the line price.
     */
    final void addToCart(Orders orders) {
        for (OrderList orderList : orders.getOrder_list()) {
            if (orderList.getMenu_id() != null) {
                if (!orderList.getMenu_id().equalsIgnoreCase("")) {
                    Cart cart = new Cart();
                    cart.setId(orderList.getMenu_id() + orderList.getOrder_name());
                    cart.setItem_id(orderList.getMenu_id());
                    cart.setImage(orderList.getImage());
                    cart.setMenu_name(orderList.getOrder_name());
                    cart.setPrice(orderList.getPrice());
                    cart.setTotal_price(orderList.getPrice());
                    cart.setQuantity(orderList.getQuantity());
                    cart.setType(orderList.getType());
                    sessionManager.addToCart(cart);
                }
            }


        }

        // Opens the reservation screen with the order and closes the current one; the cast fails
        // if context is not an Activity.
        ActivityReservation.start(context, orders);
        ((Activity) context).finish();
    }

    /**
     * Uses the public dbhelper, which the caller must assign first. Clearing deletes all its data,
     * and both choices close it.
     */
    public void showAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);
        builder.setMessage(context.getString(R.string.db_clear_cart));
        builder.setCancelable(false);
        builder.setPositiveButton(
                context.getString(R.string.option_clear),
                (di, which) -> {
                    dbhelper.deleteAllData();
                    dbhelper.close();

                });
        builder.setNegativeButton(
                context.getString(R.string.option_cancel),
                (di, which) -> {
                    dbhelper.close();
                    di.cancel();
                });
        builder.create().show();

    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on a background thread, so the shown list is left to publishResults.
                List<Orders> results;

                // An empty query brings back the whole list, the same object as allOrders.
                if (charString.isEmpty()) {

                    results = allOrders;
                } else {

                    ArrayList<Orders> filteredList = new ArrayList<>();

                    for (Orders order : allOrders) {

                        // Case-insensitive substring match on name, phone or email; String.valueOf
                        // turns a null field into the text "null" instead of throwing. For query
                        // "ann", an order named "Joanne" matches.
                        if (String.valueOf(order.getName()).toLowerCase().contains(charString.toLowerCase()) ||
                                String.valueOf(order.getPhone()).toLowerCase().contains(charString.toLowerCase())
                                || String.valueOf(order.getEmail()).toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(order);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                mFilteredList = (ArrayList<Orders>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the row views plus the nested detail adapter that each bind replaces.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView orderStatus, date, orderId, totalAmount, amount, orderStatusText, tax;
        RecyclerView recyclerView;

        OrderDetailAdapter orderDetailAdapter;
        private Button btnReorder;
        // the status text's colours as laid out, for a pending order on a reused row
        private ColorStateList statusColors;

        ViewHolder(View view) {
            super(view);

            recyclerView = view.findViewById(R.id.recycler_view);
            orderStatus = view.findViewById(R.id.order_status);
            date = view.findViewById(R.id.date);
            orderId = view.findViewById(R.id.order_id);
            totalAmount = view.findViewById(R.id.order_total);
            amount = view.findViewById(R.id.amount);
            tax = view.findViewById(R.id.tax);
            orderStatusText = view.findViewById(R.id.order_status_text);
            // Read right after the lookup, before any bind has recoloured the text.
            statusColors = orderStatusText.getTextColors();
            btnReorder = view.findViewById(R.id.btnReorder);
        }
    }


}
