/*
 * Fills a RecyclerView with home-screen tiles, each showing an ItemHome's name and thumbnail, and
 * turns a tap on a tile into an Intent that starts one screen. onCreateViewHolder inflates
 * lsv_item_home, the ViewHolder caches its three views, and onBindViewHolder fills them and
 * attaches the click listener. The target screen depends only on the tile's position, never on any
 * field of the ItemHome, so the order of the list must match the fixed position-to-screen chain in
 * the click handler.
 */
package com.rennolor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.activities.ActivityAbout;
import com.rennolor.activities.ActivityCartNew;
import com.rennolor.activities.ActivityCategory;
import com.rennolor.activities.ActivityGallery;
import com.rennolor.activities.ActivityLocation;
import com.rennolor.activities.ActivityNews;
import com.rennolor.activities.ActivityReservation;
import com.rennolor.activities.ActivityTabInformation;
import com.rennolor.activities.ActivityTabSocial;
import com.rennolor.models.ItemHome;

import java.util.List;

public class AdapterHome extends RecyclerView.Adapter<AdapterHome.ViewHolder> {

    /**
     * Every click handler builds its Intent with this context and starts the Activity through it.
     */
    private Context context;
    /**
     * Held as given, not copied; getItemCount and onBindViewHolder both read this same list.
     */
    private List<ItemHome> itemHomeList;

    public AdapterHome (Context context, List<ItemHome> itemHomeList) {
        this.context = context;
        this.itemHomeList = itemHomeList;
    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        // Inflating against the parent gives the row its layout params, while attachToRoot false
        // leaves adding the view to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_home, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder (ViewHolder holder, final int position) {
        ItemHome itemHome = itemHomeList.get(position);
        holder.title.setText(itemHome.getName());
        // getThumbnail is used directly as a drawable resource id, not as a URL or path.
        holder.thumbnail.setImageResource(itemHome.getThumbnail());

        // Each bind sets a new listener, replacing the one a recycled row carried, and captures
        // this bind's position.
        holder.linearLayout.setOnClickListener (new View.OnClickListener () {
            public void onClick (View v) {

                // Position picks the screen: 0 category, 1 cart, 2 reservation, 3 gallery, 4 news,
                // 5 location, 6 social tabs, 7 information tabs, 8 about. For example, tapping the
                // third tile (position 2) opens ActivityReservation, and a tap at position 9 or
                // later starts nothing.
                if (position == 0) {
                    Intent intent = new Intent(context, ActivityCategory.class);
                    context.startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(context, ActivityCartNew.class);
                    context.startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(context, ActivityReservation.class);
                    context.startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(context, ActivityGallery.class);
                    context.startActivity(intent);
                } else if (position == 4) {
                    Intent intent = new Intent(context, ActivityNews.class);
                    context.startActivity(intent);
                } else if (position == 5) {
                    Intent intent = new Intent(context, ActivityLocation.class);
                    context.startActivity(intent);
                } else if (position == 6) {
                    Intent intent = new Intent(context, ActivityTabSocial.class);
                    context.startActivity(intent);
                } else if (position == 7) {
                    Intent intent = new Intent(context, ActivityTabInformation.class);
                    context.startActivity(intent);
                } else if (position == 8) {
                    Intent intent = new Intent(context, ActivityAbout.class);
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount () {
        // One tile per list entry, so a list longer than nine entries yields tiles that do nothing
        // when tapped.
        return itemHomeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView thumbnail;
        public LinearLayout linearLayout;

        /**
         * Looks up the title, thumbnail and clickable layout once per inflated row, so binds need
         * no further findViewById calls.
         */
        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.thumbnail);
            linearLayout = view.findViewById(R.id.linearLayout);
        }
    }
}
