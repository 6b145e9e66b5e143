/*
 * Holds the title and track-count text views of one playlist row, found once by id when the holder
 * is made, for PlaylistAdapter to fill on each bind.
 */
package com.rennolor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;

public class PlaylistViewHolder extends RecyclerView.ViewHolder {

  public TextView playlistTitle;
  public TextView playlistTracks;
  public ImageView playlistCover;

  public PlaylistViewHolder(@NonNull View itemView) {
    super(itemView);

    this.playlistTitle = itemView.findViewById(R.id.play_list_name);
    this.playlistTracks = itemView.findViewById(R.id.number_of_tracks);
  }
}
