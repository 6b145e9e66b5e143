/*
 * Feeds a RecyclerView from a list of SongObject items, inflating one offer_list_adapter row per
 * item. Each holder looks up its three TextViews once. Binding copies the author into the
 * person_name view, the cover into person_age and the title into price.
 */
package com.rennolor.offer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.entities.SongObject;

import java.util.List;

class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyViewHolder> {

    private List<SongObject> songList;

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, genre, year;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.person_name);
            genre = view.findViewById(R.id.person_age);
            year = view.findViewById(R.id.price);
        }
    }


    /**
     * The list is kept by reference, so later changes to it show only after the caller notifies
     * the adapter.
     */
    OfferAdapter(List<SongObject> songList) {
        this.songList = songList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout's parameters resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offer_list_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OfferAdapter.MyViewHolder holder, int position) {
        SongObject song = songList.get(position);
        holder.title.setText(song.getSongAuthor());
        holder.genre.setText(song.getSongCover());
        holder.year.setText(song.getSongTitle());
    }

    @Override
    public int getItemCount() {
        // songList must be non-null, as its size is read directly.
        return songList.size();
    }
}
