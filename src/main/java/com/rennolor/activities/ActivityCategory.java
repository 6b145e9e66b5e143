/*
 * Lists the categories held in DataManager's local category store. The store is read once in
 * onCreate with no network call, so the screen shows whatever was stored before it opened. Each
 * row's image is fetched by Picasso from ADMIN_PANEL_URL, then "/", then the category's image
 * path.
 */
package com.rennolor.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.Config;
import com.rennolor.R;
import com.rennolor.datamanger.DataManager;
import com.rennolor.models.CategoryData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The menu's categories as stored by FoodKiwiService: each one's image and name.
 */
public class ActivityCategory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_category);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is read once and is not refreshed while the screen stays open.
        recyclerView.setAdapter(new CategoryAdapter(new DataManager(this).getCategoryDataManager().getAll()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * A category row of the home tile layout: image (from the admin panel, as AdapterMenu loads
     * menu images) and name.
     */
    static class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

        private final List<CategoryData> items;

        CategoryAdapter(List<CategoryData> items) {
            // Keeps the list it is given; binding and getItemCount read it directly.
            this.items = items;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_home, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            CategoryData category = items.get(position);
            holder.title.setText(category.getCategory_name());
            Picasso.with(holder.itemView.getContext())
                    .load(Config.ADMIN_PANEL_URL + "/" + category.getCategory_image()).into(holder.thumbnail);
        }

        @Override
        public int getItemCount() {
            // The row count follows the size of the list passed to the constructor.
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final ImageView thumbnail;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                thumbnail = view.findViewById(R.id.thumbnail);
            }
        }
    }
}
