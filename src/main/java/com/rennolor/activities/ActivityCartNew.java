/*
 * Shows one list built from two stores, addressed through a single position space: positions below
 * sessionRows.size() belong to SessionManager's rows and the rest belong to DBHelper's combo rows.
 * Every quantity change or removal is written to the store that owns the row and then calls
 * load(). load() rereads both lists, redraws the rows and recomputes the grand total, so the lists
 * are never edited in place for display. The DBHelper opened in onCreate is closed in onDestroy.
 */
package com.rennolor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.helper.SessionManager;
import com.rennolor.model.Cart;
import com.rennolor.utilities.DBHelper;

import java.util.ArrayList;
import java.util.List;

import static com.rennolor.activities.ActivityMenuDetail.money;
import static com.rennolor.activities.ActivityMenuDetail.parse;

/**
 * The cart: the rows of SessionManager's cart (menu items and reorders), then DBHelper's combo
 * rows, each with its quantity (raised, or lowered down to 1), its total and a way to remove it;
 * the total of all rows; "Continue" goes on to ActivityReservation.
 */
public class ActivityCartNew extends AppCompatActivity {

    private SessionManager sessionManager;
    private DBHelper dbHelper;
    /**
     * Starts empty so the adapter attached in onCreate counts 0 rows until load() first runs from
     * onResume.
     */
    private List<Cart> sessionRows = new ArrayList<>();
    private List<Cart> comboRows = new ArrayList<>();
    private final CartAdapter adapter = new CartAdapter();
    private TextView total;
    /**
     * Read once in onCreate ("" when none is stored) and put in front of every amount shown.
     */
    private String currency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_cart);
        sessionManager = new SessionManager(this);
        dbHelper = new DBHelper(this);
        currency = ActivityMenuDetail.currency(this);
        total = findViewById(R.id.cart_total);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.cart_continue).setOnClickListener(v -> {
            // The check uses both stores together, so combo rows alone are enough to continue.
            if (adapter.getItemCount() == 0) {
                Toast.makeText(this, R.string.cart_empty, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, ActivityReservation.class));
            }
        });
    }

    /**
     * Read again on each return, e.g. after a reservation emptied the cart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        // Both lists are replaced before notifyDataSetChanged, so the adapter never sees a mix of
        // old and new rows.
        sessionRows = sessionManager.getCart();
        comboRows = comboRows(dbHelper);
        adapter.notifyDataSetChanged();
        double sum = 0;
        // The grand total is rebuilt from each row's price and quantity rather than its stored
        // total_price text; for example, 2 × 3.50 plus 1 × 4.00 gives 11.00.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            sum += lineTotal(row(i));
        }
        total.setText(getString(R.string.cart_total, currency + money(sum)));
    }

    /**
     * DBHelper's combo rows (cells id, name, quantity, total, unit price, image, type) as cart rows
     * of type "combo".
     */
    public static List<Cart> comboRows(DBHelper dbHelper) {
        List<Cart> rows = new ArrayList<>();
        for (ArrayList<Object> cells : dbHelper.getAllData()) {
            Cart cart = new Cart();
            // The row id joins the combo's id cell and name cell as text, so 7 and "Family" give
            // "7Family".
            cart.setId(cells.get(0) + String.valueOf(cells.get(1)));
            cart.setItem_id(String.valueOf(cells.get(0)));
            cart.setMenu_name((String) cells.get(1));
            cart.setQuantity(String.valueOf(cells.get(2)));
            // Cells 3 and 4 are cast to Double, and a cell of any other type throws
            // ClassCastException.
            cart.setTotal_price(money((Double) cells.get(3)));
            cart.setPrice(money((Double) cells.get(4)));
            cart.setImage((String) cells.get(5));
            cart.setType("combo");
            rows.add(cart);
        }
        return rows;
    }

    /**
     * A row's total: its unit price times its quantity.
     */
    static double lineTotal(Cart cart) {
        // parse turns a null or "" price into 0, and the quantity must be integer text or parseInt
        // throws. For example, price "3.50" and quantity "2" give 7.0.
        return parse(cart.getPrice()) * Integer.parseInt(cart.getQuantity());
    }

    private Cart row(int position) {
        // With 2 session rows and 3 combo rows, position 3 maps to comboRows.get(1).
        return position < sessionRows.size() ? sessionRows.get(position) : comboRows.get(position - sessionRows.size());
    }

    private void setQuantity(int position, int quantity) {
        Cart cart = row(position);
        cart.setQuantity(String.valueOf(quantity));
        // The stored total is refreshed as two-decimal text; for example, 3.50 × 4 is stored as
        // "14.00".
        cart.setTotal_price(money(lineTotal(cart)));
        if (position < sessionRows.size()) {
            sessionManager.updateCart(cart);
        } else {
            // A combo row is keyed by its item_id, read as a long, together with its name, so
            // item_id must be numeric text.
            dbHelper.updateData(Long.parseLong(cart.getItem_id()), cart.getMenu_name(), quantity, lineTotal(cart));
        }
        // Rereads both stores so the list and the grand total show what was just written.
        load();
    }

    private void remove(int position) {
        Cart cart = row(position);
        if (position < sessionRows.size()) {
            sessionManager.removeFromCart(cart);
        } else {
            // Uses the same item_id and name key as updateData.
            dbHelper.deleteData(Long.parseLong(cart.getItem_id()), cart.getMenu_name());
        }
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper opened in onCreate.
        dbHelper.close();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The cart's rows (cart_row).
     */
    class CartAdapter extends RecyclerView.Adapter<CartAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_row, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Cart cart = row(position);
            // The quantity is captured at bind time. Each change ends in load() and
            // notifyDataSetChanged, which rebinds the row, so the captured value is refreshed
            // before the next click.
            int quantity = Integer.parseInt(cart.getQuantity());
            holder.name.setText(cart.getMenu_name());
            holder.quantity.setText(String.valueOf(quantity));
            holder.total.setText(currency + money(lineTotal(cart)));
            holder.minus.setOnClickListener(v -> {
                // Minus does nothing at 1, so a quantity never drops below 1 here; the remove
                // button is the only way to delete a row.
                if (quantity > 1) {
                    // The holder's current position is read at click time rather than the position
                    // captured when the row was bound.
                    setQuantity(holder.getAdapterPosition(), quantity - 1);
                }
            });
            holder.plus.setOnClickListener(v -> setQuantity(holder.getAdapterPosition(), quantity + 1));
            holder.remove.setOnClickListener(v -> remove(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // Session rows are counted first, in the same order row() uses.
            return sessionRows.size() + comboRows.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name, quantity, total;
            final View minus, plus, remove;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.cart_row_name);
                quantity = view.findViewById(R.id.cart_row_quantity);
                total = view.findViewById(R.id.cart_row_total);
                minus = view.findViewById(R.id.cart_row_minus);
                plus = view.findViewById(R.id.cart_row_plus);
                remove = view.findViewById(R.id.cart_row_remove);
            }
        }
    }
}
