package com.rennolor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rennolor.R;
import com.rennolor.adapters.AdapterSubMenuItem;
import com.rennolor.datamanger.DataManager;
import com.rennolor.helper.SessionManager;
import com.rennolor.model.Cart;
import com.rennolor.models.MenuData;
import com.rennolor.models.SubMenuItem;
import com.rennolor.models.TaxAndCurrencyData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * A menu item: its name and price, its options (submenu_list, one chosen at a time through
 * AdapterSubMenuItem), the running total, and "Add to cart" into SessionManager's cart. The
 * unit price is the item's price plus the chosen option's price.
 */
public class ActivityMenuDetail extends AppCompatActivity {
    /**
     * The chosen option's price, written by AdapterSubMenuItem ("0.00" when none is chosen).
     */
    public static String total_price;
    /**
     * The options shown; AdapterSubMenuItem sets their checked flags.
     */
    public static ArrayList<SubMenuItem> subMenuItemArrayList;

    private String menuId, name, image, currency;
    private double price;
    private TextView total;

    public static void start(Context context, MenuData menuData) {
        Intent intent = new Intent(context, ActivityMenuDetail.class);
        intent.putExtra("menu_id", String.valueOf(menuData.getMenu_id()));
        intent.putExtra("menu_name", menuData.getMenu_name());
        intent.putExtra("price", menuData.getPrice());
        intent.putExtra("submenu_list", menuData.getSubmenu_list());
        intent.putExtra("menu_image", menuData.getMenu_image());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_detail);
        menuId = getIntent().getStringExtra("menu_id");
        name = getIntent().getStringExtra("menu_name");
        image = getIntent().getStringExtra("menu_image");
        price = parse(getIntent().getStringExtra("price"));
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(name);

        currency = currency(this);
        ((TextView) findViewById(R.id.menu_detail_name)).setText(name);
        ((TextView) findViewById(R.id.menu_detail_price)).setText(getString(R.string.menu_detail_price, currency, money(price)));
        total = findViewById(R.id.menu_detail_total);

        total_price = "0";
        subMenuItemArrayList = options(getIntent().getStringExtra("submenu_list"));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AdapterSubMenuItem(this, subMenuItemArrayList, this::showTotal, checkBox -> showTotal()));
        showTotal();
        findViewById(R.id.menu_detail_add).setOnClickListener(v -> addToCart());
    }

    /**
     * The options of a submenu_list text (a JSON array of name and price); none for null or "".
     */
    private static ArrayList<SubMenuItem> options(String json) {
        SubMenuItem[] items = json == null || json.trim().isEmpty() ? null : new Gson().fromJson(json, SubMenuItem[].class);
        return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }

    private SubMenuItem chosenOption() {
        for (SubMenuItem item : subMenuItemArrayList) {
            if (item.isChecked()) {
                return item;
            }
        }
        return null;
    }

    private double unitPrice() {
        return price + parse(total_price);
    }

    private void showTotal() {
        total.setText(getString(R.string.menu_detail_total, currency, money(unitPrice())));
    }

    /**
     * One more of this item with this option: a new cart row, or the row already there with its
     * quantity raised and its total recomputed.
     */
    private void addToCart() {
        SubMenuItem option = chosenOption();
        if (option == null && !subMenuItemArrayList.isEmpty()) {
            Toast.makeText(this, R.string.menu_detail_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        String itemName = option == null ? name : name + " (" + option.getName() + ")";
        String id = menuId + itemName;
        SessionManager sessionManager = new SessionManager(this);
        if (sessionManager.isInCart(id)) {
            Cart cart = sessionManager.getPreviousCart(id);
            int quantity = Integer.parseInt(cart.getQuantity()) + 1;
            cart.setQuantity(String.valueOf(quantity));
            cart.setTotal_price(money(parse(cart.getPrice()) * quantity));
            sessionManager.updateCart(cart);
        } else {
            Cart cart = new Cart();
            cart.setId(id);
            cart.setItem_id(menuId);
            cart.setMenu_name(itemName);
            cart.setPrice(money(unitPrice()));
            cart.setQuantity("1");
            cart.setTotal_price(money(unitPrice()));
            cart.setImage(image);
            cart.setType("menu");
            sessionManager.addToCart(cart);
        }
        Toast.makeText(this, R.string.menu_detail_added, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The stored currency sign, or "" when none is stored.
     */
    static String currency(Context context) {
        TaxAndCurrencyData currencyData = new DataManager(context).getTaxAndCurrencyDataManager().getCurrencyData();
        return currencyData != null && currencyData.getValue() != null ? currencyData.getValue() : "";
    }

    /**
     * A price text as a number; null or "" is 0.
     */
    static double parse(String value) {
        return value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
