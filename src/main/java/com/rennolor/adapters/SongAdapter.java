/*
 * Lists featured menu items as cards with a name, price, photo and availability overlay, and opens
 * an item's detail screen when its photo is tapped. The constructor looks up the currency value
 * once, from the stored tax and currency rows, through a fresh DataManager. Every bound price is
 * prefixed with that value. A tap checks the item's status again, so only items marked Available
 * lead to the detail screen; any other item shows a short out-of-stock toast.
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
import com.rennolor.activities.ActivityMenuDetail;
import com.rennolor.datamanger.DataManager;
import com.rennolor.datamanger.TaxAndCurrencyDataManager;
import com.rennolor.httpConnect.Cons;
import com.rennolor.models.FeaturedMenuData;
import com.rennolor.models.MenuData;
import com.rennolor.models.TaxAndCurrencyData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.MyViewHolder> {

    public List<FeaturedMenuData> featuredMenuDataList=new ArrayList<>();
    private Context context;
    /**
     * Stays empty until the constructor finds a currency row; with none stored, prices show
     * without a prefix.
     */
    String currency="";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, genre, price,offer_number;
        public ImageView person_photo;
        private RelativeLayout view_background;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.person_name);
            genre = view.findViewById(R.id.person_age);
            price = view.findViewById(R.id.price);
            view_background= view.findViewById(R.id.view_background);
            person_photo= view.findViewById(R.id.person_photo);
        }
    }

    public SongAdapter(Context context, List<FeaturedMenuData> featuredMenuDataList) {
        this.context = context;
        this.featuredMenuDataList = featuredMenuDataList;
        DataManager dataManager = new DataManager(context);
        TaxAndCurrencyDataManager taxAndCurrencyDataManager = dataManager.getTaxAndCurrencyDataManager();
        if (taxAndCurrencyDataManager != null) {
            List<TaxAndCurrencyData> list = taxAndCurrencyDataManager.getAll();
            if (list != null && list.size() > 0) {
                // Walks every stored row and matches the variable name case-insensitively; if
                // several rows say currency, the last one wins.
                for (int position = 0; position < list.size(); position++) {
                    TaxAndCurrencyData taxAndCurrencyData = list.get(position);
                    if (taxAndCurrencyData.getVariable().equalsIgnoreCase("tax")) {
                    } else if (taxAndCurrencyData.getVariable().equalsIgnoreCase("currency")) {
                        currency = taxAndCurrencyData.getValue();
                    }

                }
            }
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.song_list_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final FeaturedMenuData featuredMenuData = featuredMenuDataList.get(position);
        holder.title.setText(featuredMenuData.getMenu_name());
        // Uses the minimum price when the listed price is the string 0 and a minimum is given
        // rather than the literal false; for example, price 0 with minimum 4.50 shows the currency
        // followed by 4.50.
        if(featuredMenuData.getPrice().equalsIgnoreCase("0") && !featuredMenuData.getMinimum_price().equalsIgnoreCase("false")){
            holder.price.setText(String.format("%s%s", currency, featuredMenuData.getMinimum_price()));
        }else{
            holder.price.setText(String.format("%s%s", currency, featuredMenuData.getPrice()));

        }
        // Appends the item's image path to a fixed base URL and loads the result into the photo
        // view.
        Picasso.with(context).load(Cons.BASE_IMAGE_URL1 + featuredMenuData.getMenu_image()).into(holder.person_photo);


        // Hides the overlay only for items marked Available, in any letter case; both branches set
        // visibility, so a recycled row is always reset.
        if (featuredMenuData.getMenu_status().equalsIgnoreCase("Available")) {
            holder.view_background.setVisibility(View.GONE);

        } else {
            holder.view_background.setVisibility(View.VISIBLE);
        }


        // A new listener is attached on each bind, so a recycled holder acts on the item it now
        // shows.
        holder.person_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (featuredMenuData.getMenu_status().equalsIgnoreCase("Available")) {
                    // Copies only the id, name, submenu list and listed price into a new MenuData
                    // for the detail screen, so the minimum price shown in the row is not passed
                    // on.
                    MenuData menuData = new MenuData();
                    menuData.setMenu_id(featuredMenuData.getMenu_id());
                    menuData.setMenu_name(featuredMenuData.getMenu_name());
                    menuData.setSubmenu_list(featuredMenuData.getSubmenu_list());
                    menuData.setPrice(featuredMenuData.getPrice());
                    ActivityMenuDetail.start(context, menuData);
                }
                else{

                    Toast.makeText(context, "This item is out of stock", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return featuredMenuDataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
