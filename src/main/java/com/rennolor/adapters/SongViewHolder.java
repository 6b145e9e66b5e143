/*
 * Holds a title, author and image view for one row. The four-argument constructor stores views
 * that were already found, while the single-argument constructor leaves all three fields null.
 */
package com.rennolor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SongViewHolder extends RecyclerView.ViewHolder{

    public TextView songTitle;
    public TextView songAuthor;
    public ImageView songImage;

    public SongViewHolder(View itemView, TextView songTitle,TextView songAuthor,ImageView songImage) {
        super(itemView);
        this.songTitle = songTitle;
        this.songAuthor = songAuthor;
        this.songImage = songImage;
    }

    public SongViewHolder(View itemView) {
        super(itemView);
    }





}
