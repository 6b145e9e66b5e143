/*
 * Shows one combo and lets the user pick its options, one ViewPager page per item group, with the
 * running price shown on the skip button. When the user presses Next past the last page, the
 * choices are checked against each group's selection limit and joined into a description string.
 * That string is sent through an availability request and then stored as a cart row in the local
 * DBHelper database. The activity and its pager adapter share the static comboData, which start
 * sets and onCreate reads. dbhelper is opened in onCreate and closed in onDestroy.
 */
package com.rennolor.activities;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennolor.R;
import com.rennolor.adapters.ComboItemsAdapter;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.TaxAndCurrencyDataManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.model.Combo;
import com.rennolor.model.ComboItems;
import com.rennolor.model.ComboItemsResponse;
import com.rennolor.models.ResponseData;
import com.rennolor.services.ApiClient;
import com.rennolor.services.ApiInterface;
import com.rennolor.utilities.DBHelper;
import com.rennolor.utils.ComboListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComboDetailActivity extends AppCompatActivity {
    /**
     * Static helper for the local cart database; the button handler and the availability callback
     * both use this instance.
     */
    public static DBHelper dbhelper;
    ImageView image;
    TextView name, price;
    DataManager dataManager;
    TaxAndCurrencyDataManager taxAndCurrencyDataManager;
    /**
     * Currency prefix for price labels; it stays empty when no currency data or value is stored.
     */
    String curreny = "";
    private TextView[] dots;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    private TextView btnSkip, btnNext;
    /**
     * Combo being shown; selections and the running total are written onto its objects, so the
     * adapter and the checkout code see the same state.
     */
    public static Combo comboData;
    /**
     * Stores the combo for onCreate to read, because the Intent carries no extras.
     */
    public static void start(Context mContext, Combo combo) {
        mContext.startActivity(new Intent(mContext, ComboDetailActivity.class));
        comboData = combo;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_detail);

        dataManager = new DataManager(ComboDetailActivity.this);
        taxAndCurrencyDataManager = dataManager.getTaxAndCurrencyDataManager();
        if (taxAndCurrencyDataManager.getCurrencyData() != null) {
            if (taxAndCurrencyDataManager.getCurrencyData().getValue() != null) {
                curreny = taxAndCurrencyDataManager.getCurrencyData().getValue();
            }
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // comboData must already be set here, since its name becomes the toolbar title.
            getSupportActionBar().setTitle(comboData.getName());
        }
        dbhelper = new DBHelper(this);
        image = findViewById(R.id.image);

        price = findViewById(R.id.price);
        name = findViewById(R.id.name);


        name.setText(comboData.getName());
        // Seeds the running total with the base price, so the first setAmount callback starts from
        // the combo price.
        comboData.setTotal_price(comboData.getPrice());
        // Image paths that already contain "upload/images" are appended to BASE_URL; any other
        // path gets the COMBO_IMAGE prefix.
        if(comboData.getImage().contains("upload/images")){
            Picasso.with(this).load(Cons.BASE_URL+comboData.getImage()).into(image);
        }else{
            Picasso.with(this).load(Cons.COMBO_IMAGE + comboData.getImage()).into(image); //setting product image
        }
         //setting product price
        price.setText("Price :" + curreny + comboData.getPrice());
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnSkip = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);
        // A failure to open the database leaves onCreate with the same SQLException.
        try {
            dbhelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }


        // btnSkip works as the live price label; its click handler below does nothing.
        btnSkip.setText("Price :" + curreny + comboData.getPrice());

        // The listener redraws the price label from getTotal_price whenever a page's item adapter
        // reports a change.
        myViewPagerAdapter = new MyViewPagerAdapter(ComboDetailActivity.this, comboData, new ComboListener() {


            @Override
            public void setAmount() {

                Log.w("Orla", "Price total=7==" + comboData.getTotal_price());
                btnSkip.setText("Price :" + curreny + comboData.getTotal_price());
            }

        });

        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);


        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // past the last page the selected combo is added to the cart
                int current = getItem(+1);
                // getItem(+1) is the index of the next page. With 3 groups, pressing Next on page
                // 1 gives 2, which is less than 3, so the pager moves on; on page 2 it gives 3, so
                // checkout runs instead.
                if (current < comboData.getItems().size()) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {

                    // Starts the cart description with the combo name; selected option names are
                    // added after it and the result later serves as the cart row's name.
                    String data = comboData.getName() + " ";
                    int size = 0, i, j;

                    for (i = 0; i < comboData.getItems().size(); i++) {
                        // size counts the options selected in group i; it is reset for each group.
                        size = 0;
                        for (j = 0; j < comboData.getItems().get(i).getItems_list().size(); j++) {


                            // A nonzero radioSelectedItem marks an option as chosen.
                            if (comboData.getItems().get(i).getItems_list().get(j).getRadioSelectedItem() != 0) {

                                size++;


                                // An empty price is replaced with "0.0" so later numeric parsing
                                // of this option does not fail.
                                if (comboData.getItems().get(i).getItems_list().get(j).getPrice().equalsIgnoreCase("")) {
                                    comboData.getItems().get(i).getItems_list().get(j).setPrice("0.0");
                                }
                                // Options named "none" still count toward size but add no text to
                                // the description.
                                if (!comboData.getItems().get(i).getItems_list().get(j).getName().equalsIgnoreCase("none")) {
                                    data += comboData.getItems().get(i).getItems_list().get(j).getName() + " ";
                                }


                                Log.w("Orla", "Item Name====" + comboData.getItems().get(i).getItems_list().get(j).getName());
                                Log.w("Orla", "Item price====" + comboData.getItems().get(i).getItems_list().get(j).getPrice());

                            }

                        }
                            // A non-empty selection is the group's maximum count and must parse as
                            // an integer. With selection "2", 3 chosen options are rejected and 0
                            // are rejected. A null selection only requires at least one choice. An
                            // empty selection skips the check entirely.
                            if(comboData.getItems().get(i).getSelection()!=null){

                                if (!comboData.getItems().get(i).getSelection().equalsIgnoreCase("")) {
                                    if (size == 0) {
                                        // Clearing data marks the whole combo invalid, and break
                                        // stops checking the remaining groups.
                                        data = "";
                                        Toast.makeText(ComboDetailActivity.this, "Please select one item from each", Toast.LENGTH_SHORT).show();
                                        break;
                                    } else if (size > Integer.parseInt(comboData.getItems().get(i).getSelection())) {
                                        data = "";
                                        Toast.makeText(ComboDetailActivity.this, "Please select one item from each", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                        }else {
                                if (size == 0) {
                                    data = "";
                                    Toast.makeText(ComboDetailActivity.this, "Please select one item from each", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }

                    }

                    // An empty description means validation failed, so nothing is written to the
                    // cart.
                    if(data.equalsIgnoreCase("")){
                        Toast.makeText(ComboDetailActivity.this, "Please select one item from each", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reopens the database in case it was closed since onCreate.
                    if (!dbhelper.isOpen()) dbhelper.openDataBase();
                    //check item in cart
                    if(!data.equalsIgnoreCase("")){
                        //is available
                        checkAvailability(data);

                    }
                    Log.w("Orla", "Data value===" + data);
                }
            }
        });


        if (comboData.getItems() != null) {
            if (comboData.getItems().size() == 1) {
                btnNext.setText("Add to Cart");
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

    }




    /**
     * Asks the server whether this combo is available and, only if it is, writes the combo to the
     * cart under the description data. Retrofit runs enqueue asynchronously and delivers the
     * callbacks on the main thread, so the toasts and finish calls are made on the UI thread.
     */
    private void checkAvailability(final String data) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<ResponseData> call = apiInterface.get_item_availability(comboData.getId(), "combo");

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    // Status "1" means available. Any other status shows the server message. An
                    // unsuccessful HTTP response shows nothing at all.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {

                        // Checks whether any cart row has this combo's id; the same combo with
                        // different options can exist under other descriptions.
                        if (dbhelper.isDataExist(Long.parseLong(comboData.getId()))) {
                            boolean found = false;
                            // found becomes true if any column of any row equals the description
                            // exactly, so only an identical option set is merged.
                            for (int i = 0; i < dbhelper.getAllData().size(); i++) {
                                for (int j = 0; j < dbhelper.getAllData().get(i).size(); j++) {
                                    if (dbhelper.getAllData().get(i).get(j).toString().equals(data))
                                        found = true;
                                }
                            }
                            String quantity = "1";
                            // Reads index 2 of the row matched by name as the stored quantity and
                            // adds one; a stored 3 becomes "4".
                            if (dbhelper.getDataByName(data).size() >= 2) {
                                quantity = "" + (Integer.parseInt(dbhelper.getDataByName(data).get(2).toString()) + 1);
                            }
                            Log.w("Orla", "data====" + quantity);
                            if (found) {
                                // Rewrites the matching row with the new quantity and a line total
                                // of unit total times quantity; a unit total of 12.5 at quantity 4
                                // gives 50.0.
                                dbhelper.updateData(Long.parseLong(comboData.getId()), data, Integer.parseInt(quantity), Double.parseDouble(comboData.getTotal_price()) * Integer.parseInt(quantity));
                            } else {
                                // A new option set becomes a row with quantity 1, where both the
                                // line total and the unit price equal the current total, tagged
                                // with type "combo".
                                dbhelper.addData(Long.parseLong(comboData.getId()), data, 1, Double.parseDouble(comboData.getTotal_price()) * 1, Double.parseDouble(comboData.getTotal_price()), comboData.getImage(),"combo");
                            }

                            Toast.makeText(getApplicationContext(), "Success add product to cart", Toast.LENGTH_SHORT).show();
                            finish();


                        } else {
                            // No row has this id yet, so the combo goes in as a new
                            // single-quantity row.
                            dbhelper.addData(Long.parseLong(comboData.getId()), data, 1, Double.parseDouble(comboData.getTotal_price()) * 1, Double.parseDouble(comboData.getTotal_price()), comboData.getImage(),"combo");
                            Toast.makeText(getApplicationContext(), "Success add product to cart", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }else{
                        Toast.makeText(ComboDetailActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

            }


            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // Network errors only show a toast; the screen stays open, so the user can press
                // the button again.
                Toast.makeText(ComboDetailActivity.this, t.getLocalizedMessage() + "\n Please try again", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The up arrow closes the screen; control still falls through to the superclass call.
            case android.R.id.home:
                finish();

        }
        return super.onOptionsItemSelected(item);
    }

    //	viewpager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (comboData.getItems() != null) {
                // On the last group the next button turns into "Add to Cart"; the skip button
                // stays visible on every page.
                if (position == comboData.getItems().size() - 1) {
                    // last page
                    btnNext.setText("Add to Cart");
                    btnSkip.setVisibility(View.VISIBLE);
                } else {
                    // still pages are left
                    btnNext.setText("Next");
                    btnSkip.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    /**
     * Draws one dot per option on the given page and picks colours from the dot arrays by page
     * index. The highlighted dot is the one whose index equals the page number, so both arrays
     * need at least currentPage + 1 entries.
     */
    private void addBottomDots(int currentPage) {


        dots = new TextView[comboData.getItems().get(currentPage).getItems_list().size()];
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Returns the current page index shifted by i.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Opens MainActivity and closes this screen.
     */
    private void launchHomeScreen() {

        startActivity(new Intent(ComboDetailActivity.this, MainActivity.class));
        finish();
    }

    //	 Making notification bar transparent
    private void changeStatusBarColor() {
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes the database opened in onCreate; a failure is rethrown unchanged.
            dbhelper.close();
        } catch (SQLException exception) {
            throw exception;
        }
    }


    /**
     * Pager adapter that builds one RecyclerView page per item group of the combo. It relays
     * option changes from each page's item adapter to the activity's listener.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;
        private RecyclerView recyclerView;

        private ComboItemsAdapter comboItemsAdapter;

        List<ComboItems> comboItems = new ArrayList<>();
        Context context;
        ComboListener comboListener;

        Combo combo;

        public MyViewPagerAdapter(Context context, Combo combo, ComboListener comboListener) {
            this.context = context;
            this.combo = combo;
            this.comboListener = comboListener;

            // Clears every checked option (checked flag and radio selection) on the shared combo
            // objects, so choices left from an earlier visit do not carry into this one.
            if (this.combo.getItems() != null) {

                for (int i = 0; i < this.combo.getItems().size(); i++) {

                    if (this.combo.getItems().get(i) != null) {

                        if (this.combo.getItems().get(i).getItems_list() != null) {
                            for (int j = 0; j < this.combo.getItems().get(i).getItems_list().size(); j++) {

                                if (this.combo.getItems().get(i).getItems_list().get(j).isChecked()) {
                                    this.combo.getItems().get(i).getItems_list().get(j).setChecked(false);
                                    this.combo.getItems().get(i).getItems_list().get(j).setRadioSelectedItem(0);
                                }


                            }
                        }
                    }

                }


            }

        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page inflates its own slider layout. The recyclerView and comboItemsAdapter
            // fields are overwritten, so they refer only to the most recently built page.
            layoutInflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.slider1, container, false);
            recyclerView = view.findViewById(R.id.recycler_view);
            TextView textView = view.findViewById(R.id.text);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);


            recyclerView.setLayoutManager(linearLayoutManager);
            if (comboData.getItems() != null) {

                // The page's list is the option list of the group at this position, read from the
                // static comboData, which onCreate passes in as combo.
                comboItems = comboData.getItems().get(position).getItems_list();

                if (comboData.getItems().get(position).getItem_title() != null) {
                    textView.setText(comboData.getItems().get(position).getItem_title() + " : ");
                }


                // The position passed to the item adapter identifies the group; its setAmount is
                // forwarded so the activity can refresh the price label.
                comboItemsAdapter = new ComboItemsAdapter(context, position, comboItems, new ComboListener() {


                    @Override
                    public void setAmount() {
                        comboListener.setAmount();
                    }

                });
            }
            recyclerView.setAdapter(comboItemsAdapter);

            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            // There is one page per item group.
            return combo.getItems().size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the page view itself, so a page matches its key by identity.
            return view == object;
        }
    }

}
